/*
 * Asks for confirmation before deleting the note at a fixed list position; the Yes button hands
 * the work to DeleteConfirmListener.
 */
package com.alsalin.universalnotepadlanguage;

import com.alsalin.universalnotepadlanguage.MyNotesActivity.NoteListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class DeleteNoteListener implements View.OnClickListener {
    final NoteListAdapter adapter;
    final int position;

    DeleteNoteListener(NoteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The No button's listener is empty, so the dialog simply closes and nothing changes.
     */
    public void onClick(View view) {
        new AlertDialog.Builder(this.adapter.activity).setMessage("Do you want delete this note?").setPositiveButton("Yes", new DeleteConfirmListener(this)).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
}
