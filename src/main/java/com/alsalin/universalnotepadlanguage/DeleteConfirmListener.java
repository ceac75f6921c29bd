/*
 * Runs when the user confirms a deletion: it removes the note from storage by its id and then
 * reopens the list screen so the row is gone.
 */
package com.alsalin.universalnotepadlanguage;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteNoteListener owner;

    DeleteConfirmListener(DeleteNoteListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The id is read from the activity's noteIds at the same position as the adapter row and
        // parsed as an integer, so a non-numeric id throws before anything is deleted.
        this.owner.adapter.activity.notesWriter.deleteNote(Integer.parseInt(this.owner.adapter.activity.noteIds.get(this.owner.position)));
        // Restart the activity without animation to show the updated list
        this.owner.adapter.activity.finish();
        this.owner.adapter.activity.overridePendingTransition(0, 0);
        this.owner.adapter.activity.startActivity(this.owner.adapter.activity.getIntent());
        this.owner.adapter.activity.overridePendingTransition(0, 0);
        Toast.makeText(this.owner.adapter.activity, "Deleted", Toast.LENGTH_SHORT).show();
    }
}
