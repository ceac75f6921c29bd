/*
 * Copies the selected note's title and description to the system clipboard as one plain-text clip,
 * then closes the options popup that offered the action. The note is looked up through the owning
 * options listener, whose adapter and position identify the row.
 */
package com.alsalin.universalnotepadlanguage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

class CopyTextListener implements View.OnClickListener {
    final NoteOptionsListener owner;
    final PopupWindow popupWindow;

    CopyTextListener(NoteOptionsListener owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    /**
     * For title "Shop" and description "milk" the clip holds "Title :\nShop\nNote : \nmilk", with
     * each field on its own line.
     */
    public void onClick(View view) {
        // The toast appears before the clipboard is written.
        Toast.makeText(this.owner.adapter.activity, "Note text copied", Toast.LENGTH_SHORT).show();
        ((ClipboardManager) this.owner.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Text Copied", "Title :\n" + this.owner.adapter.notes.get(this.owner.position).getTitle() + "\nNote : \n" + this.owner.adapter.notes.get(this.owner.position).getDescription()));
        this.popupWindow.dismiss();
    }
}
