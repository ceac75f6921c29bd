/*
 * Drives NotePadActivity under Robolectric and checks what reaches the screen, the notes table and
 * the next started activity. open writes the chosen language to default preferences before
 * building the activity. click and type act on views and flush the main looper, and rows reads
 * stored notes back. saveWithTitle and assertStarted bundle the two-step save and the leave-screen
 * check used after every successful save or back.
 */
package com.alsalin.universalnotepadlanguage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alsalin.universalnotepadlanguage.x.NoteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private NotePadActivity open(String language, Intent intent) {
        // The language is committed synchronously, so it is stored before setup takes the activity
        // through create, start and resume. intent is null for a new note.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selected_language", language).commit();
        return Robolectric.buildActivity(NotePadActivity.class, intent).setup().get();
    }

    private static <T extends View> T click(NotePadActivity a, int id) {
        // The generic return lets a caller keep the clicked view as any View subtype. Idling runs
        // work the click posted, so its effects are in place when click returns.
        T v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    private static void type(NotePadActivity a, int id, String text) {
        EditText field = a.findViewById(id);
        // Focus plus a cursor at the end make the commit append to existing text; the edit test
        // relies on this when it adds more to Old text.
        field.requestFocus();
        field.setSelection(field.length());
        // Committing through an input connection enters text the way a keyboard does, with the
        // cursor left after it, rather than replacing the content with setText.
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    /** Rows of table speech, newest first: _id, title, text, text colour, bg colour, style, size. */
    private String[][] rows() {
        // Each call opens and closes its own connection, and an empty table gives a zero-length
        // array. Every column is read with getString, so colours are compared as decimal strings.
        NoteDatabase db = new NoteDatabase(app).openReadable();
        Cursor c = db.getAllNotes();
        String[][] out = new String[c.getCount()][];
        for (int r = 0; c.moveToNext(); r++) {
            out[r] = new String[7];
            for (int i = 0; i < 7; i++) out[r][i] = c.getString(i);
        }
        c.close();
        db.close();
        return out;
    }

    private static void saveWithTitle(NotePadActivity a, String title) {
        click(a, R.id.btn_save);
        // On a note with text, a save press must reveal the title panel before anything is stored.
        assertEquals(View.VISIBLE, a.findViewById(R.id.save_layout).getVisibility());
        ((EditText) a.findViewById(R.id.edit_title_save)).setText("");
        type(a, R.id.edit_title_save, title);
        click(a, R.id.save_btn);
    }

    private static void assertStarted(NotePadActivity a, Class<?> type) {
        // Reading the next started intent removes it from the shadow's queue, so each call sees a
        // later intent or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void typedNoteIsSavedAndNotesListOpens() {
        long before = System.currentTimeMillis();
        NotePadActivity a = open("English", null);
        type(a, R.id.main_notepad_text, "Buy milk");
        saveWithTitle(a, "Shopping");
        String[][] rows = rows();
        assertEquals(1, rows.length);
        assertEquals("Shopping", rows[0][1]);
        assertEquals("Buy milk", rows[0][2]);
        // The style column is bold then italic, so false_false means neither. The size column
        // packs size, save time in milliseconds and language: here 17, a time between before and
        // now, and English.
        assertEquals("false_false", rows[0][5]);
        String[] size = rows[0][6].split("_");
        assertEquals("17", size[0]);
        assertTrue(Long.parseLong(size[1]) >= before && Long.parseLong(size[1]) <= System.currentTimeMillis());
        assertEquals("English", size[2]);
        assertStarted(a, MyNotesActivity.class);

        // Indonesian types with the system keyboard too: the in-app one stays hidden.
        a = open("Indonesian", null);
        click(a, R.id.keyboard_btn);
        assertEquals(View.GONE, a.findViewById(R.id.keyboardView_layout).getVisibility());
    }

    @Test
    public void stylingReachesFieldAndSavedRow() {
        NotePadActivity a = open("English", null);
        EditText note = a.findViewById(R.id.main_notepad_text);
        type(a, R.id.main_notepad_text, "Styled");
        // Bold and italic toggle independently: first bold, then bold plus italic, then italic
        // alone once bold is pressed again.
        click(a, R.id.boldfontstyle_btn);
        assertEquals(Typeface.BOLD, note.getTypeface().getStyle());
        click(a, R.id.italicfontstyle_btn);
        assertEquals(Typeface.BOLD_ITALIC, note.getTypeface().getStyle());
        click(a, R.id.boldfontstyle_btn);
        assertEquals(Typeface.ITALIC, note.getTypeface().getStyle());

        // Sizes are in sp, so pixel sizes are the sp value times scaledDensity.
        float density = a.getResources().getDisplayMetrics().scaledDensity;
        // The first pass previews 35 and closes, which must leave the note at its default 17; the
        // second pass applies 23. The preview size is progress plus 10, so 25 gives 35 and 13
        // gives 23.
        for (boolean apply : new boolean[] {false, true}) {
            click(a, R.id.fontsize_btn);
            Dialog d = ShadowDialog.getLatestDialog();
            ((SeekBar) d.findViewById(R.id.textsize_seek)).setProgress(apply ? 13 : 25);
            assertEquals((apply ? 23 : 35) * density, ((TextView) d.findViewById(R.id.previewtext_size)).getTextSize(), 0.01);
            d.findViewById(apply ? R.id.appply_btn : R.id.close_dialog).performClick();
            assertFalse(d.isShowing());
            assertEquals((apply ? 23 : 17) * density, note.getTextSize(), 0.01);
        }

        for (int id : new int[] {R.id.fontcolor_btn, R.id.bgcolor_btn}) {
            click(a, id);
            // The picker is found by fragment tag. The test dismisses it and reports the colour
            // straight to onColorSelected, with dialog id 0, instead of choosing inside the
            // picker.
            DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
            assertTrue(picker.getDialog().isShowing());
            picker.dismiss();
            a.onColorSelected(0, id == R.id.fontcolor_btn ? Color.RED : Color.YELLOW);
        }
        assertEquals(Color.RED, note.getCurrentTextColor());
        // The background colour lands on main_notepad_text_bg, not on the note field itself.
        assertEquals(Color.YELLOW, ((ColorDrawable) a.findViewById(R.id.main_notepad_text_bg).getBackground()).getColor());

        saveWithTitle(a, "Look");
        String[] row = rows()[0];
        assertEquals(Color.RED + "", row[3]);
        assertEquals(Color.YELLOW + "", row[4]);
        // Bold was switched off again, so only italic is saved.
        assertEquals("false_true", row[5]);
        assertTrue(row[6].startsWith("23_"));
    }

    @Test
    public void copyShareAndClearAfterConfirm() {
        NotePadActivity a = open("English", null);
        type(a, R.id.main_notepad_text, "Note body");
        click(a, R.id.copy_btn);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Note body", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(a, R.id.share_btn);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Note body", send.getStringExtra(Intent.EXTRA_TEXT));

        EditText note = a.findViewById(R.id.main_notepad_text);
        // The first pass answers No, and the next pass checks that the text survived; the second
        // pass answers Yes, which clears it.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            click(a, R.id.clearnotes_btn);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Note body", note.getText().toString());
            ask.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", note.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.copy_btn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.info_text).getVisibility());
    }

    @Test
    public void emptyTextOrTitleIsRefused() {
        NotePadActivity a = open("English", null);
        // With no text, the save press only shows a toast and the title panel stays hidden.
        click(a, R.id.btn_save);
        assertEquals("Text is empty to save", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.save_layout).getVisibility());
        type(a, R.id.main_notepad_text, "Body");
        // The title is typed as nothing, so save_btn is pressed with a blank field.
        saveWithTitle(a, "");
        assertEquals("Enter title to save", ShadowToast.getTextOfLatestToast());
        // Neither refusal stores a row or leaves the screen.
        assertEquals(0, rows().length);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Inserts a row and opens it as the list's edit button does. */
    private NotePadActivity openStored() {
        NoteDatabase db = new NoteDatabase(app).openWritable();
        // Stored with time 1000 and language French, so the tests can see which parts a save
        // rewrites.
        long id = db.insertNote("Old", "Old text", Color.BLUE + "", Color.GREEN + "", "true_false", "21_1000_French");
        db.close();
        // position carries the row id as an int and textsize only the size part of the stored
        // column. The note's French differs from the English preference that open sets.
        Intent edit = new Intent(app, NotePadActivity.class)
                .putExtra("message", "Old text").putExtra("title", "Old").putExtra("position", (int) id)
                .putExtra("textcolor", Color.BLUE + "").putExtra("backgroundcolor", Color.GREEN + "")
                .putExtra("textstyle", "true_false").putExtra("textsize", "21").putExtra("language", "French");
        return open("English", edit);
    }

    @Test
    public void editedNoteIsUpdatedInPlace() {
        NotePadActivity a = openStored();
        EditText note = a.findViewById(R.id.main_notepad_text);
        assertEquals("Edit Note", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Color.BLUE, note.getCurrentTextColor());
        assertEquals(Typeface.BOLD, note.getTypeface().getStyle());
        // Unchanged: re-saved at once, without the title panel.
        click(a, R.id.btn_save);
        assertEquals(View.GONE, a.findViewById(R.id.save_layout).getVisibility());
        String[][] rows = rows();
        assertEquals(1, rows.length);
        // The save refreshes the time but keeps the stored size and the note's own language rather
        // than the preference.
        assertNotEquals("1000", rows[0][6].split("_")[1]);
        assertEquals("21", rows[0][6].split("_")[0]);
        assertEquals("French", rows[0][6].split("_")[2]);
        assertStarted(a, MyNotesActivity.class);

        a = openStored();
        String id = rows()[0][0];
        type(a, R.id.main_notepad_text, " more");
        // The text changed, so this save opens the title panel, prefilled with the old title,
        // instead of saving at once.
        click(a, R.id.btn_save);
        assertEquals("Old", ((EditText) a.findViewById(R.id.edit_title_save)).getText().toString());
        saveWithTitle(a, "New");
        String[][] after = rows();
        assertEquals(1, after.length);
        // One row with the same _id means the save updated the note instead of inserting a copy.
        assertEquals(id, after[0][0]);
        assertEquals("New", after[0][1]);
        assertEquals("Old text more", after[0][2]);
        assertEquals(Color.BLUE + "", after[0][3]);
        assertEquals(Color.GREEN + "", after[0][4]);
        assertEquals("true_false", after[0][5]);
        assertStarted(a, MyNotesActivity.class);
    }

    private static void systemBack(NotePadActivity a) {
        // Sends a full press, down then up, because Activity acts on back when the key is
        // released.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backConfirmsUnsavedTextAndGoesHomeOrToList() {
        NotePadActivity a = open("English", null);
        // An empty new note leaves for the home screen without asking.
        systemBack(a);
        assertStarted(a, MainActivity.class);

        a = open("English", null);
        type(a, R.id.main_notepad_text, "Draft");
        // A typed draft asks first: No keeps the activity with nothing started, and Yes leaves for
        // home.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            click(a, R.id.btn_back);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (button == AlertDialog.BUTTON_NEGATIVE) assertNull(shadowOf(a).getNextStartedActivity());
        }
        assertStarted(a, MainActivity.class);

        // An unchanged stored note returns to the notes list without a dialog. A changed one asks
        // first, and confirming also returns to the list.
        a = openStored();
        systemBack(a);
        assertStarted(a, MyNotesActivity.class);

        a = openStored();
        type(a, R.id.main_notepad_text, "!");
        systemBack(a);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(a, MyNotesActivity.class);
    }
}
