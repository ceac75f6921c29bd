/*
 * Lists the notes stored in NoteDatabase and lets the user preview, edit, share, delete, rename or
 * delete all of them, with an in-app keyboard and online word suggestions for typing a new title.
 * onCreate binds the views, then loadNotes runs buildNoteList to copy the rows into NoteApp.notes
 * and noteIds in the same order, and NoteListAdapter draws each row and wires its buttons by that
 * shared position. Touching the title field calls showKeyboardForField, which either raises the
 * system keyboard or builds a layout in showCustomKeyboard with a listener from
 * createKeyboardActionListener. In English mode each typed piece grows currentWord, and
 * fetchSuggestions starts a SuggestionTask that fills the eight suggestion keys. Back presses
 * close the keyboard, then the rename panel, then return to MainActivity, sometimes through a
 * rating prompt or an interstitial ad.
 */
package com.alsalin.universalnotepadlanguage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.alsalin.universalnotepadlanguage.MyKeyboard.CustomKeyboardView;
import com.alsalin.universalnotepadlanguage.x.NoteApp;
import com.alsalin.universalnotepadlanguage.x.NoteData;
import com.alsalin.universalnotepadlanguage.x.NoteDatabase;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Most view fields are bound in onCreate, and the handlers, the adapter and the keyboard listener
 * read them later. currentWord and packageName are static, so every instance of this activity in
 * the process shares one value of each.
 */
public class MyNotesActivity extends AppCompatActivity {

    /**
     * fillSuggestionKeys leaves it pointing at the last suggestion key, key_7.
     */
    public TextView currentKeyView;
    /**
     * Text typed in English mode for the word under the caret. The key listener appends each label
     * or text to it, and fetchSuggestions sends it, trimmed. showKeyboardForField, a suggestion
     * key tap, Enter or Delete in English mode, and a space that goes through the suggestion path
     * reset it to empty.
     */
    public static String currentWord = "";
    /**
     * Set from getPackageName in onCreate and passed to getIdentifier when fillSuggestionKeys and
     * clearSuggestionKeys look up key_N and imkey_N by name, so it must be set before either of
     * them runs.
     */
    public static String packageName;
    ListView notesList;
    ImageView backButton, rateNowButton, remindMeButton, deleteAllButton, saveButton, closeSaveButton;
    /**
     * notesReader serves only buildNoteList, which opens and closes it on each call. notesWriter
     * is closed and replaced by every new NoteListAdapter, and the rename and delete-all handlers
     * write through whichever instance is current.
     */
    NoteDatabase notesReader, notesWriter;
    TextView emptyNotesText;
    RelativeLayout renameLayout;
    private InterstitialAd interstitialAd;
    EditText titleEditText, activeEditText;
    /**
     * Rebuilt by each showRateDialog call; the two button handlers dismiss the instance stored
     * here.
     */
    Dialog rateDialog;
    /**
     * Holds the database _id of each loaded row, refilled in cursor order by buildNoteList. The
     * rename and delete-all handlers and the row intents parse these back to int.
     */
    ArrayList<String> noteIds = new ArrayList<String>();
    private AdView bannerAd;
    /**
     * List position of the note to rename. The save handler uses it as an index into both noteIds
     * and NoteApp.notes, so it must be below the size of the list from the latest buildNoteList.
     */
    int selectedNoteIndex;
    /**
     * Copies of the "show_rate" and "show_never" counts in the "apprater" preferences, read by
     * maybeShowRateDialog. The rate-now button adds one to rateDismissCount and writes it back
     * under "show_never".
     */
    int rateLaunchCount, rateDismissCount;
    /**
     * Copy of the "shownever" flag; when true, maybeShowRateDialog skips the dialog and goes
     * straight to MainActivity.
     */
    boolean neverShowRate = false;
    CustomKeyboardView keyboardView;
    RelativeLayout keyboardLayout;
    TextView englishKeyboardButton, languageKeyboardButton, suggestionText;
    RelativeLayout suggestionLayout;
    HorizontalScrollView suggestionScroll;
    private TextView suggestionKey0, suggestionKey1, suggestionKey2, suggestionKey3, suggestionKey4, suggestionKey5, suggestionKey6, suggestionKey7;
    /**
     * Chooses the keyboard layouts, the languageVowels list, the request language code and the
     * button labels. Every switch compares it with exact literals such as "Hindi" or
     * "Bangla/Bengali", so a value spelled any other way matches no case and gets that switch's
     * default, or no change where there is none.
     */
    String language;
    /**
     * One client is created in onCreate and shared by every SuggestionTask, so the requests reuse
     * its connection pool.
     */
    OkHttpClient httpClient;
    /**
     * Latest candidate list for the strip and the space key. fetchSuggestions swaps in a new empty
     * list before each request, onPostExecute fills it from the reply, and the space handler reads
     * index 0.
     */
    ArrayList<String> suggestions;
    /**
     * Shown next to the strip when real results arrive and hidden while the "Loading" entry is up.
     */
    ImageView pressedImage;
    Editable editableText;
    int selectionPosition;
    /**
     * useCustomKeyboard makes showCustomKeyboard pick a native layout, and englishMode picks an
     * English one and turns on suggestions. The two mode buttons always set them to opposite
     * values, and the defaults start on the native layout.
     */
    boolean useCustomKeyboard = true;
    boolean englishMode = false;
    /**
     * Set by each base-sound key: true until the key's label is found to contain a languageVowels
     * entry.
     */
    Boolean isStandalone = false;
    /**
     * Guards the space handler so the current word is replaced at most once per space press; it is
     * reset to false at the start of each English-mode space.
     */
    public Boolean suggestionApplied = false;
    /**
     * Last label or text typed in English mode. fetchSuggestions sends a request only while it is
     * non-empty, and nothing in this class clears it, so once a non-empty piece has been typed it
     * stays non-empty.
     */
    private String lastTypedText = "";


