/*
 * Exercises the saved-notes list, MyNotesActivity, and the preview and editor screens it opens,
 * against a real NoteDatabase kept in Robolectric's app storage. Helpers insert rows directly,
 * dump all rows as an "id:title:body|" string for before and after checks, build the list and
 * drain the main looper, render one row through the list's adapter, and answer the latest alert
 * dialog. A note's style is two booleans, bold then italic, joined by an underscore. Its last
 * column packs text size, creation millis and language the same way, and colors are ints written
 * as decimal strings. The list shows newest first, so a higher row index means an older note.
 */
package com.alsalin.universalnotepadlanguage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalin.universalnotepadlanguage.x.NoteDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private long add(String title, String body, String color, String bg, String style, String size) {
        // Each insert opens and closes its own writable connection, so the next open sees the row;
        // the returned id is what insertNote gives.
        NoteDatabase db = new NoteDatabase(app).openWritable();
        long id = db.insertNote(title, body, color, bg, style, size);
        db.close();
        return id;
    }

    /** All rows, newest first, as "id:title:body|...". */
    private String rows() {
        NoteDatabase db = new NoteDatabase(app).openReadable();
        Cursor c = db.getAllNotes();
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getLong(0)).append(':').append(c.getString(1)).append(':').append(c.getString(2)).append('|');
        c.close();
        db.close();
        return sb.toString();
    }

    private MyNotesActivity open() {
        MyNotesActivity a = Robolectric.buildActivity(MyNotesActivity.class).setup().get();
        // Draining the looper after setup lets anything the screen posted during start-up run
        // before the test looks at it.
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(MyNotesActivity a, int i) {
        ListView list = a.findViewById(R.id.list);
        // A null convertView makes the adapter build a new row view; it is not attached to the
        // list, but clicks on it still reach the listeners the adapter set.
        return list.getAdapter().getView(i, null, list);
    }

    private static void click(View v, int id) {
        v.findViewById(id).performClick();
        idle();
    }

    private static void answer(int button) {
        // The click runs first and the looper is then drained, so the dialog's effects are done
        // before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsNewestFirstStyledDatedAndDeleteAllAsksFirst() {
        // Index i of styles pairs with typefaces[i]: the first flag means bold and the second
        // italic.
        String[] styles = {"false_false", "true_false", "false_true", "true_true"};
        int[] typefaces = {Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC};
        String[] colors = {"-16777216", "-65536", "-16776961", "-16711936"};
        long t0 = 1700000000000L;
        // Note i gets text color colors[i], background colors[3 - i], size 20, and a creation time
        // t0 + i × 90,000,000 ms (25 h), so every note falls on a different day and hour; note 2,
        // for example, is at t0 + 180,000,000.
        for (int i = 0; i < 4; i++) add("T" + i, "B" + i, colors[i], colors[3 - i], styles[i], "20_" + (t0 + i * 90_000_000L) + "_English");
        MyNotesActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.txt_no_option).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_delete_all).getVisibility());
        assertEquals(4, ((ListView) a.findViewById(R.id.list)).getCount());
        for (int i = 0; i < 4; i++) {
            // Newest first: row 0 shows T3 and row 3 shows T0.
            int n = 3 - i;
            View r = row(a, i);
            TextView note = r.findViewById(R.id.tv_speech);
            assertEquals("T" + n, text(r, R.id.tv_speech_title));
            assertEquals("B" + n, note.getText().toString());
            assertEquals(Integer.parseInt(colors[n]), note.getCurrentTextColor());
            assertEquals(Integer.parseInt(colors[3 - n]), ((ColorDrawable) note.getBackground()).getColor());
            // A null typeface counts as NORMAL (0), which is what "false_false" must give.
            int style = note.getTypeface() == null ? 0 : note.getTypeface().getStyle();
            assertEquals("style " + styles[n], typefaces[n], style);
            // The date comes from the millis in the last column, shown as day/month/year, a
            // newline, and 12-hour time with AM/PM.
            assertEquals(new SimpleDateFormat("dd/MM/yyyy\nhh:mma").format(new Date(t0 + n * 90_000_000L)), text(r, R.id.tv_speech_date));
        }
        String before = rows();
        click(a.getWindow().getDecorView(), R.id.btn_delete_all);
        // "No" keeps every row and leaves the screen open.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(before, rows());
        assertFalse(a.isFinishing());
        click(a.getWindow().getDecorView(), R.id.btn_delete_all);
        // "Yes" empties the table, then finishes the list and starts a new list screen.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", rows());
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MyNotesActivity.class.getName(), restart.getComponent().getClassName());
        // A list built on the empty table shows the no-notes text and hides Delete all.
        MyNotesActivity b = open();
        assertEquals(View.VISIBLE, b.findViewById(R.id.txt_no_option).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.btn_delete_all).getVisibility());
        assertEquals(0, ((ListView) b.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void previewShowsStyledNoteReadOnlyAndShares() {
        long id = add("Plan", "Buy milk", "-65536", "-16776961", "true_true", "18_1700000000000_French");
        add("Other", "x", "-1", "-1", "false_false", "17_1700000001000_English");
        MyNotesActivity a = open();
        // Of two notes, row 1 is the older one, "Plan".
        click(row(a, 1), R.id.image_opration);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertFalse(a.isFinishing());
        assertEquals(NotePreviewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Buy milk", i.getStringExtra("message"));
        assertEquals("Plan", i.getStringExtra("title"));
        // "position" carries the database id, not the list index.
        assertEquals(id, i.getIntExtra("position", -1));
        assertEquals("-65536", i.getStringExtra("textcolor"));
        assertEquals("-16776961", i.getStringExtra("backgroundcolor"));
        assertEquals("true_true", i.getStringExtra("textstyle"));
        // Size and language are split out of the packed last column; the creation millis are not
        // passed on.
        assertEquals("18", i.getStringExtra("textsize"));
        assertEquals("French", i.getStringExtra("language"));

        NotePreviewActivity p = Robolectric.buildActivity(NotePreviewActivity.class, i).setup().get();
        TextView note = p.findViewById(R.id.main_notepad_text);
        assertEquals("Plan", ((TextView) p.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Buy milk", note.getText().toString());
        // The preview shows the note as text that cannot be edited.
        assertFalse(note.onCheckIsTextEditor());
        assertEquals(-65536, note.getCurrentTextColor());
        assertEquals(-16776961, ((ColorDrawable) p.findViewById(R.id.edittextparam).getBackground()).getColor());
        assertEquals(Typeface.BOLD_ITALIC, note.getTypeface().getStyle());
        // The size is in sp: 18 × scaledDensity pixels.
        assertEquals(18 * p.getResources().getDisplayMetrics().scaledDensity, note.getTextSize(), 0.01f);
        p.findViewById(R.id.btn_share).performClick();
        Intent send = chosen(shadowOf(p).getNextStartedActivity());
        // The preview's share puts a blank line between title and note; startsWith leaves room for
        // any text that follows.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title :\nPlan\n\nNote : \nBuy milk\n"));
    }

    // A return to the list reads the rows and their ids afresh.
    @Test
    public void returnToListHandsOnTheIdsOfTheRowsNowShown() {
        add("Old", "o", "-1", "-1", "false_false", "17_1700000000000_English");
        ActivityController<MyNotesActivity> c = Robolectric.buildActivity(MyNotesActivity.class).setup();
        long id = add("New", "n", "-1", "-1", "false_false", "17_1700000001000_English");
        // A full stop and restart, as on a return from another screen, must reload the list so
        // that row 0 is the note added after setup.
        c.pause().stop().restart().start().resume();
        click(row(c.get(), 0), R.id.image_opration);
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("New", i.getStringExtra("title"));
        assertEquals(id, i.getIntExtra("position", -1));
    }

    private static Intent chosen(Intent chooser) {
        // Shares arrive wrapped in a chooser; this checks the wrapper and returns the plain-text
        // ACTION_SEND inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    @Test
    public void editOpensEditorWithTheNoteAndSavingUpdatesTheSameRow() {
        long id = add("Plan", "Buy milk", "-65536", "-16776961", "true_false", "24_1700000000000_Hindi");
        add("Other", "x", "-1", "-1", "false_false", "17_1700000001000_English");
        MyNotesActivity a = open();
        click(row(a, 1), R.id.edit_title);
        // Edit finishes the list and opens the editor with the note's id and language.
        assertTrue(a.isFinishing());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(NotePadActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getIntExtra("position", -1));
        assertEquals("Hindi", i.getStringExtra("language"));

        NotePadActivity e = Robolectric.buildActivity(NotePadActivity.class, i).setup().get();
        TextView note = e.findViewById(R.id.main_notepad_text);
        assertEquals("Buy milk", note.getText().toString());
        assertEquals(-65536, note.getCurrentTextColor());
        assertEquals(-16776961, ((ColorDrawable) e.findViewById(R.id.main_notepad_text_bg).getBackground()).getColor());
        // "true_false" loads as BOLD.
        assertEquals(Typeface.BOLD, note.getTypeface().getStyle());
        assertEquals(24 * e.getResources().getDisplayMetrics().scaledDensity, note.getTextSize(), 0.01f);
        assertEquals("Hindi", ((TextView) e.findViewById(R.id.language_text)).getText().toString());
        note.setText("Buy milk and bread");
        click(e.getWindow().getDecorView(), R.id.btn_save);
        // Save first shows the save panel with the current title filled in.
        assertEquals(View.VISIBLE, e.findViewById(R.id.save_layout).getVisibility());
        TextView title = e.findViewById(R.id.edit_title_save);
        assertEquals("Plan", title.getText().toString());
        title.setText("Shopping");
        click(e.getWindow().getDecorView(), R.id.save_btn);
        // The save updates the same row: the id is unchanged, the row is still the oldest (last),
        // and the table still has two rows ("a|b|" splits into 2).
        assertTrue(rows().endsWith("|" + id + ":Shopping:Buy milk and bread|"));
        assertEquals(2, rows().split("\\|").length);
        NoteDatabase db = new NoteDatabase(app).openReadable();
        Cursor c = db.getAllNotes();
        c.moveToLast();
        // Columns 3 to 5, text color, background and style, are kept as they were.
        assertEquals("-65536|-16776961|true_false", c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));
        // The packed column still holds size 24 and Hindi, with any 13-digit millis.
        assertTrue(c.getString(6).matches("24_\\d{13}_Hindi"));
        c.close();
        db.close();
    }

    @Test
    public void shareFromListSendsTitleAndNote() {
        add("Plan", "Buy milk", "-1", "-1", "false_false", "17_1700000000000_English");
        add("Other", "x", "-1", "-1", "false_false", "17_1700000001000_English");
        MyNotesActivity a = open();
        click(row(a, 1), R.id.share_text);
        Intent send = chosen(shadowOf(a).getNextStartedActivity());
        // Unlike the preview, the list's share has no blank line between title and note.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title :\nPlan\nNote : \nBuy milk\n"));
    }

    @Test
    public void deleteAsksAndRemovesOnlyThatRowOnYes() {
        long keep = add("Keep", "k", "-1", "-1", "false_false", "17_1700000000000_English");
        add("Gone", "g", "-1", "-1", "false_false", "17_1700000001000_English");
        add("Top", "t", "-1", "-1", "false_false", "17_1700000002000_English");
        // Three notes: row 0 is Top, row 1 is Gone, row 2 is Keep.
        String before = rows();
        MyNotesActivity a = open();
        click(row(a, 1), R.id.delete_text);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(before, rows());
        assertFalse(a.isFinishing());
        click(row(a, 1), R.id.delete_text);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Gone is never first in the dump, so removing "|id:Gone:g" leaves exactly the rows
        // expected after the delete.
        assertEquals(before.replaceAll("\\|\\d+:Gone:g", ""), rows());
        assertTrue(rows().endsWith(keep + ":Keep:k|"));
        assertTrue(a.isFinishing());
        assertEquals(MyNotesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    private PopupWindow options(MyNotesActivity a, int i) {
        // The info icon opens the options popup, the latest PopupWindow the app shows.
        click(row(a, i), R.id.info_img);
        PopupWindow pw = shadowOf(app).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        return pw;
    }

    @Test
    public void optionsCopyAndRenameWithImageFile() throws Exception {
        // Row 0 is Top, row 1 is Old, and row 2 is the Hindi note.
        add("Nam", "नमस्ते", "-1", "-1", "false_false", "17_1700000000000_Hindi");
        long id = add("Old", "Body", "-1", "-1", "false_false", "17_1700000001000_English");
        add("Top", "t", "-1", "-1", "false_false", "17_1700000002000_English");
        MyNotesActivity a = open();
        PopupWindow pw = options(a, 1);
        pw.getContentView().findViewById(R.id.copy_text).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the title and note on the clipboard, without a blank line, and closes the
        // popup.
        assertEquals("Title :\nOld\nNote : \nBody", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(pw.isShowing());

        // A script-language note opens its own keyboard in the rename panel.
        options(a, 2).getContentView().findViewById(R.id.rename_title).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.keyboardView_layout).getVisibility());
        // The keyboard is labelled with the language's short name.
        assertEquals("HIN", text(a.getWindow().getDecorView(), R.id.language_keyboard));
        // After two Back presses the rename panel is closed.
        a.onBackPressed();
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.rename_layout).getVisibility());

        File dir = app.getDir("imageDir", Context.MODE_PRIVATE);
        // An image named after the title, in the app's private "imageDir", must follow the note
        // when it is renamed.
        assertTrue(new File(dir, "Old.png").createNewFile());
        pw = options(a, 1);
        pw.getContentView().findViewById(R.id.rename_title).performClick();
        assertFalse(pw.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rename_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.keyboardView_layout).getVisibility());
        TextView title = a.findViewById(R.id.edit_title_save);
        assertEquals("Old", title.getText().toString());
        // An empty title is refused with a toast and the row is left as it was.
        title.setText("");
        click(a.getWindow().getDecorView(), R.id.save_btn);
        assertEquals("Enter title to rename", ShadowToast.getTextOfLatestToast());
        assertTrue(rows().contains(id + ":Old:Body|"));
        // The trailing space is trimmed: the row becomes "New", Old.png becomes New.png, and the
        // list restarts.
        title.setText("New ");
        click(a.getWindow().getDecorView(), R.id.save_btn);
        assertTrue(rows().contains(id + ":New:Body|"));
        assertFalse(new File(dir, "Old.png").exists());
        assertTrue(new File(dir, "New.png").exists());
        assertTrue(a.isFinishing());
        assertEquals(MyNotesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Presses the list's Back on fresh screens until the rate dialog does (or does not) show. */
    private MyNotesActivity backUntil(boolean dialog) {
        // Each attempt builds a fresh screen, so a dialog from an earlier try cannot carry over;
        // 60 misses in a row mean the wanted case never comes.
        for (int i = 0; i < 60; i++) {
            MyNotesActivity a = open();
            click(a.getWindow().getDecorView(), R.id.btn_back);
            // A non-null rateDialog means this Back press built the dialog.
            if ((a.rateDialog != null) == dialog) return a;
        }
        throw new AssertionError("no " + (dialog ? "rate dialog" : "plain back") + " in 60 presses");
    }

    private static void assertHome(MyNotesActivity a) {
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back goes home every time, never through the rate dialog (a coin flip would show it). */
    private void alwaysHome() {
        for (int i = 0; i < 10; i++) {
            MyNotesActivity a = open();
            click(a.getWindow().getDecorView(), R.id.btn_back);
            assertNull(a.rateDialog);
            assertHome(a);
        }
    }

    @Test
    public void backFromListRateDialogOrHome() {
        alwaysHome(); // empty list
        add("N", "b", "-1", "-1", "false_false", "17_1700000000000_English");
        // With a note saved, Back can skip the dialog and go straight home.
        assertHome(backUntil(false));

        MyNotesActivity a = backUntil(true);
        assertTrue(a.rateDialog.isShowing());
        assertFalse(a.isFinishing());
        // "Remind me" closes the dialog, goes home and leaves "shownever" unset in "apprater".
        click(a.rateDialog.getWindow().getDecorView(), R.id.di_remindme);
        assertFalse(a.rateDialog.isShowing());
        assertHome(a);
        assertFalse(app.getSharedPreferences("apprater", 0).getBoolean("shownever", false));

        a = backUntil(true);
        // "Rate now" sets "shownever", opens a view intent for the app's store page and keeps the
        // list open; the next Back goes home, and from then on the dialog never shows.
        click(a.rateDialog.getWindow().getDecorView(), R.id.di_rate_now);
        assertFalse(a.rateDialog.isShowing());
        assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("shownever", false));
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(a.isFinishing());
        click(a.getWindow().getDecorView(), R.id.btn_back);
        assertHome(a);
        alwaysHome(); // never asked again
    }
}
