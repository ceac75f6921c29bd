/*
 * Shows a small popup of actions for one note row, placed below the tapped view. Each action
 * listener receives this object and the popup, so it can reach the row's adapter and position and
 * dismiss the popup when done.
 */
package com.alsalin.universalnotepadlanguage;

import com.alsalin.universalnotepadlanguage.MyNotesActivity.NoteListAdapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

class NoteOptionsListener implements View.OnClickListener {
    final NoteListAdapter adapter;
    final int position;

    NoteOptionsListener(NoteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        PopupWindow pw = new PopupWindow(this.adapter.activity);
        // A non-null background is what lets the popup close on an outside touch together with
        // setOutsideTouchable below.
        pw.setBackgroundDrawable(new BitmapDrawable());
        View v = this.adapter.activity.getLayoutInflater().inflate(R.layout.note_options, null);
        pw.setContentView(v);
        ((LinearLayout) v.findViewById(R.id.copy_text)).setOnClickListener(new CopyTextListener(this, pw));
        ((LinearLayout) v.findViewById(R.id.rename_title)).setOnClickListener(new RenameTitleListener(this, pw));
        pw.setFocusable(true);
        pw.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setOutsideTouchable(true);
        pw.showAsDropDown(view, 0, 20);
    }
}