    /**
     * Shows up to eight entries of suggestions, starting at index start, on key_0 to key_7. The
     * first loop hides all eight keys and separators imkey_0 to imkey_7; the second writes each
     * entry to the next key and shows the separator before every key after the first. Example:
     * three entries from start 0 fill key_0 to key_2 and show imkey_0 and imkey_1, leaving the
     * rest hidden; a start at or past the end shows nothing.
     */
    private void fillSuggestionKeys(ArrayList<String> suggestions, int start) {
        int currentIndex = start;
        int limit = suggestions.size();


        // Each view is found by building its resource name from the loop index, so the ids key_0
        // to key_7 and imkey_0 to imkey_7 must exist in the layout.
        for (int i = 0; i < 8; i++) {
            currentKeyView = ((TextView) findViewById(getResources().getIdentifier("key_" + i, "id", packageName)));
            findViewById(getResources().getIdentifier("imkey_" + i, "id", packageName)).setVisibility(View.GONE);
            currentKeyView.setVisibility(View.GONE);
        }

        // Stops after eight keys or at the end of the list, whichever comes first, so entries
        // beyond start plus seven are not shown.
        for (int i = 0; i < 8 && currentIndex < limit; i++, currentIndex++) {
            TextView currentView = ((TextView) findViewById(getResources().getIdentifier("key_" + i, "id", packageName)));

            currentView.setText(suggestions.get(currentIndex));

            currentView.setVisibility(View.VISIBLE);

            // Separator imkey_(i-1) sits between key i-1 and key i, so n shown keys come with n-1
            // visible separators.
            if (i > 0) {
                findViewById(getResources().getIdentifier("imkey_" + (i - 1), "id", packageName)).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Hides the system keyboard for et's window as well as the custom panel, so either kind of
     * keyboard is closed whichever was shown.
     */
    private void hideCustomKeyboard(EditText et) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et.getWindowToken(), 0);
        keyboardLayout.setVisibility(View.GONE);
    }


    /**
     * Records v as activeEditText, which the suggestion keys and the Enter and Delete handling
     * edit, then chooses a layout. With useCustomKeyboard set, the language's first layout is
     * loaded; Nepali and Marathi share the Hindi one. With englishMode set, an English layout
     * replaces it. If neither picks a layout, for example a language missing from the first switch
     * while not in English mode, mKeyboard stays null and the system keyboard is requested
     * instead.
     */
    private void showCustomKeyboard(Activity a, EditText v, CustomKeyboardView mKeyboardView) {
        activeEditText = v;
        mKeyboardView.setPreviewEnabled(false);
        Keyboard mKeyboard = null;
        if (useCustomKeyboard) {
            switch (language) {
                case "Urdu":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_urdu1);
                    break;
                case "Hindi":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_hindi1);
                    break;
                case "Telugu":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_telugu1);
                    break;
                case "Arabic":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_arabic1);
                    break;
                case "Tamil":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_tamil1);
                    break;
                case "Amharic":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_amharic1);
                    break;
                case "Bangla/Bengali":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_bengali1);
                    break;
                case "Hebrew":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_hebrew1);
                    break;
                case "Nepali":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_hindi1);
                    break;
                case "Marathi":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_hindi1);
                    break;
                case "Sinhalese":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_sinhala1);
                    break;
                case "Malayalam":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_malayalam1);
                    break;
                case "Gujarati":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_gujarati1);
                    break;
                case "Kannada":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_kannada1);
                    break;
                case "Punjabi":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_punjabi1);
                    break;
                case "Serbian":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_serbian1);
                    break;
                case "Russian":
                    mKeyboard = new Keyboard(a, R.xml.keyboard_russian1);
                    break;
            }
        }
        // Runs after the native switch, so it wins whenever englishMode is true. The languages
        // listed below get the second_english1 layout, and every other language, including ones
        // with no native layout, gets keyboard_english1.
        if (englishMode) {
            switch (language) {
                case "Bangla/Bengali":
                    mKeyboard = new Keyboard(MyNotesActivity.this , R.xml.keyboard_second_english1);
                    break;

                case "Hindi":
                case "Marathi":
                case "Nepali":
                case "Punjabi":
                case "Bangla":
                case "Kannada":
                    mKeyboard = new Keyboard(this, R.xml.keyboard_second_english1);
                    break;
                default:
                    mKeyboard = new Keyboard(MyNotesActivity.this , R.xml.keyboard_english1);
                    break;
            }
        }
        // A fresh listener is built on every show, so its languageVowels list and target field
        // always match the current language and v.
        if (mKeyboard != null) {
            // The panel becomes visible only after the layout and listener are attached, and the
            // field takes focus so the caret is where the keys will insert.
            mKeyboardView.setKeyboard(mKeyboard);
            mKeyboardView.setOnKeyboardActionListener(createKeyboardActionListener(v, mKeyboardView));
            v.requestFocus();
            keyboardLayout.setVisibility(View.VISIBLE);
        } else {
            v.requestFocus();
            ((InputMethodManager) getSystemService(MyNotesActivity.this.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Blanks key_0 to key_7 with a single space and hides separators imkey_0 to imkey_6, leaving
     * each key's visibility for fillSuggestionKeys to set.
     */
    private void clearSuggestionKeys() {
        for (int i = 0; i < 8; i++) {
            ((TextView) findViewById(getResources().getIdentifier("key_" + i, "id", packageName))).setText("\u0020");
            if (i < 7) {
                findViewById(getResources().getIdentifier("imkey_" + (i), "id", packageName)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a fresh word by clearing currentWord, then routes the field to a keyboard. English,
     * French and Indonesian use the system keyboard, toggled on with SHOW_FORCED; every other
     * language hides the system keyboard and shows the custom panel. setShowSoftInputOnFocus
     * exists only from API 21, hence the version checks; below that, focus may still raise the
     * system keyboard.
     */
    final void showKeyboardForField(EditText edt) {
        int version = Build.VERSION.SDK_INT;
        currentWord = "";
        switch (language) {
            case "English":
            case "French":
            case "Indonesian":
                if (version >= Build.VERSION_CODES.LOLLIPOP) {
                    edt.setShowSoftInputOnFocus(false);
                }
                ((InputMethodManager) getSystemService(MyNotesActivity.this.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(edt.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                break;
            default:
                if (version >= Build.VERSION_CODES.LOLLIPOP) {
                    edt.setShowSoftInputOnFocus(false);
                }
                ((InputMethodManager) getSystemService(MyNotesActivity.this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt.getWindowToken(), 0);
                showCustomKeyboard(this, edt, keyboardView);
                break;
        }
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern in the device's default
     * time zone and locale. A new formatter is built on each call, so separate calls share no
     * formatter state.
     */
    public static String formatDate(long time, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Rebinds the list view, rebuilds NoteApp.notes from the database and attaches a new
     * NoteListAdapter, which also reopens notesWriter. onCreate, onRestart and onResume all call
     * it, so the list is reread whenever the activity comes to the front.
     */
    private void loadNotes() {
        notesList = (ListView) findViewById(R.id.list);

        NoteApp.notes = new ArrayList<>();
        NoteApp.notes.clear();

        // NoteApp.notes ends up as the list from buildNoteList, so it, noteIds and the adapter
        // rows share one order; the save handler depends on that when it reads the old title by
        // selectedNoteIndex.
        NoteApp.notes = buildNoteList();
        notesList.setAdapter(new NoteListAdapter(this, NoteApp.notes));
    }


    /**
     * Reads every row into a NoteData and refills noteIds with each _id in the same order. It also
     * sets the visibility of the empty label and the delete-all button, so emptyNotesText and
     * deleteAllButton must be bound before the first call. onBackPressed later reads
     * emptyNotesText's visibility to tell whether the list was empty.
     */
    private ArrayList<NoteData> buildNoteList() {
        ArrayList<NoteData> notes = new ArrayList<>();
        noteIds.clear();
        notesReader.openReadable();
        Cursor cursor = notesReader.getAllNotes();
        // The cursor is placed on the first row and advanced once per iteration, so the loop reads
        // exactly getCount rows; an empty cursor goes to the else branch.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            emptyNotesText.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.VISIBLE);
            for (int i = 0; i < cursor.getCount(); i++) {
                NoteData currentNote = new NoteData();
                // Each column is fetched by name and trimmed, so every column must exist and hold
                // a non-null value for the row to load.
                String id = cursor.getString(cursor.getColumnIndex("_id")).trim();
                String title = cursor.getString(cursor.getColumnIndex("note_title")).trim();
                String description = cursor.getString(cursor.getColumnIndex("note_description")).trim();
                // Colours are stored as decimal integer strings and later parsed with
                // Integer.parseInt, so an opaque colour is stored as a negative number; opaque
                // white, for example, is -1.
                String textColor = cursor.getString(cursor.getColumnIndex("note_text_color")).trim();
                String backgroundColor = cursor.getString(cursor.getColumnIndex("note_bg_color")).trim();
                // note_text_style holds two booleans joined by "_": getView reads the first as
                // bold and the second as italic, so "true_false" draws bold text.
                String textStyle = cursor.getString(cursor.getColumnIndex("note_text_style")).trim();
                // note_text_size packs three parts joined by "_": index 0 is the text size, index
                // 1 a time in milliseconds shown as the row date, and index 2 the language name
                // passed to the preview and the editor. A value such as "16_T_Hindi", with T a
                // millisecond time, yields size "16", the date of T and language "Hindi".
                String textSize = cursor.getString(cursor.getColumnIndex("note_text_size")).trim();
                currentNote.setId(id);
                currentNote.setTitle(title);
                currentNote.setDescription(description);
                currentNote.setTextColor(textColor);
                currentNote.setBgColor(backgroundColor);
                currentNote.setTextStyle(textStyle);
                currentNote.setTextSize(textSize);
                notes.add(currentNote);
                noteIds.add(id);
                cursor.moveToNext();
            }
        } else {
            emptyNotesText.setVisibility(View.VISIBLE);
            deleteAllButton.setVisibility(View.GONE);
        }
        // The cursor and reader are closed before returning, so the returned list is plain data
        // and needs no open database.
        cursor.close();
        notesReader.close();
        return notes;
    }

    /**
     * Draws one row per NoteData and wires its buttons by position. getItem and getItemId return
     * fixed values, so the handlers index notes and noteIds directly with the row's position
     * instead of asking the list view.
     */
    public class NoteListAdapter extends BaseAdapter {
        private final Context context;
        final ArrayList<NoteData> notes;
        final MyNotesActivity activity = MyNotesActivity.this;

        public NoteListAdapter(Context context, ArrayList<NoteData> notes) {
            this.context = context;
            this.notes = notes;
            // Building an adapter closes the activity's notesWriter and replaces it with a newly
            // opened NoteDatabase. The rename and delete-all handlers use this instance, so they
            // work only after loadNotes has built an adapter.
            if (notesWriter != null) notesWriter.close();
            notesWriter = new NoteDatabase(context);
            notesWriter.openReadable();
        }

        /**
         * Row positions run from 0 to size minus one and also index noteIds, which buildNoteList
         * fills in the same order.
         */
        public int getCount() {
            return notes.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0L;
        }

        @SuppressLint({"ViewHolder"})
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view argument is not used; the
            // lint annotation silences the warning about that.
            View rowView = ((LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.speech_text_item, null);
            final TextView titleTextView = (TextView) rowView.findViewById(R.id.tv_speech_title);
            TextView dateTextView = (TextView) rowView.findViewById(R.id.tv_speech_date);
            TextView noteTextView = (TextView) rowView.findViewById(R.id.tv_speech);
            noteTextView.setText(notes.get(position).getDescription());
            // Both colour strings go through Integer.parseInt, so a stored value that is not a
            // decimal integer throws NumberFormatException out of getView.
            noteTextView.setTextColor(Integer.parseInt(notes.get(position).getTextColor()));
            noteTextView.setBackgroundColor(Integer.parseInt(notes.get(position).getBgColor()));
            // Decodes note_text_style: both parts true gives bold italic, only the first gives
            // bold, neither gives a normal default face, and only the second reaches the last
            // branch for italic. Example: "false_true" fails the first two tests and also the
            // third, since its second part is true, so it ends in italic. A value without "_" has
            // no index 1 and throws ArrayIndexOutOfBoundsException.
            if (Boolean.parseBoolean(notes.get(position).getTextStyle().split("_")[1]) && Boolean.parseBoolean(notes.get(position).getTextStyle().split("_")[0])) {
                noteTextView.setTypeface(noteTextView.getTypeface(), Typeface.BOLD_ITALIC);
            } else if (Boolean.parseBoolean(notes.get(position).getTextStyle().split("_")[0])) {
                noteTextView.setTypeface(noteTextView.getTypeface(), Typeface.BOLD);
            } else if (!Boolean.parseBoolean(notes.get(position).getTextStyle().split("_")[1])) {
                noteTextView.setTypeface(null, Typeface.NORMAL);
            } else {
                noteTextView.setTypeface(noteTextView.getTypeface(), Typeface.ITALIC);

            }
            ImageView deleteButton = (ImageView) rowView.findViewById(R.id.delete_text);
            ImageView shareButton = (ImageView) rowView.findViewById(R.id.share_text);
            ImageView optionsButton = (ImageView) rowView.findViewById(R.id.info_img);
            optionsButton.setOnClickListener(new NoteOptionsListener(NoteListAdapter.this, position));
            LinearLayout previewButton = (LinearLayout) rowView.findViewById(R.id.image_opration);
            // Opens NotePreviewActivity with the note's fields. The "position" extra carries the
            // note's database _id from noteIds, parsed to int, not the row's list position;
            // "textsize" and "language" are parts 0 and 2 of note_text_size.
            previewButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(MyNotesActivity.this, NotePreviewActivity.class);
                    intent.putExtra("message", notes.get(position).getDescription());
                    intent.putExtra("title", notes.get(position).getTitle());
                    intent.putExtra("position", Integer.parseInt(noteIds.get(position)));
                    intent.putExtra("textcolor", notes.get(position).getTextColor());
                    intent.putExtra("backgroundcolor", notes.get(position).getBgColor());
                    intent.putExtra("textstyle", notes.get(position).getTextStyle());
                    intent.putExtra("textsize", notes.get(position).getTextSize().split("_")[0]);
                    intent.putExtra("language", notes.get(position).getTextSize().split("_")[2]);
                    startActivity(intent);
                }
            });
            ImageView editTitleButton = (ImageView) rowView.findViewById(R.id.edit_title);
            titleTextView.setText(notes.get(position).getTitle());
            // Part 1 of note_text_size is parsed as milliseconds and formatted with one space
            // between date and time; replacing that space with a newline puts the date, and the
            // time with its AM or PM marker, on separate lines.
            dateTextView.setText(MyNotesActivity.formatDate(Long.parseLong(notes.get(position).getTextSize().split("_")[1]), "dd/MM/yyyy hh:mma").replace(" ", "\n"));
            // Opens NotePadActivity with the same extras as the preview, then finishes this
            // activity so it does not stay under the editor; the list is rebuilt when the activity
            // is next created.
            editTitleButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(MyNotesActivity.this, NotePadActivity.class);
                    intent.putExtra("message", notes.get(position).getDescription());
                    intent.putExtra("title", notes.get(position).getTitle());
                    intent.putExtra("position", Integer.parseInt(noteIds.get(position)));
                    intent.putExtra("textcolor", notes.get(position).getTextColor());
                    intent.putExtra("backgroundcolor", notes.get(position).getBgColor());
                    intent.putExtra("textstyle", notes.get(position).getTextStyle());
                    intent.putExtra("textsize", notes.get(position).getTextSize().split("_")[0]);
                    intent.putExtra("language", notes.get(position).getTextSize().split("_")[2]);
                    startActivity(intent);
                    MyNotesActivity.this.finish();
                }
            });
            deleteButton.setOnClickListener(new DeleteNoteListener(NoteListAdapter.this, position));
            // Shares the title and description as plain text, followed by a fixed promotional line
            // with this app's store address built from getPackageName; the chooser lets the user
            // pick the receiving app.
            shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String description = "Title :\n" + notes.get(position).getTitle() + "\nNote : \n" + notes.get(position).getDescription() + "\n\n\n" + "I created this note using this amazing Universal Notepad - Take Notes in your Language app. Click the link to download now http://play.google.com/store/apps/details?id=" + MyNotesActivity.this.getPackageName();
                    Intent it = new Intent(Intent.ACTION_SEND);
                    it.setType("text/plain");
                    it.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    it.putExtra(Intent.EXTRA_TEXT, description);
                    MyNotesActivity.this.startActivity(Intent.createChooser(it, "Share Using.."));
                }
            });
            return rowView;
        }
    }


    /**
     * Builds the key listener for et on mKeyboardView. It first picks languageVowels for the
     * current language; Sinhalese, Urdu, Amharic and any unlisted language get an empty list.
     * onKey then handles three code ranges whose labels come from getLabelForCode, -201 to -220,
     * -400 to -432 and -433 to -500, and afterwards a switch over single codes for the apostrophe,
     * space, Enter, Delete and layout changes. onText inserts whole strings sent by keys.
     */
    private KeyboardView.OnKeyboardActionListener createKeyboardActionListener(final EditText et, final CustomKeyboardView mKeyboardView) {
        String[] mainVowels = new String[0];
        switch (language) {

            case "Hindi":
            case "Marathi":
            case "Nepali":
                mainVowels = new String[]{"\u0905", "\u0906", "\u0907", "\u0908", "\u0909", "\u090a", "\u090f", "\u0910", "\u0913", "\u0914", "\u0905\u0902", "\u0905\u0903", "\u090b", "\u0905\u094d", "\u0912"};
                break;
            case "Telugu":
                mainVowels = new String[]{"అ", "ఆ", "ఇ", "ఈ", "ఉ", "ఊ", "ఋ", "ౠ", "ఎ", "ఏ", "ఐ", "ఒ", "ఓ", "ఔ", "ం", "ః", "్"};
                break;
            case "Tamil":
                mainVowels = new String[]{"அ", "ஆ", "இ", "ஈ", "உ", "ஊ", "எ", "ஏ", "ஐ", "ஒ"};
                break;
            case "Bangla/Bengali":
                mainVowels = new String[]{"অ", "আ", "ই", "ঈ", "উ", "ঊ", "এ", "ঐ", "ও", "ঔ", "ঋ", "অ্"};
                break;
            case "Malayalam":
                mainVowels = new String[]{"അ", "ആ", "ഇ", "ഈ", "ഉ", "ഊ", "എ", "ഏ", "ഐ", "ഒ", "ഓ", "ഔ", "ഋ"};
                break;
            case "Sinhalese":
                mainVowels = new String[]{};
                break;
            case "Gujarati":
                mainVowels = new String[]{"\u0a85", "\u0a86", "\u0a87", "\u0a88", "\u0a89", "\u0a8a", "\u0a8f", "\u0a90", "\u0a93", "\u0a94", "\u0a85\u0a82", "\u0a85\u0a83", "\u0a8b", "\u0a8d", "\u0a91"};
                break;
            case "Kannada":
                mainVowels = new String[]{"ಅ", "ಆ", "ಇ", "ಈ", "ಉ", "ಊ", "ಋ", "ಎ", "ಏ", "ಐ", "ಒ", "ಓ", "ಔ", "ಂ"};

                break;
            case "Punjabi":
                mainVowels = new String[]{"ਅ", "ਆ", "ਇ", "ਈ", "ਉ", "ਊ", "ਏ", "ਐ", "ਓ", "ਔ", "ੰ", "ਂ", "ੱ", "੍ਰ", "਼੍", "੍", "਼"};
                break;
            case "Urdu":
                mainVowels = new String[]{};
                break;
            case "Amharic":
                break;
        }
        // A final copy is needed because the anonymous listener below captures it.
        final String[] languageVowels = mainVowels;
        return new KeyboardView.OnKeyboardActionListener() {

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {

                editableText = et.getText();
                selectionPosition = et.getSelectionEnd();

                // Base-sound key. Its label is checked against languageVowels. When it matches none,
                // a synthetic delete key event goes through the activity to the focused field,
                // removing one character before the caret. The layout then returns to its vowel
                // set before the label is inserted.
                if (primaryCode <= -201 && primaryCode >= -220) {
                    // The test uses contains, not equals, so a label that includes a listed string
                    // anywhere counts as a match. With an empty languageVowels list, as for
                    // Sinhalese or Urdu, no label can match, so every base-sound key is standalone
                    // and first deletes the character before the caret.
                    isStandalone = true;
                    String basicSound = mKeyboardView.getLabelForCode(primaryCode);
                    for (int i = 0; i < languageVowels.length; i++) {
                        if (basicSound.contains(languageVowels[i])) {
                            isStandalone = false;
                        }
                    }
                    if (isStandalone) {
                        long eventTime = System.currentTimeMillis();
                        KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                        dispatchKeyEvent(event);
                        // Urdu and the languages missing here keep their current layout after the
                        // delete.
                        switch (language) {

                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                mKeyboardView.setHindiVowels();
                                break;
                            case "Telugu":
                                mKeyboardView.setTeluguVowels();
                                break;
                            case "Tamil":
                                mKeyboardView.setTamilVowels();
                                break;
                            case "Bangla/Bengali":
                                mKeyboardView.setBengaliVowels();
                                break;
                            case "Malayalam":
                                mKeyboardView.setMalayalamVowels();
                                break;
                            case "Sinhalese":
                                mKeyboardView.setSinhalaVowels();
                                break;
                            case "Gujarati":
                                mKeyboardView.setGujaratiVowels();
                                break;
                            case "Kannada":
                                mKeyboardView.setKannadaVowels();
                                break;
                            case "Punjabi":
                                mKeyboardView.setPunjabiVowels();
                                break;
                            case "Urdu":
                                break;

                        }
                    }
                    // The caret is read again after the optional delete, so the label goes where
                    // the deletion left it. Example: "ab|" with a standalone key becomes "a|",
                    // then "aL|" for label L, with the caret placed after L.
                    int start = et.getSelectionEnd();
                    String leftValue = et.getText().toString().substring(0, start);
                    String rightValue = et.getText().toString().substring(start);
                    // In English mode the label also joins currentWord; lastTypedText is set first
                    // because fetchSuggestions sends nothing while it is empty.
                    if(englishMode){
                        lastTypedText = basicSound;
                        currentWord += basicSound;
                        fetchSuggestions();
                    }
                    et.setText(leftValue + basicSound + rightValue);
                    et.setSelection(start + basicSound.length());
                } else if (primaryCode <= -400 && primaryCode >= -432) {
                    isStandalone = false;
                    String vowelMatra = mKeyboardView.getLabelForCode(primaryCode);
                    switch (language) {

                        case "Hindi":
                        case "Marathi":
                        case "Nepali":
                            mKeyboardView.setHindiMatras(vowelMatra);
                            break;
                        case "Telugu":
                            mKeyboardView.setTeluguMatras(vowelMatra);
                            break;
                        case "Tamil":
                            mKeyboardView.setTamilMatras(vowelMatra);
                            break;
                        case "Bangla/Bengali":
                            mKeyboardView.setBengaliMatras(vowelMatra);
                            break;
                        case "Malayalam":
                            mKeyboardView.setMalayalamMarks();
                            break;
                        case "Sinhalese":
                            mKeyboardView.setSinhalaMatras(vowelMatra);
                            break;
                        case "Gujarati":
                            mKeyboardView.setGujaratiMatras(vowelMatra);
                            break;
                        case "Kannada":
                            mKeyboardView.setKannadaMatras(vowelMatra);
                            break;
                        case "Punjabi":
                            mKeyboardView.setPunjabiMatras(vowelMatra);
                            break;
                        case "Urdu":
                            break;
                    }
                    // A code with no label yields null and inserts nothing, though the layout call
                    // above has already run.
                    if (vowelMatra != null) {
                        // The label goes in at the selection start, so with a range selected it
                        // lands before the range and the selected text stays.
                        int start = et.getSelectionStart();
                        String leftValue = et.getText().toString().substring(0, start);
                        String rightValue = et.getText().toString().substring(start);
                        if(englishMode){
                            lastTypedText = vowelMatra;
                            currentWord += vowelMatra;
                            fetchSuggestions();
                        }
                        et.setText(leftValue + vowelMatra + rightValue);
                        et.setSelection(start + vowelMatra.length());
                    }
                } else if (primaryCode <= -433 && primaryCode >= -500) {
                    String consonant = mKeyboardView.getLabelForCode(primaryCode);
                    if (consonant != null) {
                        int start = et.getSelectionStart();
                        String leftValue = et.getText().toString().substring(0, start);
                        String rightValue = et.getText().toString().substring(start);
                        if(englishMode){
                            lastTypedText = consonant;
                            currentWord += consonant;
                            fetchSuggestions();
                        }
                        et.setText(leftValue + consonant + rightValue);
                        et.setSelection(start + consonant.length());
                    }
                }
                // This switch runs for every key, after the range checks above; codes from those
                // ranges match none of its cases.
                switch (primaryCode) {
                    case 39:
                        // The apostrophe, and the space outside English mode, go in at the
                        // caret.
                        et.getText().insert(et.getSelectionEnd(), "'");
                        break;
                    // Enter and Delete, Android key codes 66 and 67, are passed on as key-down
                    // events so the focused field inserts a newline or removes a character itself.
                    // The text before activeEditText's caret is read afterwards: in English mode
                    // the word and the strip are reset, and otherwise, when nothing is left before
                    // the caret, the layout goes back to the language's vowel set.
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DEL:
                        long eventTime = System.currentTimeMillis();

                        KeyEvent event = new KeyEvent(eventTime, eventTime,
                                KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
                                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                        dispatchKeyEvent(event);
                        int start = activeEditText.getSelectionEnd();
                        String leftValue = activeEditText.getText().toString().substring(0, start);
                        if(englishMode) {
                            currentWord = "";
                            setSuggestionVisible(false);
                        } else if(leftValue.equals("")){
                            switch (language) {
                                case "Hindi":
                                case "Marathi":
                                case "Nepali":
                                    mKeyboardView.setHindiVowels();
                                    break;
                                case "Telugu":
                                    mKeyboardView.setTeluguVowels();
                                    break;
                                case "Tamil":
                                    mKeyboardView.setTamilVowels();
                                    break;
                                case "Bangla/Bengali":
                                    mKeyboardView.setBengaliVowels();
                                    break;
                                case "Malayalam":
                                    mKeyboardView.setMalayalamVowels();
                                    break;
                                case "Sinhalese":
                                    mKeyboardView.setSinhalaVowels();
                                    break;
                                case "Gujarati":
                                    mKeyboardView.setGujaratiVowels();
                                    break;
                                case "Kannada":
                                    mKeyboardView.setKannadaVowels();
                                    break;
                                case "Punjabi":
                                    mKeyboardView.setPunjabiVowels();
                                    break;
                                case "Urdu":
                                    break;

                            }
                        }
                        break;
                    // -113 reloads each language's first layout; languages missing from this
                    // switch keep their current one.
                    case -113:
                        switch (language) {
                            case "Arabic":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_arabic1));
                                break;
                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_hindi1));
                                break;
                            case "Telugu":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_telugu1));
                                break;
                            case "Tamil":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_tamil1));
                                break;
                            case "Amharic":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_amharic1));
                                break;
                            case "Urdu":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_urdu1));
                                break;
                            case "Bangla/Bengali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_bengali1));
                                break;
                            case "Hebrew":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_hebrew1));
                                break;
                            case "Russian":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_russian1));
                                break;
                            case "Malayalam":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_malayalam1));
                                break;
                            case "Serbian":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_serbian1));
                                break;
                            case "Gujarati":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_gujarati1));
                                break;
                            case "Kannada":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_kannada1));
                                break;
                            case "Punjabi":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_punjabi1));
                                break;
                            case "Sinhalese":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_sinhala1));
                                break;

                        }
                        break;
                    // -111 loads each listed language's fourth layout, except Kannada, which uses
                    // its fifth.
                    case -111:
                        switch (language) {

                            case "Arabic":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_arabic4));
                                break;
                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_hindi4));
                                break;
                            case "Telugu":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_telugu4));
                                break;
                            case "Tamil":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_tamil4));
                                break;
                            case "Amharic":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_amharic4));
                                break;
                            case "Urdu":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_urdu4));
                                break;
                            case "Bangla/Bengali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_bengali4));
                                break;
                            case "Hebrew":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_hebrew4));
                                break;
                            case "Kannada":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_kannada5));
                                break;
                            case "Russian":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_russian4));
                                break;
                            case "Sinhalese":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_sinhala4));
                                break;
                            case "Malayalam":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_malayalam4));
                                break;
                            case "Serbian":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_serbian4));
                                break;
                            case "Gujarati":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_gujarati4));
                                break;
                            case "Punjabi":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_punjabi4));
                                break;

                        }

                        break;
                    // -112 and -110 both load the third layout, or Kannada's fourth.
                    case -112:
                        switch (language) {

                            case "Arabic":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_arabic3));
                                break;
                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_hindi3));
                                break;
                            case "Telugu":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_telugu3));
                                break;
                            case "Tamil":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_tamil3));
                                break;
                            case "Amharic":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_amharic3));
                                break;
                            case "Urdu":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_urdu3));
                                break;
                            case "Bangla/Bengali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_bengali3));
                                break;
                            case "Hebrew":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_hebrew3));
                                break;
                            case "Kannada":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_kannada4));
                                break;
                            case "Russian":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_russian3));
                                break;
                            case "Sinhalese":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_sinhala3));
                                break;
                            case "Malayalam":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_malayalam3));
                                break;
                            case "Serbian":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_serbian3));
                                break;
                            case "Gujarati":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_gujarati3));
                                break;
                            case "Punjabi":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_punjabi3));
                                break;

                        }
                        break;

                    case -110:
                        switch (language) {

                            case "Arabic":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_arabic3));
                                break;
                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_hindi3));
                                break;
                            case "Telugu":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_telugu3));
                                break;
                            case "Tamil":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_tamil3));
                                break;
                            case "Amharic":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_amharic3));
                                break;
                            case "Urdu":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_urdu3));
                                break;
                            case "Bangla/Bengali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_bengali3));
                                break;
                            case "Hebrew":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_hebrew3));
                                break;
                            case "Kannada":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_kannada4));
                                break;
                            case "Russian":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_russian3));
                                break;
                            case "Sinhalese":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_sinhala3));
                                break;
                            case "Malayalam":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_malayalam3));
                                break;
                            case "Serbian":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_serbian3));
                                break;
                            case "Gujarati":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_gujarati3));
                                break;
                            case "Punjabi":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_punjabi3));
                                break;

                        }
                        break;
                    // -109 loads the first layout only for the languages listed here, and
                    // Kannada's third; every other language is left unchanged.
                    case -109:
                        switch (language) {

                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_hindi1));
                                break;
                            case "Amharic":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_amharic1));
                                break;
                            case "Kannada":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_kannada3));
                                break;
                            case "Russian":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_russian1));
                                break;
                            case "Sinhalese":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_sinhala1));
                                break;
                            case "Serbian":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_serbian1));
                                break;
                            case "Gujarati":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_gujarati1));
                                break;

                        }
                        break;

                    // -108 loads the second layout for the languages listed here only.
                    case -108:
                        switch (language) {

                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_hindi2));
                                break;
                            case "Amharic":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_amharic2));
                                break;
                            case "Kannada":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_kannada2));
                                break;
                            case "Russian":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_russian2));
                                break;
                            case "Serbian":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_serbian2));
                                break;
                            case "Gujarati":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_gujarati2));
                                break;

                        }
                        break;

                    // -107 and -103 load the first English layout: the second_english variant for
                    // the listed languages and keyboard_english1 for the rest, matching the
                    // English choice in showCustomKeyboard.
                    case -107:
                        switch (language) {

                            case "Bangla/Bengali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_second_english1));
                                break;

                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                            case "Punjabi":
                            case "Kannada":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_second_english1));
                                break;
                            default:
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_english1));
                                break;

                        }

                        break;
                    // -106 loads the second English layout with the same language split as -107.
                    case -106:
                        switch (language) {

                            case "Bangla/Bengali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_second_english2));
                                break;

                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                            case "Punjabi":
                            case "Kannada":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_second_english2));
                                break;
                            default:
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_english2));
                                break;

                        }

                        break;

                    // -104 loads the fourth English layout and -105 or -102 the third, whatever
                    // the language.
                    case -104:
                        mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_english4));
                        break;
                    case -105:
                    case -102:
                        mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_english3));
                        break;

                    case -103:
                        switch (language) {

                            case "Bangla/Bengali":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_second_english1));
                                break;

                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                            case "Punjabi":
                            case "Kannada":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_second_english1));
                                break;
                            default:
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_english1));
                                break;

                        }
                        break;

                    // Space in English mode replaces the word before the caret with suggestion 0
                    // plus a space when the strip is showing, the network is up and the list has
                    // entries; otherwise it inserts a plain space at the caret.
                    case 32:
                        if(englishMode) {
                            suggestionApplied = false;
                            start = et.getSelectionEnd();
                            leftValue = et.getText().toString().substring(0, start);
                            String rightValue1 = et.getText().toString().substring(start);
                            // While the "Loading" entry shows, suggestions is still the empty list
                            // fetchSuggestions made, so a space pressed then inserts a plain space
                            // and keeps the word as typed.
                            if (suggestionScroll.getVisibility() == View.VISIBLE && isNetworkAvailable()) {
                                if (suggestions != null && suggestions.size() > 0) {
                                    String appendWord;
                                    // A reply whose candidate list is empty arrives as "[]", which
                                    // stripping and splitting turn into one empty entry; that case
                                    // inserts a plain space.
                                    if (suggestions.get(0).equals("")) {
                                        et.setText(leftValue + " " + rightValue1);
                                        et.setSelection((leftValue + " ").length());
                                    } else {
                                        String replaceValue = suggestions.get(0);
                                        String reverseString = "";
                                        // The loop reverses the text before the caret, and the
                                        // next one grows a prefix of that reversal until it
                                        // contains a space or newline, which finds the nearest
                                        // word boundary. Example: "hi wor" reversed is "row ih";
                                        // the prefix "row " holds a space, so the text becomes "hi
                                        // S " plus the rest for suggestion S, with the caret after
                                        // the new space.
                                        for (int i = leftValue.length() - 1; i >= 0; i--) {
                                            reverseString += leftValue.charAt(i);
                                        }
                                        for (int i = 0; i < reverseString.length(); i++) {
                                            if (!suggestionApplied) {
                                                // The newline test cuts at lastIndexOf("\n") and the
                                                // space test at lastIndexOf(" "), so the word is cut
                                                // at whichever separator the scan met first, the one
                                                // nearest the caret.
                                                if (reverseString.substring(0, i).contains("\n")) {

                                                    suggestionApplied = true;
                                                    et.setText(leftValue.substring(0, leftValue.lastIndexOf("\n") + 1) + replaceValue + " " + rightValue1);
                                                    appendWord = leftValue.substring(0, leftValue.lastIndexOf("\n") + 1) + replaceValue + " ";
                                                    et.setSelection(appendWord.length());
                                                }
                                                if (reverseString.substring(0, i).contains(" ")) {

                                                    suggestionApplied = true;
                                                    et.setText(leftValue.substring(0, leftValue.lastIndexOf(" ") + 1) + replaceValue + " " + rightValue1);
                                                    appendWord = leftValue.substring(0, leftValue.lastIndexOf(" ") + 1) + replaceValue + " ";
                                                    et.setSelection(appendWord.length());
                                                }
                                            }
                                        }
                                        // Reached when no separator turned up in the prefixes,
                                        // which never include the first character; lastIndexOf("
                                        // ") then gives 0 for a leading space or -1 otherwise, so
                                        // the replacement starts at index 1 or 0. Example: "wor"
                                        // becomes "S ".
                                        if (!suggestionApplied) {
                                            suggestionApplied = true;
                                            et.setText(leftValue.substring(0, leftValue.lastIndexOf(" ") + 1) + replaceValue + " " + rightValue1);
                                            et.setSelection((leftValue.substring(0, leftValue.lastIndexOf(" ") + 1) + replaceValue + " ").length());
                                        }
                                    }
                                    // After a replacement the word is finished, so currentWord is
                                    // cleared and the strip gives way to the hint text.
                                    currentWord = "";
                                    setSuggestionVisible(false);
                                } else {
                                    et.setText(leftValue + " " + rightValue1);
                                    et.setSelection((leftValue + " ").length());
                                }
                            } else {
                                et.setText(leftValue + " " + rightValue1);
                                et.setSelection((leftValue + " ").length());
                            }
                        } else{
                            et.getText().insert(et.getSelectionEnd(), " ");
                        }
                        break;

                    // -120 reloads the first Kannada layout and does nothing for other languages.
                    case -120:
                        switch (language) {

                            case "Kannada":
                                mKeyboardView.setKeyboard(new Keyboard(MyNotesActivity.this, R.xml.keyboard_kannada1));
                                break;
                        }
                        break;
                }
            }

            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onText(CharSequence text) {

                // Inserts whole strings at the selection end. When the caret is at the end, the
                // whole text is the left part and the right part is empty; the caret then moves
                // past the inserted text.
                int start = et.getSelectionEnd();

                String leftValue = "";
                String rightValue = "";
                String value = et.getText().toString();
                if (start < value.length()) {
                    leftValue = value.substring(0, start);
                    rightValue = value.substring(start);
                } else {
                    leftValue = value;
                    rightValue = "";
                }
                // In English mode the text joins currentWord and becomes lastTypedText; the cast
                // requires the key to send a String.
                if(englishMode){
                    currentWord += text;
                    lastTypedText = (String) text;
                    fetchSuggestions();
                }
                et.setText(leftValue + text + rightValue);
                et.setSelection(start + text.length());
            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {

            }
        };
    }

    /**
     * Builds the rating dialog. It cannot be cancelled, so back presses and outside taps leave it
     * open and only its two buttons close it. Remind-me goes to MainActivity without storing
     * anything, so the prompt can appear again later; rate-now records the press and opens the
     * store page while this activity stays open.
     */
    private void showRateDialog() {
        rateDialog = new Dialog(this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setCancelable(false);
        rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rateDialog.setContentView(R.layout.rate_us_layout);
        remindMeButton = (ImageView) rateDialog.findViewById(R.id.di_remindme);
        rateNowButton = (ImageView) rateDialog.findViewById(R.id.di_rate_now);
        remindMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                Intent intent = new Intent(MyNotesActivity.this, MainActivity.class);
                startActivity(intent);
                MyNotesActivity.this.finish();
            }
        });
        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts rate-now presses; on the first one, 0 to 1, "shownever" is also set, so
                // later calls to maybeShowRateDialog go straight to MainActivity.
                rateDismissCount += 1;
                SharedPreferences pref = getSharedPreferences("apprater", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("show_never", rateDismissCount);
                if (rateDismissCount == 1) {
                    editor.putBoolean("shownever", true);
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next read in this process already sees the new values.
                editor.apply();
                openAppStorePage();
                rateDialog.dismiss();
            }
        });
        rateDialog.show();
    }

    /**
     * Clears the eight keys, shows chartext in the char_pressed view, then fills the keys from
     * index 0.
     */
    public void showSuggestions(ArrayList<String> suggestions, CharSequence chartext) {
        clearSuggestionKeys();
        ((TextView) findViewById(R.id.char_pressed)).setText(chartext);
        fillSuggestionKeys(suggestions, 0);
    }

    /**
     * The strip and the hint text are never visible together: showing one hides the other.
     */
    public void setSuggestionVisible(boolean visible) {
        if (visible) {
            suggestionScroll.setVisibility(View.VISIBLE);
            suggestionText.setVisibility(View.GONE);
        } else {
            suggestionScroll.setVisibility(View.GONE);
            suggestionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans every network from getAllNetworkInfo and returns true when one whose type name is WIFI
     * or MOBILE, in any letter case, is connected; other network types do not count.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean wifiAvailable = false;
        boolean mobileDataAvailable = false;
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    wifiAvailable = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    mobileDataAvailable = true;
        }
        return wifiAvailable || mobileDataAvailable;
    }

    /**
     * Offline, it empties suggestions and shows an internet hint without sending anything. Online,
     * it relabels both mode buttons for the language and chooses the language code, then starts a
     * request if lastTypedText is non-empty. A language missing from the switch keeps the starting
     * code "gu" and leaves both labels unchanged.
     */
    public void fetchSuggestions() {
        String langCode = "gu";
        if(isNetworkAvailable()) {
            // The hint is set even though a visible strip covers it; it shows the next time
            // setSuggestionVisible(false) runs.
            suggestionText.setText("Type to get suggestions");
            switch (language) {
                case "Arabic":
                    languageKeyboardButton.setText("ARA");
                    langCode = "ar";
                    englishKeyboardButton.setText("ENG -> ARA");
                    break;
                case "Hindi":
                    languageKeyboardButton.setText("HIN");
                    langCode = "hi";
                    englishKeyboardButton.setText("ENG -> HIN");
                    break;
                case "Nepali":
                    languageKeyboardButton.setText("NEP");
                    langCode = "ne";
                    englishKeyboardButton.setText("ENG -> NEP");
                    break;
                case "Telugu":
                    languageKeyboardButton.setText("TEL");
                    langCode = "te";
                    englishKeyboardButton.setText("ENG -> TEL");
                    break;
                case "Tamil":
                    languageKeyboardButton.setText("TAM");
                    langCode = "ta";
                    englishKeyboardButton.setText("ENG -> TAM");
                    break;
                case "Amharic":
                    languageKeyboardButton.setText("AMH");
                    langCode = "am";
                    englishKeyboardButton.setText("ENG -> AMH");
                    break;
                case "Urdu":
                    languageKeyboardButton.setText("URD");
                    langCode = "ur";
                    englishKeyboardButton.setText("ENG -> URD");
                    break;
                case "Bangla/Bengali":
                    languageKeyboardButton.setText("BAN/BEN");
                    langCode = "bn";
                    englishKeyboardButton.setText("ENG -> BAN/BEN");
                    break;
                case "Hebrew":
                    languageKeyboardButton.setText("HEB");
                    langCode = "iw";
                    englishKeyboardButton.setText("ENG -> HEB");
                    break;
                case "Serbian":
                    languageKeyboardButton.setText("SER");
                    langCode = "sr";
                    englishKeyboardButton.setText("ENG -> SER");
                    break;
                case "Gujarati":
                    languageKeyboardButton.setText("GUJ");
                    langCode = "gu";
                    englishKeyboardButton.setText("ENG -> GUJ");
                    break;
                case "Kannada":
                    languageKeyboardButton.setText("KAN");
                    langCode = "kn";
                    englishKeyboardButton.setText("ENG -> KAN");
                    break;
                case "Punjabi":
                    languageKeyboardButton.setText("PUN");
                    langCode = "pa";
                    englishKeyboardButton.setText("ENG -> PUN");
                    break;
                case "Sinhalese":
                    languageKeyboardButton.setText("SIN");
                    langCode = "si";
                    englishKeyboardButton.setText("ENG -> SIN");
                    break;
                case "Malayalam":
                    languageKeyboardButton.setText("MAL");
                    langCode = "ml";
                    englishKeyboardButton.setText("ENG -> MAL");
                    break;
                case "Marathi":
                    languageKeyboardButton.setText("MAR");
                    langCode = "mr";
                    englishKeyboardButton.setText("ENG -> MAR");
                    break;
                case "Russian":
                    languageKeyboardButton.setText("RUS");
                    langCode = "ru";
                    englishKeyboardButton.setText("ENG -> RUS");
                    break;
            }
            if (!lastTypedText.isEmpty()) {
                // Transliteration suggestions for the current word from the "suggestion_server" address
                String url = PreferenceManager.getDefaultSharedPreferences(this).getString("suggestion_server", "http://www.google.com/inputtools/request") + "?ime=transliteration%5Fen%5F" + langCode +
                        "&text=" + Uri.encode(currentWord.trim()) + "&num=10&cp=0&cs=0&ie=utf-8&oe=utf-8&nocache=1355671585459";

                // Each call starts its own task. AsyncTask.execute runs tasks one at a time in
                // order, so the last reply sets the final suggestions.
                // The previous word's list is dropped, so space cannot apply it to this word.
                suggestions = new ArrayList<>();
                // The URL above asks the configured server for up to ten transliterations from
                // English into langCode, with %5F encoding the underscores and Uri.encode escaping
                // the word. Example: Hindi with currentWord "namaste " sends
                // ime=transliteration_en_hi and text=namaste, the trailing space trimmed.
                SuggestionTask task = new SuggestionTask();
                task.execute(url);
            }
        } else{
            suggestions = new ArrayList<>();
            suggestionText.setText("Turn on the internet");
        }

    }

    /**
     * Runs one suggestion request. onPreExecute puts a single "Loading" key up on the UI thread,
     * doInBackground makes the blocking HTTP call on a worker thread, and onPostExecute parses the
     * reply back on the UI thread and writes the activity's suggestions field.
     */
    public class SuggestionTask extends AsyncTask<String, String, String> {
        ArrayList<String> loadingList = new ArrayList<>();

        protected String doInBackground(String... params) {
            // A builder with no settings yields an empty CacheControl, so the request carries no
            // Cache-Control header of its own.
            CacheControl cacheControl = new CacheControl.Builder().build();
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            builder.cacheControl(cacheControl);
            Request request = builder.build();
            try {
                // A successful reply returns its whole body as a string, which also closes it; any
                // other status closes the response and falls through to null, as does an
                // IOException.
                Response response = httpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    return response.body().string();
                }
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressWarnings({"ConstantConditions"})
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null covers failed requests and non-success replies alike: the strip, still showing
            // "Loading", is hidden behind the internet hint, even when the network itself is up.
            if(result == null) {
                suggestionText.setText("Turn on the internet");
                setSuggestionVisible(false);
            } else {
                try {
                    // Expects a top-level array whose element 1 is an array whose element 0 is an
                    // array; in that inner array index 0 is skipped and index 1 holds the
                    // candidates. A reply shorter than that throws JSONException, which is caught
                    // and leaves the empty list.
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        JSONArray array1 = jsonArray.getJSONArray(1);
                        JSONArray array2 = array1.getJSONArray(0);
                        for (int j = 0; j < array2.length(); j++) {
                            switch (j) {
                                case 0:
                                    array2.getString(j);
                                    break;
                                case 1:
                                    // getString returns the candidate array as JSON text, so
                                    // brackets and quotes are stripped and the rest is split on
                                    // commas. Example: ["A","B"] becomes A,B and then the list [A,
                                    // B]; a candidate that itself contains a comma splits into two
                                    // entries.
                                    String s = array2.getString(j);
                                    s = s.replaceAll("\\[", "");
                                    s = s.replaceAll("\\]", "");
                                    s = s.replaceAll("\"", "");
                                    s = s.replaceAll("\"", "");
                                    String[]elements = s.split(",");
                                    suggestions = new ArrayList<>();
                                    for (int p = 0; p < elements.length; p++) {
                                        suggestions.add(elements[p]);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On JSONException or a reply with no candidates, suggestions stays empty, as the
                // request left it, and nothing is shown.
                if (suggestions != null && !suggestions.isEmpty()) {
                    // The first candidate also goes to the char_pressed view, and pressedImage,
                    // hidden during loading, comes back.
                    showSuggestions(suggestions, suggestions.get(0));
                    setSuggestionVisible(true);
                    pressedImage.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A single "Loading" entry fills key_0 while the request runs. loadingList belongs to
            // this task, so the entry does not pile up across requests.
            loadingList.add("Loading");
            showSuggestions(loadingList, "");
            setSuggestionVisible(true);
            pressedImage.setVisibility(View.INVISIBLE);
            suggestionText.setVisibility(View.GONE);
        }
    }

    /**
     * Opens this app's store page by package name with ACTION_VIEW; the system picks the app that
     * handles the web link.
     */
    public void openAppStorePage() {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(goToMarket);
    }

    /**
     * Reads the three rating values from the "apprater" preferences. If "shownever" is set, it
     * goes to MainActivity and finishes. Otherwise the dialog opens when the dismiss count is
     * below 1 or the launch count is below 2; if neither holds, nothing happens and the activity
     * stays open. Example: counts 1 and 3 with "shownever" false show no dialog.
     */
    public void maybeShowRateDialog() {
        SharedPreferences pref = getSharedPreferences("apprater", Context.MODE_PRIVATE);
        rateDismissCount = pref.getInt("show_never", 0);
        rateLaunchCount = pref.getInt("show_rate", 0);
        neverShowRate = pref.getBoolean("shownever", false);
        if (neverShowRate) {
            startActivity(new Intent(MyNotesActivity.this, MainActivity.class));
            MyNotesActivity.this.finish();
        } else {
            if (rateDismissCount < 1 || rateLaunchCount < 2) {
                showRateDialog();
            }
        }
    }


    /**
     * Back closes layers in order: the custom keyboard panel, then the rename panel. With an empty
     * list it returns straight to MainActivity; otherwise a random draw chooses between the rating
     * flow and returning to MainActivity with a possible interstitial.
     */
    @Override
    public void onBackPressed() {
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            // Any field's window token serves here, since every view in the activity shares one
            // window.
            hideCustomKeyboard(titleEditText);
        } else if (renameLayout.getVisibility() == View.VISIBLE) {
            renameLayout.setVisibility(View.GONE);
        } else if (emptyNotesText.getVisibility() == View.VISIBLE) {
            startActivity(new Intent(MyNotesActivity.this, MainActivity.class));
            MyNotesActivity.this.finish();
        } else {
            Random random = new Random();
            // nextInt(6) plus 5 gives 5 to 10; three of those six values, 6, 7 and 9, lead to the
            // rating flow, so it runs on about half of these presses.
            int randomizer = random.nextInt(6) + 5;
            if (randomizer == 7 || randomizer == 9 || randomizer == 6) {
                maybeShowRateDialog();
            } else {
                startActivity(new Intent(MyNotesActivity.this, MainActivity.class));
                MyNotesActivity.this.finish();
                // The interstitial shows only once it has loaded, and it is shown after this
                // activity has been told to finish.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        }
    }


    /**
     * Binding order matters here: emptyNotesText, deleteAllButton and notesReader must exist
     * before loadNotes, because buildNoteList writes the first two and reads through the third.
     * The keyboard and suggestion views are bound later and are used from handlers that run after
     * onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notes);

        // Ad unit ids come from string resources; the interstitial starts loading here so it may
        // be ready when back is pressed, and onBackPressed checks isAdLoaded before showing it.
        this.interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));
        this.interstitialAd.loadAd();


        // A 50dp banner is added to banner_container and then loaded.
        this.bannerAd = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.bannerAd);

        this.bannerAd.loadAd();

        this.renameLayout = (RelativeLayout) findViewById(R.id.rename_layout);

        this.emptyNotesText = (TextView) findViewById(R.id.txt_no_option);
        this.deleteAllButton = (ImageView) findViewById(R.id.btn_delete_all);

        this.notesReader = new NoteDatabase(this);
        // A failure while loading is printed and the activity still opens with the list as it was.
        // onResume runs loadNotes again right after onCreate, so on first start the notes are read
        // twice and notesWriter is reopened twice.
        try {
            loadNotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.titleEditText = (EditText) findViewById(R.id.edit_title_save);
        // Closing the rename panel also hides both kinds of keyboard that may be open for the
        // title field.
        this.closeSaveButton = (ImageView) findViewById(R.id.close_save_dialog);
        this.closeSaveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyNotesActivity.this.renameLayout.setVisibility(View.GONE);
                ((InputMethodManager) MyNotesActivity.this.getSystemService(MyNotesActivity.this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MyNotesActivity.this.titleEditText.getWindowToken(), 0);
                if (keyboardLayout.getVisibility() == View.VISIBLE) {
                    hideCustomKeyboard(titleEditText);
                }
            }
        });

        // On touch down in a language other than English, French or Indonesian, the custom
        // keyboard is shown; those three rely on the system keyboard that focus brings. Parents
        // are asked not to intercept the gesture until the finger lifts, so an enclosing scroll
        // view does not take it over. Returning false lets the field still handle the touch
        // itself, for instance to place the caret.
        titleEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !language.equals("English") && !language.equals("French") && !language.equals("Indonesian")) {
                    showKeyboardForField((EditText) v);
                }
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        this.saveButton = (ImageView) findViewById(R.id.save_btn);
        // Renames the note at selectedNoteIndex. An empty title only shows a toast. Otherwise the
        // trimmed title is written by the note's _id, the matching image in the private imageDir
        // folder is renamed from the old title to the new one, and the activity restarts itself,
        // which rebuilds the list.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (titleEditText.getText().length() == 0) {
                    Toast.makeText(MyNotesActivity.this, "Enter title to rename", Toast.LENGTH_SHORT).show();
                    return;
                }
                notesWriter.openWritable();
                // openWritable before and close after bracket the single update; the id comes from
                // noteIds at the same index as the old title read from NoteApp.notes below.
                notesWriter.updateTitle(Integer.parseInt(noteIds.get(selectedNoteIndex)), titleEditText.getText().toString().trim());
                notesWriter.close();
                // getDir creates the folder when absent, so the check passes; the image is renamed
                // only when a file named after the old title exists, and the database title is
                // already updated whether or not the file rename succeeds.
                File directory = new ContextWrapper(getApplicationContext()).getDir("imageDir", Context.MODE_PRIVATE);
                if (directory.exists()) {
                    File originalFile = new File(directory, NoteApp.notes.get(selectedNoteIndex).getTitle() + ".png");
                    File updatedFile = new File(directory, titleEditText.getText().toString().trim() + ".png");
                    if (originalFile.exists()) {
                        originalFile.renameTo(updatedFile);
                    }
                }
                Toast.makeText(MyNotesActivity.this, "Title Updated", Toast.LENGTH_SHORT).show();
                // finish and then startActivity with the same intent, each followed by
                // overridePendingTransition(0, 0), replace this screen without a visible
                // transition.
                MyNotesActivity.this.finish();
                MyNotesActivity.this.overridePendingTransition(0, 0);
                MyNotesActivity.this.startActivity(MyNotesActivity.this.getIntent());
                MyNotesActivity.this.overridePendingTransition(0, 0);
            }
        });
        // Asks for confirmation in a dialog that cannot be cancelled; Yes deletes every listed
        // note and restarts the activity, No just closes the dialog.
        this.deleteAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(MyNotesActivity.this).setMessage("Do you want to delete all notes?").setPositiveButton("Yes", (d, which) -> deleteAllNotes(d, which)).setNegativeButton("No", (dialog, whichButton) -> {
                }).create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }

            // Deletes each _id in noteIds, as read by the latest buildNoteList, through
            // notesWriter, one call per note; notes saved elsewhere since that read are not in the
            // list and remain.
            private void deleteAllNotes(DialogInterface d, int which) {
                for (int idx = 0; idx < noteIds.size(); idx++) {
                    notesWriter.deleteNote(Integer.parseInt(noteIds.get(idx)));
                }
                MyNotesActivity.this.finish();
                MyNotesActivity.this.overridePendingTransition(0, 0);
                MyNotesActivity.this.startActivity(MyNotesActivity.this.getIntent());
                MyNotesActivity.this.overridePendingTransition(0, 0);
                Toast.makeText(MyNotesActivity.this, "Deleted", Toast.LENGTH_SHORT).show();
            }
        });

        this.keyboardView = (CustomKeyboardView) findViewById(R.id.customKeyboardView);
        keyboardLayout = (RelativeLayout) findViewById(R.id.keyboardView_layout);
        languageKeyboardButton = (TextView) findViewById(R.id.language_keyboard);
        englishKeyboardButton = (TextView) findViewById(R.id.english_language_keyboard);
        httpClient = new OkHttpClient();
        packageName = getPackageName();
        suggestionText = (TextView) findViewById(R.id.suggestion_text);
        suggestionLayout = (RelativeLayout) findViewById(R.id.suggestion_layout);
        suggestionScroll = (HorizontalScrollView) findViewById(R.id.suggestion_layout_scroll);
        pressedImage = (ImageView) findViewById(R.id.image_pressed);
        suggestionKey0 = (TextView) findViewById(R.id.key_0);
        suggestionKey1 = (TextView) findViewById(R.id.key_1);
        suggestionKey2 = (TextView) findViewById(R.id.key_2);
        suggestionKey3 = (TextView) findViewById(R.id.key_3);
        suggestionKey4 = (TextView) findViewById(R.id.key_4);
        suggestionKey5 = (TextView) findViewById(R.id.key_5);
        suggestionKey6 = (TextView) findViewById(R.id.key_6);
        suggestionKey7 = (TextView) findViewById(R.id.key_7);

        // Replaces the word before the caret with this key's text plus a space. The word starts
        // after the last space or newline before the caret, so "hi wor|ld" with suggestion S
        // becomes "hi S |ld" with the caret after the space. Keys 1 to 7 behave the same with their
        // own text.
        suggestionKey0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word before the caret runs back to the nearest space or newline. Example:
                // "a\nbc" with the caret at 4 has no space and its newline at 1, so indices 2 to 4
                // become key 0's text plus a space. With neither separator both indexes are -1 and
                // the whole text before the caret is replaced.
                int startPosition = activeEditText.getSelectionStart();
                String value = activeEditText.getText().toString().substring(0, startPosition);
                String newText = suggestionKey0.getText() + " ";
                activeEditText.getText().replace(Math.max(value.lastIndexOf(" "), value.lastIndexOf("\n")) + 1, startPosition, newText);
                MyNotesActivity.currentWord = "";
                setSuggestionVisible(false);
            }
        });

        suggestionKey1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int startPosition = activeEditText.getSelectionStart();
                String value = activeEditText.getText().toString().substring(0, startPosition);
                String newText = suggestionKey1.getText() + " ";
                activeEditText.getText().replace(Math.max(value.lastIndexOf(" "), value.lastIndexOf("\n")) + 1, startPosition, newText);
                MyNotesActivity.currentWord = "";
                setSuggestionVisible(false);
            }
        });

        suggestionKey2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int startPosition = activeEditText.getSelectionStart();
                String value = activeEditText.getText().toString().substring(0, startPosition);
                String newText = suggestionKey2.getText() + " ";
                activeEditText.getText().replace(Math.max(value.lastIndexOf(" "), value.lastIndexOf("\n")) + 1, startPosition, newText);
                MyNotesActivity.currentWord = "";
                setSuggestionVisible(false);
            }
        });

        suggestionKey3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int startPosition = activeEditText.getSelectionStart();
                String value = activeEditText.getText().toString().substring(0, startPosition);
                String newText = suggestionKey3.getText() + " ";
                activeEditText.getText().replace(Math.max(value.lastIndexOf(" "), value.lastIndexOf("\n")) + 1, startPosition, newText);
                MyNotesActivity.currentWord = "";
                setSuggestionVisible(false);
            }
        });

        suggestionKey4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int startPosition = activeEditText.getSelectionStart();
                String value = activeEditText.getText().toString().substring(0, startPosition);
                String newText = suggestionKey4.getText() + " ";
                activeEditText.getText().replace(Math.max(value.lastIndexOf(" "), value.lastIndexOf("\n")) + 1, startPosition, newText);
                MyNotesActivity.currentWord = "";
                setSuggestionVisible(false);
            }
        });

        suggestionKey5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int startPosition = activeEditText.getSelectionStart();
                String value = activeEditText.getText().toString().substring(0, startPosition);
                String newText = suggestionKey5.getText() + " ";
                activeEditText.getText().replace(Math.max(value.lastIndexOf(" "), value.lastIndexOf("\n")) + 1, startPosition, newText);
                MyNotesActivity.currentWord = "";
                setSuggestionVisible(false);
            }
        });

        suggestionKey6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int startPosition = activeEditText.getSelectionStart();
                String value = activeEditText.getText().toString().substring(0, startPosition);
                String newText = suggestionKey6.getText() + " ";
                activeEditText.getText().replace(Math.max(value.lastIndexOf(" "), value.lastIndexOf("\n")) + 1, startPosition, newText);
                MyNotesActivity.currentWord = "";
                setSuggestionVisible(false);
            }
        });

        suggestionKey7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int startPosition = activeEditText.getSelectionStart();
                String value = activeEditText.getText().toString().substring(0, startPosition);
                String newText = suggestionKey7.getText() + " ";
                activeEditText.getText().replace(Math.max(value.lastIndexOf(" "), value.lastIndexOf("\n")) + 1, startPosition, newText);
                MyNotesActivity.currentWord = "";
                setSuggestionVisible(false);
            }
        });

        // Rebinds the same view found earlier in onCreate. A tap hides the suggestion area,
        // highlights this button, switches to the native layout with suggestions off, and reshows
        // the keyboard for activeEditText, which an earlier showCustomKeyboard call must already
        // have set.
        this.languageKeyboardButton = (TextView) findViewById(R.id.language_keyboard);
        languageKeyboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                suggestionLayout.setVisibility(View.GONE);
                englishKeyboardButton.setTextColor(Color.parseColor("#1C2F37"));
                englishKeyboardButton.setBackgroundResource(R.drawable.empty);
                languageKeyboardButton.setBackgroundResource(R.drawable.keyboard_selection);
                languageKeyboardButton.setTextColor(Color.parseColor("#ffffff"));
                useCustomKeyboard = true;
                englishMode = false;
                showKeyboardForField(activeEditText);
            }
        });
        this.englishKeyboardButton = (TextView) findViewById(R.id.english_language_keyboard);
        // A tap shows the suggestion area, highlights the English button and switches to English
        // mode with suggestions on. A non-empty field gets a trailing space so the first English
        // word starts apart from existing text, then showKeyboardForField clears currentWord and
        // shows the keyboard. Online, both buttons are relabelled as fetchSuggestions does, and an
        // unlisted language returns before the English label is set; offline, suggestions are
        // emptied and the internet hint shows.
        englishKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suggestionLayout.setVisibility(View.VISIBLE);
                englishKeyboardButton.setTextColor(Color.parseColor("#ffffff"));
                languageKeyboardButton.setBackgroundResource(R.drawable.empty);
                englishKeyboardButton.setBackgroundResource(R.drawable.keyboard_selection);
                languageKeyboardButton.setTextColor(Color.parseColor("#1C2F37"));
                useCustomKeyboard = false;
                englishMode = true;
                if(activeEditText.getText().length() > 0){
                    activeEditText.append(" ");
                }
                showKeyboardForField(activeEditText);
                    String languageName = "";
                if(isNetworkAvailable()) {
                    languageName = "";
                    suggestionText.setText("Type to get suggestions");
                    switch (language) {
                        case "Arabic":
                            languageName = "ARA";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> ARA";
                            break;
                        case "Hindi":
                            languageName = "HIN";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> HIN";
                            break;
                        case "Nepali":
                            languageName = "NEP";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> NEP";
                            break;
                        case "Telugu":
                            languageName = "TEL";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> TEL";
                            break;
                        case "Tamil":
                            languageName = "TAM";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> TAM";
                            break;
                        case "Amharic":
                            languageName = "AMH";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> AMH";
                            break;
                        case "Urdu":
                            languageName = "URD";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> URD";
                            break;
                        case "Bangla/Bengali":
                            languageName = "BEN/BAN";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> BEN/BAN";
                            break;
                        case "Hebrew":
                            languageName = "HEB";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> HEB";
                            break;
                        case "Serbian":
                            languageName = "SER";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> SER";
                            break;
                        case "Gujarati":
                            languageName = "GUJ";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> GUJ";
                            break;
                        case "Kannada":
                            languageName = "KAN";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> KAN";
                            break;
                        case "Punjabi":
                            languageName = "PUN";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> PUN";
                            break;
                        case "Sinhalese":
                            languageName = "SIN";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> SIN";
                            break;
                        case "Malayalam":
                            languageName = "MAL";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> MAL";
                            break;
                        case "Marathi":
                            languageName = "MAR";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> MAR";
                            break;
                        case "Russian":
                            languageName = "RUS";
                            languageKeyboardButton.setText(languageName);
                            languageName = "ENG -> RUS";
                            break;
                        default:
                            return;
                    }
                    englishKeyboardButton.setText(languageName);
                } else{
                    suggestions = new ArrayList<>();
                    suggestionText.setText("Turn on the internet");
                }

            }
        });
    }

    /**
     * Destroys both ad views before the superclass tears down the activity, releasing their
     * resources.
     */
    protected void onDestroy() {
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returning to this activity runs onRestart and then onResume, so the list is reread twice;
     * failures are ignored and leave the previous list in place.
     */
    protected void onRestart() {
        super.onRestart();
        try {
            loadNotes();
        } catch (Exception ignored) {
        }
    }

    /**
     * Also runs after onCreate and after every pause, so edits made in the preview, editor or
     * delete screens show up when this list returns.
     */
    protected void onResume() {
        super.onResume();
        try {
            loadNotes();
        } catch (Exception ignored) {
        }
    }
}
