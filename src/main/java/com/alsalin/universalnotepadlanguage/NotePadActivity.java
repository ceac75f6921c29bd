/*
 * Runs the note editor screen. It loads an existing note from intent extras or starts blank, takes
 * typing from either the system keyboard or an in-app CustomKeyboardView chosen by
 * selectedLanguage, and saves the text with its colors, style and size through NoteDatabase. For
 * the custom keyboards, each key reaches the listener built by createKeyListener. That listener
 * rebuilds the text around the caret and, in transliteration mode, appends to the static
 * typedBuffer and calls updateSuggestions. updateSuggestions starts a SuggestionTask whose HTTP
 * reply is parsed into suggestionList and shown on up to eight key_N views, and space or a tapped
 * key then swaps the word before the caret for a candidate. Speech input is driven through e_2
 * calls and the f_2 callbacks overridden here, with recordingState 0 marking an active session
 * that most button actions refuse to interrupt; onCreate must assign packageName, httpClient and
 * the views before any listener or task reads them.
 */
package com.alsalin.universalnotepadlanguage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.alsalin.universalnotepadlanguage.MyKeyboard.CustomKeyboardView;
import com.alsalin.universalnotepadlanguage.x.NoteDatabase;
import com.wang.avi.AVLoadingIndicatorView;

import h.a.a.e_2;
import h.a.a.f_2;
import h.a.a.h_2;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements ColorPickerDialogListener so the picker can report back through onColorSelected. It
 * also implements f_2, whose callbacks i, e, l and f are overridden near the middle of the class
 * and act on the same recordingState and noteEditText as the buttons.
 */
public class NotePadActivity extends AppCompatActivity
        implements
        ColorPickerDialogListener, f_2 {


    //ads
    private AdView bannerAd;
    /**
     * Built and loaded in onCreate. The save-dialog button shows it only if isAdLoaded() is true
     * at that moment, and onDestroy releases it.
     */
    private InterstitialAd interstitialAd;

    //keyboard
    CustomKeyboardView keyboardView;
    /**
     * Container of the custom keyboard. Its visibility is the flag every handler checks to decide
     * whether the in-app keyboard is up. hideKeyboard and onResume set it to GONE, and
     * showCustomKeyboard sets it to VISIBLE.
     */
    RelativeLayout keyboardLayout;

    //speech
    private int recordingState = 1;
    /**
     * Starts false. i() sets it on the first result of a batch so the caret split is captured
     * once, and e() clears it again.
     */
    public Boolean suggestionsPending = false;

    /**
     * Snapshot of the text on each side of the caret, taken when i() receives its first result
     * while suggestionsPending is false. Later results in the same batch are spliced between these
     * same two halves.
     */
    String textBeforeCursor, textAfterCursor;

    /**
     * The note body field. Save, copy, share and the speech callbacks read it, while typing
     * through the custom keyboard goes through whichever EditText is active.
     */
    EditText noteEditText;

    TextView languageText;
    TextView infoText;


    /**
     * Rebuilt from speechLanguageTag at every site that calls e_2.b before passing the result to
     * e_2.a().d().
     */
    Locale speechLocale;



    /**
     * Runs the self-reposting recording check started in onCreate. onDestroy removes all of its
     * callbacks, and that is the only place the loop ends.
     */
    Handler uiHandler = new Handler();

    //main layout
    RelativeLayout mainNoteLayout;
    RelativeLayout editTextParamLayout;
    RelativeLayout mainLayout;
    /**
     * Both heights are cached from the first layout pass that reports a nonzero value. Every later
     * pass reuses them, so the note area keeps its original height while only its bottom margin
     * changes.
     */
    int editLayoutHeight, editParamLayoutHeight;

    //save dialog
    RelativeLayout saveLayout;
    EditText titleEdit;
    ImageView closeSaveButton, saveButton;

    //http request
    OkHttpClient httpClient;
    /**
     * Candidate words from the last parsed reply. updateSuggestions and the offline branches
     * replace it with a new empty list, and the space key reads element 0. It can be null before
     * the first request.
     */
    ArrayList<String> suggestionList;

    //values
    public static String packageName;
    /**
     * Default white. It is written by onColorSelected or the intent extra and saved as its decimal
     * int string, for example white is stored as "-1".
     */
    int backgroundColor=Color.WHITE;
    /**
     * Tells onColorSelected which target the picker result applies to. The font color button sets
     * it false and the background button sets it true, each right before opening the picker.
     */
    boolean isEditingBackground = false;
    boolean boldFlag = false, italicFlag = false;
    /**
     * Text size in sp. The size dialog maps its seek bar range 0..30 onto 10..40, so values
     * outside that range only arrive through the intent's textsize extra.
     */
    int fontSize=17;


    /**
     * Empty for a new note. A non-empty value means the note came from intent extras, and it
     * switches save and back between update and insert and between the two destination screens.
     */
    String noteTitle="";
    /**
     * originalNoteText holds the body as loaded, so save and back can compare it with the current
     * text to tell whether anything changed. noteBody, textColorValue and backgroundColorValue
     * hold the raw extras.
     */
    String noteBody,textColorValue,backgroundColorValue, originalNoteText = "";
    /**
     * Database _id of the note being edited, passed to updateNote.
     */
    int noteId;

    /**
     * Language tag for speech, filled by the switch in onCreate. It stays empty for languages that
     * switch does not list, such as English, French and Indonesian.
     */
    String speechLanguageTag = "";


    //buttons
    ImageView copyButton;
    ImageView shareButton;
    ImageView boldButton;
    ImageView italicButton;
    ImageView backButton;
    ImageView saveBtn;
    ImageView speakButton;
    ImageView fontColorButton;
    ImageView bgColorButton;
    ImageView fontSizeButton;
    ImageView clearButton;
    ImageView keyboardButton;
    /**
     * Hidden while a suggestion request is loading and shown again when real candidates arrive.
     */
    ImageView pressedImage;
    ImageView noteBackground;



    /**
     * Status line shown in place of the suggestion row. setSuggestionVisible shows exactly one of
     * the two, and this text carries prompts such as the offline message.
     */
    TextView suggestionText;
    TextView languageKeyboardButton;
    TextView englishLanguageButton;

    //text views
    TextView startText;
    TextView titleText;
    /**
     * Visible only while recordingState is 0. The speak button, back press and onPause toggle it
     * together with the Start/Stop label.
     */
    AVLoadingIndicatorView loadingIndicator;


    RelativeLayout suggestionLayout;
    /**
     * True selects the native-script layout; the two toggle buttons set it opposite to
     * transliterationMode.
     */
    boolean useKeyboardLayout = true;

    /**
     * Row holding the key_N candidates. The space key checks its visibility before it will apply
     * the first suggestion.
     */
    HorizontalScrollView suggestionScroll;

    NoteDatabase noteDb;

    /**
     * Pixel height hidden below the visible window frame, written by isKeyboardVisible and read
     * right after by the system-keyboard layout listener.
     */
    int keyboardTopOffset;
    /**
     * True while keys feed typedBuffer and trigger suggestion requests. The two language buttons
     * set it opposite to useKeyboardLayout, and showCustomKeyboard lets it override the native
     * layout with an English one.
     */
    boolean transliterationMode = false;




    /**
     * No-op init listener passed to every e_2.b call.
     */
    private TextToSpeech.OnInitListener ttsInit = status -> {};



    /**
     * Set per key in the -220..-201 range: true when the key label contains none of the language's
     * vowel entries, which triggers the delete and the vowel-set switch.
     */
    Boolean keyPressedSpecial = false;
    /**
     * Guards the space-key replacement so the word before the caret is replaced at most once per
     * press.
     */
    public Boolean suggestionApplied = false;
    private TextView key1View;
    private TextView key2View;
    private TextView key3View;
    private TextView key4View;
    private TextView key5View;
    private TextView key0View;
    /**
     * Ends up pointing at key_7 after showKeys.
     */
    public TextView lastKeyView;


    /**
     * The chunk most recently inserted in transliteration mode. updateSuggestions sends a request
     * only while it is non-empty.
     */
    private String lastPartialText = "";
    /**
     * Static accumulator of the text typed since the last word boundary in transliteration mode.
     * It is sent whole on every request and cleared by toggleInputMethod, by space after a
     * suggestion, by Enter/Del and by any suggestion key.
     */
    public static String typedBuffer = "";
    /**
     * Set by showCustomKeyboard. Enter/Del, the suggestion keys and the language buttons act on it
     * rather than on noteEditText, so it can be the title field while the save dialog is open.
     */
    EditText activeEditText;
    /**
     * Static so other code can read it. onCreate first loads it from the "selected_language"
     * preference and then lets the intent's "language" extra override it; the
     * English/French/Indonesian checks throughout choose the system keyboard.
     */
    public static String selectedLanguage = "English";
    /**
     * Period in milliseconds of the recording check loop in onCreate, used both for its first run
     * and for each repost.
     */
    int refreshDelay = 2000;
    private TextView key6View;
    private TextView key7View;
    Editable currentEditable;
    int selectionPosition;

    /**
     * Fills the candidate row from suggestionList starting at index i. View ids are resolved by
     * name through getIdentifier with the static packageName, so onCreate must have set
     * packageName before any suggestions are shown.
     */
    private void showKeys(ArrayList<String> suggestionList, int i) {
        // First every key_N and imkey_N from 0 to 7 is hidden, so stale candidates from a longer
        // earlier list do not linger.
        int size = suggestionList.size();
        for (int x = 0; x < 8; x++) {
            lastKeyView = findViewById(getResources().getIdentifier("key_" + x, "id", packageName));
            findViewById(getResources().getIdentifier("imkey_" + x, "id", packageName)).setVisibility(View.GONE);
            lastKeyView.setVisibility(View.GONE);
        }
        for (int y = 0; y < 8; y++) {
            if (i < size) {
                TextView keyView = findViewById(getResources().getIdentifier("key_" + y, "id", packageName));
                keyView.setText(suggestionList.get(i));
                keyView.setVisibility(View.VISIBLE);
                // Separator imkey_(y-1) appears only once a key to its right is shown. Example:
                // three candidates from i=0 show key_0 to key_2 with imkey_0 and imkey_1, and any
                // candidates beyond the eighth are dropped.
                if (y > 0) findViewById(getResources().getIdentifier("imkey_" + (y - 1), "id", packageName)).setVisibility(View.VISIBLE);
                i++;
            } else break;
        }
    }
    /**
     * Converts dp to pixels using densityDpi/160 as the scale. Example: 50dp at 480 dpi gives 50 ×
     * 3 = 150px.
     */
    public static float dpToPx(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }



    /**
     * Returns true if any network reported with type name WIFI or MOBILE is connected; other types
     * such as ethernet are not counted. Suggestions, space-key replacement and speech all gate on
     * it.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo[] = cm.getAllNetworkInfo();

        boolean wifiConnected = false;
        boolean mobileConnected = false;

        for (NetworkInfo ni : netInfo) {
            // Type names are compared case-insensitively, and each flag only ever turns true, so
            // one connected network of either kind is enough.
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) if (ni.isConnected()) wifiConnected = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected()) mobileConnected = true;
        }
        return wifiConnected || mobileConnected;
    }
    /**
     * Treats the system keyboard as shown when the gap between the root view's bottom and the
     * visible frame's bottom exceeds 100dp. Example: at density 3 the gap must be over 300px.
     */
    private boolean isKeyboardVisible(View rootView) {
        Rect rectangle = new Rect();
        rootView.getWindowVisibleDisplayFrame(rectangle);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        // Stored even when the method returns false, so keyboardTopOffset always reflects the
        // latest pass.
        keyboardTopOffset = rootView.getBottom() - rectangle.bottom;
        return keyboardTopOffset > 100 * metrics.density;
    }

    /**
     * Runs on every global layout of mainLayout. For custom-keyboard languages it shifts the note
     * area up by the custom keyboard's height, while the noteEditText listener in onCreate handles
     * the system-keyboard languages.
     */
    private void adjustEditLayout() {
        // A zero means the view has not been measured yet, so the read is repeated on the next
        // pass until a real height is caught.
        if(editLayoutHeight==0) {
            editLayoutHeight = mainNoteLayout.getHeight();
        }
        if(editParamLayoutHeight==0){
            editParamLayoutHeight = editTextParamLayout.getHeight();
        }

        // Intentionally empty: these three languages use the system keyboard, and the onCreate
        // layout listener sizes the note area for them.
        if(selectedLanguage.equals("English")||selectedLanguage.equals("French")||selectedLanguage.equals("Indonesian")){

        }else {
            // Sized against the custom keyboard's own container rather than the window frame,
            // since that keyboard is an ordinary view inside this layout.
            if(keyboardLayout.getVisibility()==View.VISIBLE) {
                int height =keyboardLayout.getHeight() ;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainNoteLayout.getWidth(), editLayoutHeight);
                // The bottom margin is the keyboard height minus 50dp. Example: a 900px keyboard
                // at density 3 gives 900 − 150 = 750px of margin.
                params.setMargins(0, 0, 0, (int) (height -dpToPx(50,this)));
                setNoteLayoutParams(params);
                noteEditText.setPadding(5,5,5,5);
            }else{
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainNoteLayout.getWidth(), editLayoutHeight);
                params.setMargins(0, 0, 0, 0);
                setNoteLayoutParams(params);
                // With the keyboard hidden the margin is zero, and a 35dp bottom padding keeps the
                // last lines clear of whatever sits at the bottom of the screen.
                noteEditText.setPadding(5,5,5, (int) dpToPx (35,this));
            }
        }
    }


    /**
     * Sets the note area's params only when size or bottom margin change: setting them requests
     * a layout, and both layout listeners call this on every pass.
     */
    private void setNoteLayoutParams(RelativeLayout.LayoutParams params) {
        RelativeLayout.LayoutParams current = (RelativeLayout.LayoutParams) mainNoteLayout.getLayoutParams();
        if (current.width != params.width || current.height != params.height || current.bottomMargin != params.bottomMargin) {
            mainNoteLayout.setLayoutParams(params);
        }
    }

    /**
     * Returns a new key listener bound to one EditText and keyboard view. The vowel list is chosen
     * once here from selectedLanguage, so a language change takes effect only when
     * showCustomKeyboard builds the next listener.
     */
    private KeyboardView.OnKeyboardActionListener createKeyListener(EditText editText, CustomKeyboardView inputDevice) {
        String[] vowels;
        // Languages without a case here, including Sinhalese and Urdu, get an empty list. For them
        // every -220..-201 key is treated as a non-vowel.
        switch (selectedLanguage) {
            case "Hindi":
            case "Marathi":
            case "Nepali":
                vowels = new String[]{"\u0905", "\u0906", "\u0907", "\u0908", "\u0909", "\u090a", "\u090f", "\u0910", "\u0913", "\u0914", "\u0905\u0902", "\u0905\u0903", "\u090b", "\u0905\u094d", "\u0912"};
                break;
            case "Urdu":
                vowels = new String[]{};
                break;
            case "Malayalam":
                vowels = new String[]{"\u0d05", "\u0d06", "\u0d07", "\u0d08", "\u0d09", "\u0d0a", "\u0d0e", "\u0d0f", "\u0d10", "\u0d12", "\u0d13", "\u0d14", "\u0d0b"};
                break;
            case "Tamil":
                vowels = new String[]{"\u0b85", "\u0b86", "\u0b87", "\u0b88", "\u0b89", "\u0b8a", "\u0b8e", "\u0b8f", "\u0b90", "\u0b92"};
                break;
            case "Telugu":
                vowels = new String[]{"\u0c05", "\u0c06", "\u0c07", "\u0c08", "\u0c09", "\u0c0a", "\u0c0b", "\u0c60", "\u0c0e", "\u0c0f", "\u0c10", "\u0c12", "\u0c13", "\u0c14", "\u0c02", "\u0c03", "\u0c4d"};
                break;
            case "Kannada":
                vowels = new String[]{"\u0c85", "\u0c86", "\u0c87", "\u0c88", "\u0c89", "\u0c8a", "\u0c8b", "\u0c8e", "\u0c8f", "\u0c90", "\u0c92", "\u0c93", "\u0c94", "\u0c82"};
                break;
            case "Gujarati":
                vowels = new String[]{"\u0a85", "\u0a86", "\u0a87", "\u0a88", "\u0a89", "\u0a8a", "\u0a8f", "\u0a90", "\u0a93", "\u0a94", "\u0a85\u0a82", "\u0a85\u0a83", "\u0a8b", "\u0a8d", "\u0a91"};
                break;
            case "Punjabi":
                vowels = new String[]{"\u0a05", "\u0a06", "\u0a07", "\u0a08", "\u0a09", "\u0a0a", "\u0a0f", "\u0a10", "\u0a13", "\u0a14", "\u0a70", "\u0a02", "\u0a71", "\u0a4d\u0a30", "\u0a3c\u0a4d", "\u0a4d", "\u0a3c"};
                break;
            case "Bangla/Bengali":
                vowels = new String[]{"\u0985", "\u0986", "\u0987", "\u0988", "\u0989", "\u098a", "\u098f", "\u0990", "\u0993", "\u0994", "\u098b", "\u0985\u09cd"};
                break;
            default:
                vowels = new String[]{};
        }

        // Copied into a final local so the anonymous listener can capture it.
        final String[] languageVowels = vowels;
        return new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {

                // Both are recorded on every key before any branch changes the text.
                currentEditable = editText.getText();
                selectionPosition = editText.getSelectionEnd();

                String matras;
                // Codes -220 to -201 insert their key label. A label containing none of the
                // languageVowels entries first sends a delete and then switches the keyboard to the
                // language's vowel set. For Urdu and unlisted languages the list is empty, so
                // every key in this range takes that path.
                if (primaryCode >= -220 && primaryCode <= -201) {
                    keyPressedSpecial = true;
                    matras = inputDevice.getLabelForCode(primaryCode);
                    for (int i = 0; i < languageVowels.length; i++) {
                        if (matras.contains(languageVowels[i])) {
                            keyPressedSpecial = false;
                        }
                    }
                    // A non-vowel label first sends DEL through the activity to the focused view,
                    // removing the character before the caret, and then switches the keyboard to
                    // the language's vowel set. The label is inserted afterwards in any case.
                    if (keyPressedSpecial) {
                        long eventTime = System.currentTimeMillis();
                        KeyEvent keyEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                        // Only ACTION_DOWN is sent; no matching ACTION_UP follows.
                        dispatchKeyEvent(keyEvent);
                        switch (selectedLanguage) {
                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                inputDevice.setHindiVowels();
                                break;
                            case "Urdu":
                            case "Hebrew":
                            case "Amharic":
                            case "Russian":
                            case "Serbian":
                            case "Arabic":
                                break;

                            case "Malayalam":
                                inputDevice.setMalayalamVowels();
                                break;
                            case "Sinhalese":
                                inputDevice.setSinhalaVowels();
                                break;
                            case "Tamil":
                                inputDevice.setTamilVowels();
                                break;
                            case "Telugu":
                                inputDevice.setTeluguVowels();
                                break;
                            case "Kannada":
                                inputDevice.setKannadaVowels();
                                break;
                            case "Gujarati":
                                inputDevice.setGujaratiVowels();
                                break;
                            case "Punjabi":
                                inputDevice.setPunjabiVowels();
                                break;
                            case "Bangla/Bengali":
                                inputDevice.setBengaliVowels();
                                break;
                            default:
                                break;
                        }
                    }

                    // The text is split at the selection end and rebuilt with setText rather than
                    // edited in place. Example: "ab|c" with label "x" becomes "abxc" with the
                    // caret at 3.
                    int start = editText.getSelectionEnd();
                    String beforeCursor = editText.getText().toString().substring(0, start);
                    String afterCursor = editText.getText().toString().substring(start);
                    // The label is added to the buffer and a request is started before the text
                    // changes. The request reads only typedBuffer, so that order does not affect
                    // what is sent.
                    if (transliterationMode) {
                        lastPartialText = matras;
                        typedBuffer += matras;
                        updateSuggestions();
                    }
                    // setText replaces the whole content, and the caret is then put back just
                    // after the inserted label.
                    editText.setText(beforeCursor + matras + afterCursor);
                    editText.setSelection(start + matras.length());
                } else if (primaryCode >= -432 && primaryCode <= -400) {
                    keyPressedSpecial = false;
                    matras = inputDevice.getLabelForCode(primaryCode);

                    switch (selectedLanguage) {
                        case "Hindi":
                        case "Marathi":
                        case "Nepali":
                            inputDevice.setHindiMatras(matras);
                            break;
                        case "Urdu":
                        case "Hebrew":
                        case "Amharic":
                        case "Russian":
                        case "Serbian":
                        case "Arabic":
                            break;
                        case "Malayalam":
                            inputDevice.setMalayalamMarks();
                            break;
                        case "Sinhalese":
                            inputDevice.setSinhalaMatras(matras);
                            break;
                        case "Tamil":
                            inputDevice.setTamilMatras(matras);
                            break;
                        case "Telugu":
                            inputDevice.setTeluguMatras(matras);
                            break;
                        case "Kannada":
                            inputDevice.setKannadaMatras(matras);
                            break;
                        case "Gujarati":
                            inputDevice.setGujaratiMatras(matras);
                            break;
                        case "Punjabi":
                            inputDevice.setPunjabiMatras(matras);
                            break;
                        case "Bangla/Bengali":
                            inputDevice.setBengaliMatras(matras);
                            break;
                        default:
                            break;
                    }

                    // When getLabelForCode gives null, nothing is inserted and the buffer is left
                    // alone, though the setter above has already run.
                    if (matras != null) {
                        // Split at the selection start here. With a range selected, the label goes
                        // in before it and the selected text stays, because afterCursor still
                        // contains it.
                        int start = editText.getSelectionStart();
                        String beforeCursor = editText.getText().toString().substring(0, start);
                        String afterCursor = editText.getText().toString().substring(start);
                        if (transliterationMode) {
                            lastPartialText = matras;
                            typedBuffer += matras;
                            updateSuggestions();
                        }
                        editText.setText(beforeCursor + matras + afterCursor);
                        editText.setSelection(start + matras.length());
                    }
                } else if(primaryCode >= -500 && primaryCode <= -433){
                    matras = inputDevice.getLabelForCode(primaryCode);
                    if (matras != null) {
                        int start = editText.getSelectionStart();
                        String beforeCursor = editText.getText().toString().substring(0, start);
                        String afterCursor = editText.getText().toString().substring(start);
                        if (transliterationMode) {
                            lastPartialText = matras;
                            typedBuffer += matras;
                            updateSuggestions();
                        }
                        editText.setText(beforeCursor + matras + afterCursor);
                        editText.setSelection(start + matras.length());
                    }
                }

                // Layout-switch and editing codes. None of them falls in the label ranges above,
                // so each key press is handled by exactly one of the two parts.
                switch (primaryCode) {
                    // -120 has an effect only for Kannada, which gets its first layout; every
                    // other language ignores this code.
                    case -120:
                        switch (selectedLanguage) {
                            case "Kannada":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_kannada1));
                                break;
                        }
                        break;
                    // -103 opens the first English layout: the second_english variant for the six
                    // listed languages and the plain one for all others. -107 below does the same.
                    case -103:
                        switch (selectedLanguage){
                            case "Hindi":
                            case "Punjabi":
                            case "Bangla/Bengali":
                            case "Kannada":
                            case "Nepali":
                            case "Marathi":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_second_english1));
                                break;
                            default:
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_english1));
                        }
                        break;
                    // Unlike -103 and -106, these codes pick an English layout without regard to
                    // the language.
                    case -104:
                        inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_english4));
                        break;
                    case -105:
                    case -102:
                        inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_english3));
                        break;
                    // Second English layout, again with the second_english variant for the same
                    // six languages.
                    case -106:
                        switch (selectedLanguage){
                            case "Hindi":
                            case "Punjabi":
                            case "Bangla/Bengali":
                            case "Kannada":
                            case "Nepali":
                            case "Marathi":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_second_english2));
                                break;
                            default:
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_english2));
                        }
                        break;
                    case -107:
                        switch (selectedLanguage){
                            case "Hindi":
                            case "Punjabi":
                            case "Bangla/Bengali":
                            case "Kannada":
                            case "Nepali":
                            case "Marathi":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_second_english1));
                                break;
                            default:
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_english1));
                        }
                        break;
                    // Loads the language's layout with suffix 2. Languages without a case keep
                    // their current layout.
                    case -108:
                        switch (selectedLanguage) {
                            case "Amharic":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_amharic2));
                                break;
                            case "Russian":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_russian2));
                                break;
                            case "Gujarati":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_gujarati2));
                                break;
                            case "Kannada":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_kannada2));
                                break;
                            case "Serbian":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_serbian2));
                                break;
                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_hindi2));
                                break;
                        }
                        break;
                    // Loads the suffix-1 layout for the listed languages; Kannada gets
                    // keyboard_kannada3 instead.
                    case -109:
                        switch (selectedLanguage) {
                            case "Amharic":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_amharic1));
                                break;
                            case "Kannada":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_kannada3));
                                break;
                            case "Sinhalese":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_sinhala1));
                                break;
                            case "Russian":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_russian1));
                                break;
                            case "Gujarati":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_gujarati1));
                                break;
                            case "Serbian":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_serbian1));
                                break;
                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_hindi1));
                                break;
                        }
                        break;
                    // Loads the suffix-3 layout (keyboard_kannada4 for Kannada). -112 below maps
                    // every language to the same layouts as this code.
                    case -110:
                        switch (selectedLanguage) {
                            case "Telugu":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_telugu3));
                                break;
                            case "Hebrew":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_hebrew3));
                                break;
                            case "Amharic":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_amharic3));
                                break;
                            case "Kannada":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_kannada4));
                                break;
                            case "Sinhalese":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_sinhala3));
                                break;
                            case "Russian":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_russian3));
                                break;
                            case "Gujarati":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_gujarati3));
                                break;
                            case "Urdu":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_urdu3));
                                break;
                            case "Malayalam":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_malayalam3));
                                break;
                            case "Arabic":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_arabic3));
                                break;
                            case "Punjabi":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_punjabi3));
                                break;
                            case "Tamil":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_tamil3));
                                break;
                            case "Bangla/Bengali":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_bengali3));
                                break;
                            case "Serbian":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_serbian3));
                                break;
                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_hindi3));
                                break;
                        }
                        break;
                    // Loads the suffix-4 layout for each listed language, with keyboard_kannada5
                    // for Kannada.
                    case -111:
                        switch (selectedLanguage) {
                            case "Telugu":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_telugu4));
                                break;
                            case "Hebrew":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_hebrew4));
                                break;
                            case "Amharic":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_amharic4));
                                break;
                            case "Kannada":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_kannada5));
                                break;
                            case "Sinhalese":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_sinhala4));
                                break;
                            case "Russian":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_russian4));
                                break;
                            case "Gujarati":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_gujarati4));
                                break;
                            case "Urdu":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_urdu4));
                                break;
                            case "Malayalam":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_malayalam4));
                                break;
                            case "Arabic":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_arabic4));
                                break;
                            case "Punjabi":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_punjabi4));
                                break;
                            case "Tamil":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_tamil4));
                                break;
                            case "Bangla/Bengali":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_bengali4));
                                break;
                            case "Serbian":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_serbian4));
                                break;
                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_hindi4));
                                break;
                        }
                        break;
                    // Same targets as -110, so either code lands on the same layout.
                    case -112:
                        switch (selectedLanguage) {
                            case "Telugu":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_telugu3));
                                break;
                            case "Hebrew":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_hebrew3));
                                break;
                            case "Amharic":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_amharic3));
                                break;
                            case "Kannada":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_kannada4));
                                break;
                            case "Sinhalese":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_sinhala3));
                                break;
                            case "Russian":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_russian3));
                                break;
                            case "Gujarati":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_gujarati3));
                                break;
                            case "Urdu":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_urdu3));
                                break;
                            case "Malayalam":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_malayalam3));
                                break;
                            case "Arabic":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_arabic3));
                                break;
                            case "Punjabi":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_punjabi3));
                                break;
                            case "Tamil":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_tamil3));
                                break;
                            case "Bangla/Bengali":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_bengali3));
                                break;
                            case "Serbian":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_serbian3));
                                break;
                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_hindi3));
                                break;
                        }
                        break;
                    // Returns each listed language to its suffix-1 layout, the one
                    // showCustomKeyboard starts from; for Hindi, Marathi and Nepali that is
                    // keyboard_hindi1.
                    case -113:
                        switch (selectedLanguage) {
                            case "Telugu":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_telugu1));
                                break;
                            case "Kannada":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_kannada1));
                                break;
                            case "Sinhalese":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_sinhala1));
                                break;
                            case "Russian":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_russian1));
                                break;
                            case "Hebrew":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_hebrew1));
                                break;
                            case "Urdu":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_urdu1));
                                break;
                            case "Serbian":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_serbian1));
                                break;
                            case "Gujarati":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_gujarati1));
                                break;
                            case "Malayalam":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_malayalam1));
                                break;
                            case "Arabic":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_arabic1));
                                break;
                            case "Punjabi":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_punjabi1));
                                break;
                            case "Tamil":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_tamil1));
                                break;
                            case "Bangla/Bengali":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_bengali1));
                                break;
                            case "Amharic":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_amharic1));
                                break;
                            case "Hindi":
                            case "Marathi":
                            case "Nepali":
                                inputDevice.setKeyboard(new Keyboard(NotePadActivity.this, R.xml.keyboard_hindi1));
                                break;
                        }
                        break;
                    case 32:
                        // In transliteration mode, space applies the first candidate only if the
                        // row is visible, the network is up and suggestionList is non-empty. While
                        // a request is in flight the list is empty, so space then types a plain
                        // space.
                        if (transliterationMode) {
                            suggestionApplied = false;
                            int start = editText.getSelectionEnd();
                            String beforeCursor = editText.getText().toString().substring(0, start);
                            String afterCursor = editText.getText().toString().substring(start);
                            if (suggestionScroll.getVisibility()== View.VISIBLE) {
                                if (isNetworkConnected()) {
                                    if (suggestionList!=null && suggestionList.size()>0) {
                                        // An empty first candidate counts as no suggestion: only a
                                        // space is inserted, but typedBuffer is still cleared and
                                        // the row hidden below.
                                        if (suggestionList.get(0).equals("")) {
                                            editText.setText(beforeCursor + " " + afterCursor);
                                            String finalString = beforeCursor  +  " ";
                                            editText.setSelection(finalString.length());
                                        } else {
                                            String newText = suggestionList.get(0);
                                            // Reverses the text before the caret so that growing
                                            // prefixes of the reversed string scan backwards from
                                            // the caret. The first prefix that contains a newline
                                            // or a space marks the word start.
                                            String reverseString = "";
                                            for (int i = beforeCursor.length() - 1; i >= 0; i--) {
                                                final char c = beforeCursor.charAt(i);
                                                reverseString += c;
                                            }
                                            // Example: before "ab cd" reverses to "dc ba". At i=3
                                            // the prefix "dc " contains a space, so "cd" is
                                            // replaced, giving "ab <word> ". A newline found first
                                            // instead keeps everything up to and including the
                                            // last newline.
                                            for (int i = 0; i < reverseString.length(); i++) {
                                                if (!suggestionApplied) {
                                                    if (reverseString.substring(0, i).contains("\n")) {
                                                        suggestionApplied = true;
                                                        editText.setText(beforeCursor.substring(0, beforeCursor.lastIndexOf("\n") + 1) + newText + " " + afterCursor);
                                                        String finalString = beforeCursor.substring(0, beforeCursor.lastIndexOf("\n") + 1) + newText + " ";
                                                        editText.setSelection(finalString.length());
                                                    }
                                                    if (reverseString.substring(0, i).contains(" ")) {
                                                        suggestionApplied = true;
                                                        editText.setText(beforeCursor.substring(0, beforeCursor.lastIndexOf(" ") + 1) + newText + " " + afterCursor);
                                                        String finalString = beforeCursor.substring(0, beforeCursor.lastIndexOf(" ") + 1) + newText + " ";
                                                        editText.setSelection(finalString.length());
                                                    }
                                                }

                                            }
                                            // The scan never reaches the full reversed string, so
                                            // a separator at the very start of the text, or no
                                            // separator at all, ends here. lastIndexOf(" ") + 1 is
                                            // then 0 when there is no space, and the whole text
                                            // before the caret is replaced. Example: " ab" keeps
                                            // the leading space.
                                            if (!suggestionApplied) {
                                                suggestionApplied = true;
                                                editText.setText(beforeCursor.substring(0, beforeCursor.lastIndexOf(" ") + 1) + newText + " " + afterCursor);
                                                String finalString = beforeCursor.substring(0, beforeCursor.lastIndexOf(" ") + 1) + newText + " ";
                                                editText.setSelection(finalString.length());
                                            }
                                        }

                                        // This break leaves the switch from inside the nested ifs,
                                        // skipping the plain-space insert below. typedBuffer is
                                        // cleared only on this path.
                                        typedBuffer = "";
                                        setSuggestionVisible(false);
                                        break;
                                    }
                                }
                            }
                            // Any failed condition falls through to here: a space is inserted at
                            // the selection end and the caret is put after it, while typedBuffer
                            // keeps its content.
                            editText.setText(beforeCursor + " " + afterCursor);
                            String finalString = beforeCursor  +  " ";
                            editText.setSelection(finalString.length());
                        } else {
                            // Outside transliteration mode a plain space goes in at the caret.
                            editText.getText().insert(editText.getSelectionEnd(), " ");
                        }

                        break;
                    // These two cases match the platform Enter and Delete key codes, so keyboard
                    // XML keys must use those values. The key is replayed as a real KeyEvent to
                    // the focused view rather than edited here.
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DEL:
                        long eventTime = System.currentTimeMillis();
                        KeyEvent keyEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                        dispatchKeyEvent(keyEvent);
                        // Read after the dispatch, so beforeCursor reflects the text after the
                        // Enter or Delete took effect.
                        int start = activeEditText.getSelectionEnd();
                        String beforeCursor = activeEditText.getText().toString().substring(0, start);

                        // In transliteration mode a line break or deletion ends the current word,
                        // so the buffer is dropped and the candidate row hidden.
                        if (transliterationMode) {
                            typedBuffer = "";
                            setSuggestionVisible(false);
                        } else {
                            // In native mode, reaching the start of the text, or entering a
                            // newline at the very beginning, switches back to the language's vowel
                            // set so the next character can begin a word.
                            if (beforeCursor.equals("")) {
                                switch (selectedLanguage) {
                                    case "Hindi":
                                    case "Marathi":
                                    case "Nepali":
                                        inputDevice.setHindiVowels();
                                        break;
                                    case "Urdu":
                                    case "Hebrew":
                                    case "Amharic":
                                    case "Russian":
                                    case "Serbian":
                                    case "Arabic":
                                        break;
                                    case "Telugu":
                                        inputDevice.setTeluguVowels();
                                        break;
                                    case "Malayalam":
                                        inputDevice.setMalayalamVowels();
                                        break;
                                    case "Sinhalese":
                                        inputDevice.setSinhalaVowels();
                                        break;
                                    case "Tamil":
                                        inputDevice.setTamilVowels();
                                        break;
                                    case "Kannada":
                                        inputDevice.setKannadaVowels();
                                        break;
                                    case "Gujarati":
                                        inputDevice.setGujaratiVowels();
                                        break;
                                    case "Punjabi":
                                        inputDevice.setPunjabiVowels();
                                        break;
                                    case "Bangla/Bengali":
                                        inputDevice.setBengaliVowels();
                                        break;
                                    default:
                                        break;
                                }


                            }
                        }


                        break;
                    // 39 is the code point of the apostrophe character.
                    case 39:
                        // Inserted at the caret, like a letter.
                        editText.getText().insert(editText.getSelectionEnd(), "'");
                        break;
                    default:
                        break;
                }
            }

            // Handles keys that output a text string. With the caret at the end, the whole text
            // counts as before the caret and nothing as after.
            public void onText(CharSequence charSequence) {
                int start = editText.getSelectionEnd();
                String beforeCursor = editText.getText().toString();
                String afterCursor = "";
                // Splitting only when the caret is inside the text avoids a substring call when
                // the caret is at the end.
                if (start < beforeCursor.length()) {
                    beforeCursor = editText.getText().toString().substring(0, start);
                    afterCursor = editText.getText().toString().substring(start);
                }

                // The inserted chunk also feeds typedBuffer and a new request, the same as
                // single-label keys.
                if (transliterationMode) {
                    lastPartialText = (String) charSequence;
                    typedBuffer += charSequence;
                    updateSuggestions();
                }
                editText.setText(beforeCursor + charSequence + afterCursor);
                editText.setSelection(start + charSequence.length());
            }

            // Press, release and swipe callbacks do nothing; all input goes through onKey and
            // onText.
            public void onPress(int primaryCode) {
            }

            public void onRelease(int primaryCode) {
            }



            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeUp() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeRight() {
            }
        };
    }

    /**
     * Sends the whole typedBuffer, trimmed and URL-encoded, to the transliteration endpoint in the
     * "suggestion_server" preference for the current language. It also refreshes the two toggle
     * labels.
     * Each call starts a new SuggestionTask, and no earlier one is cancelled.
     */
    public void updateSuggestions() {
        // The two toggle labels are refreshed only when online. Offline, only the status text
        // changes, and it is not made visible here.
        if (isNetworkConnected()) {
            // Language code sent to the endpoint; "gu" is also the fallback for languages not
            // listed below, such as English.
            String lang = "gu";
            suggestionText.setText("Type to get suggestions");
            switch (selectedLanguage) {
                case "Nepali":
                    lang = "ne";
                    languageKeyboardButton.setText("NEP");
                    englishLanguageButton.setText("ENG -> NEP");
                    break;
                case "Hindi":
                    lang = "hi";
                    languageKeyboardButton.setText("HIN");
                    englishLanguageButton.setText("ENG -> HIN");
                    break;
                case "Marathi":
                    lang = "mr";
                    languageKeyboardButton.setText("MAR");
                    englishLanguageButton.setText("ENG -> MAR");
                    break;
                case "Telugu":
                    lang = "te";
                    languageKeyboardButton.setText("TEL");
                    englishLanguageButton.setText("ENG -> TEL");
                    break;
                case "Punjabi":
                    lang = "pa";
                    languageKeyboardButton.setText("PUN");
                    englishLanguageButton.setText("ENG -> PUN");
                    break;
                case "Bangla/Bengali":
                    lang = "bn";
                    languageKeyboardButton.setText("BAN/BEN");
                    englishLanguageButton.setText("ENG -> BAN/BEN");
                    break;
                case "Tamil":
                    lang = "ta";
                    languageKeyboardButton.setText("TAM");
                    englishLanguageButton.setText("ENG -> TAM");
                    break;
                case "Malayalam":
                    lang = "ml";
                    languageKeyboardButton.setText("MAL");
                    englishLanguageButton.setText("ENG -> MAL");
                    break;
                case "Sinhalese":
                    lang = "si";
                    languageKeyboardButton.setText("SIN");
                    englishLanguageButton.setText("ENG -> SIN");
                    break;
                case "Urdu":
                    lang = "ur";
                    languageKeyboardButton.setText("URD");
                    englishLanguageButton.setText("ENG -> URD");
                    break;
                case "Gujarati":
                    lang = "gu";
                    languageKeyboardButton.setText("GUJ");
                    englishLanguageButton.setText("ENG -> GUJ");
                    break;
                case "Amharic":
                    lang = "am";
                    languageKeyboardButton.setText("AMH");
                    englishLanguageButton.setText("ENG -> AMH");
                    break;
                case "Kannada":
                    lang = "kn";
                    languageKeyboardButton.setText("KAN");
                    englishLanguageButton.setText("ENG -> KAN");
                    break;
                case "Russian":
                    lang = "ru";
                    languageKeyboardButton.setText("RUS");
                    englishLanguageButton.setText("ENG -> RUS");
                    break;
                case "Serbian":
                    lang = "sr";
                    languageKeyboardButton.setText("SER");
                    englishLanguageButton.setText("ENG -> SER");
                    break;
                case "Arabic":
                    lang = "ar";
                    languageKeyboardButton.setText("ARA");
                    englishLanguageButton.setText("ENG -> ARA");
                    break;
                case "Hebrew":
                    lang = "iw";
                    languageKeyboardButton.setText("HEB");
                    englishLanguageButton.setText("ENG -> HEB");
                    break;
            }
            // A non-empty lastPartialText is the condition for a request. The query carries the
            // fixed ime prefix plus lang, the trimmed typedBuffer URL-encoded, and num=10.
            // Example: typedBuffer " nam" is sent as text=nam.
            if (!lastPartialText.isEmpty()) {
                // The endpoint base comes from the "suggestion_server" preference, with a built-in
                // default when it is not set.
                String url = PreferenceManager.getDefaultSharedPreferences(this).getString("suggestion_server", "https://www.google.com/inputtools/request") + "?ime=transliteration%5Fen%5F" + lang + "&text=" + Uri.encode(typedBuffer.trim())
                        + "&num=10&cp=0&cs=0&ie=utf-8&oe=utf-8&nocache=1355671585459";

                // The previous word's list is dropped, so space cannot apply it to this word.
                suggestionList = new ArrayList<String>();
                new SuggestionTask().execute(url);
            }
        } else {
            // Offline, the previous candidates are dropped so space cannot apply them.
            suggestionList = new ArrayList<String>();
            suggestionText.setText("Turn on the internet");
        }
    }

    /**
     * Blanks the text of all eight key_N views and hides imkey_0 to imkey_6. The keys themselves
     * stay visible until showKeys hides them.
     */
    private void clearSuggestionKeys() {
        int i;
        TextView txtView;
        View imgview;
        for (i = 0; i < 8; i++) {
            txtView = findViewById(getResources().getIdentifier("key_" + i, "id", packageName));
            txtView.setText(" ");
            // Separator views are handled only for indexes 0 to 6 here.
            if (i < 7) {
                imgview = findViewById(getResources().getIdentifier(("imkey_" + i), "id", packageName));
                imgview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the row, writes lastCh into the char_pressed view, then lays out the candidates from
     * index 0. The task passes "" while loading and the first candidate once results arrive.
     */
    public void showSuggestions(ArrayList<String> suggestions, CharSequence lastCh) {
        clearSuggestionKeys();
        TextView ch = findViewById(R.id.char_pressed);
        ch.setText(lastCh);

        showKeys(suggestions, 0);

    }

    /**
     * Shows either the candidate scroll or the status text, never both.
     */
    public void setSuggestionVisible(boolean b) {
        if (b) {
            suggestionScroll.setVisibility(View.VISIBLE);
            suggestionText.setVisibility(View.GONE);
        } else {
            suggestionScroll.setVisibility(View.GONE);
            suggestionText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * One HTTP request per instance. doInBackground runs on a worker thread, and onPreExecute and
     * onPostExecute run on the main thread, which is why only they touch views and suggestionList.
     */
    public class SuggestionTask extends AsyncTask<String, String, String> {

        /**
         * Placeholder list local to each task, so the loading entry never reaches suggestionList.
         */
        ArrayList<String> loadingList = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            // An empty Headers object replaces any headers on the builder, so the request carries
            // only what OkHttp adds itself.
            Headers headers = new Headers.Builder().build();
            Request.Builder reqBuilder = new Request.Builder();
            reqBuilder.url(params[0]);
            reqBuilder.headers(headers);
            Request request = reqBuilder.build();
            try {
                Response response = httpClient.newCall(request).execute();

                // A successful reply is returned as its whole body string. Any other status closes
                // the response and falls through to null, which onPostExecute treats as offline.
                if (response.isSuccessful()) {
                    String jsonResponse = response.body().string();
                    return jsonResponse;
                }
                response.close();
            } catch (IOException e) {
                // Network failures are logged and also end in null.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a single "Loading" entry as the only candidate and hides pressedImage and the
            // status text while waiting.
            loadingList.add("Loading");
            showSuggestions(loadingList, "");
            setSuggestionVisible(true);
            pressedImage.setVisibility(View.INVISIBLE);
            suggestionText.setVisibility(View.GONE);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null means the request failed or the status was not successful, so the row is hidden
            // and the offline message shown.
            if (result == null) {
                suggestionText.setText("Turn on the internet");
                setSuggestionVisible(false);
            } else {
                try {
                    // Expects a top-level array whose element 1 is an array whose element 0 is
                    // another array. Element 1 of that innermost array is the candidate list, and
                    // any shape mismatch throws JSONException.
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {

                        JSONArray jsonArray2 = jsonArray.getJSONArray(1);
                        JSONArray jsonArray3 = jsonArray2.getJSONArray(0);

                        // Only index 1 of the innermost array fills suggestionList; other indexes
                        // are skipped.
                        for (int j = 0; j < jsonArray3.length(); j++) {

                            switch (j) {
                                case 0:
                                    jsonArray3.getString(j);
                                    break;
                                case 1:
                                    // The candidate array is read as its JSON text, stripped of
                                    // brackets and quotes, then split on commas. Example:
                                    // ["na","nam"] becomes "na,nam" and then [na, nam].
                                    String data = jsonArray3.getString(j)
                                            .replaceAll("\\[", "")
                                            .replaceAll("\\]", "")
                                            .replaceAll("\"", "")
                                            .replaceAll("\"", "");

                                    String[] suggestionArray = data.split(",");
                                    suggestionList = new ArrayList<String>();
                                    for (int i = 0; i < suggestionArray.length; i++) {
                                        suggestionList.add(suggestionArray[i]);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }


                    }
                } catch (JSONException e) {
                    // On a parse error the list stays empty, as the request left it, and no
                    // candidates are shown below.
                    e.printStackTrace();
                }

                // Candidates are shown only when at least one was parsed, and the first one is
                // also echoed in the char_pressed view.
                if (suggestionList != null && !suggestionList.isEmpty()) {
                    showSuggestions(suggestionList, suggestionList.get(0));
                    setSuggestionVisible(true);
                    pressedImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Splices each result word in at the caret. Every word is built from the same snapshot, so
     * later results overwrite earlier ones instead of adding up. Example: before "hi" and results
     * [a, b] give "hi a " and then "hi b ".
     */
    @Override
    public void i(List<String> results) {
        for (String suggestedWord: results) {
            int start = noteEditText.getSelectionStart();
            // Captures the caret split only for the first result after suggestionsPending was
            // false, so the words that follow replace one another.
            if (!suggestionsPending) {
                textBeforeCursor = noteEditText.getText().toString().substring(0, start);
                textAfterCursor = noteEditText.getText().toString().substring(start);
            }
            suggestionsPending = true;

            // At the very start of the text no leading space is added. Since finalString still
            // counts a space, the caret lands after the trailing space in that case: "ok" gives
            // "ok " with the caret at 3.
            if(textBeforeCursor.equals("")) {
                noteEditText.setText(textBeforeCursor + suggestedWord + " " + textAfterCursor);
            }else {
                noteEditText.setText(textBeforeCursor + " " + suggestedWord + " " + textAfterCursor);
            }

            // Elsewhere the caret sits just before the trailing space. Example: before "hi" and
            // word "yes" give "hi yes " with the caret at 6.
            String finalString = textBeforeCursor + " " + suggestedWord;
            noteEditText.setSelection(finalString.length());
        }
    }

    /**
     * Clears suggestionsPending and, while recordingState is 0, calls e_2.a().h() when c() is
     * true, then e(). It then repeats the startup sequence on two timers, with any exception from
     * the first calls ignored.
     */
    @Override
    public void e(String result) {
        suggestionsPending = false;
        // Nothing more happens when recording has already been stopped.
        if(recordingState == 0) {
            try {
                if(e_2.a().c()){
                    e_2.a().h();
                }
                e_2.a().e();

            }catch (Exception e){}
            // After 50ms: e_2.b, locale rebuild, then e_2.a().d(). After 200ms: e_2.a().f(this).
            // The 50ms step therefore runs before f.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    e_2.b(NotePadActivity.this,getPackageName(),ttsInit);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        speechLocale = Locale.forLanguageTag(speechLanguageTag);
                    } else {
                        String[] locales = speechLanguageTag.split("-");
                        if(locales.length>=2) {
                            speechLocale = new Locale(locales[0], locales[1]);
                        }else {
                            speechLocale = new Locale(locales[0]);
                        }
                    }
                    e_2.a().d(speechLocale);
                }
            },50);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        e_2.a().f(NotePadActivity.this);
                    } catch (h_2 | h.a.a.c_2 e) {
                        e.printStackTrace();
                    }
                }
            },200);
        }
    }

    /**
     * Gives focus back to the note field.
     */
    @Override
    public void l() {
        noteEditText.requestFocus();
    }

    @Override
    public void onDialogDismissed(int dialogId) {}

    /**
     * Value ignored.
     */
    @Override
    public void f(float db) {}

    /**
     * Back press first ends any recording, then takes the first matching case. A visible custom
     * keyboard is only hidden. Otherwise unsaved text asks for confirmation, and an empty editor
     * leaves at once for MyNotesActivity when the note had a title, or for MainActivity when it
     * did not.
     */
    @Override
    public void onBackPressed() {
        // Resets the recording UI and calls h() and then e() only when c() returns true. The
        // navigation checks below still run in the same press.
        if(recordingState==0){
            recordingState = 1;
            loadingIndicator.setVisibility(View.GONE);
            startText.setText("Start");
            speakButton.setImageResource(R.mipmap.recording);
            try {
                if(e_2.a().c()){
                    e_2.a().h();
                    e_2.a().e();
                }
            }catch (Exception e){}
        }
        // Hiding the keyboard uses up this press; the user must press back again to leave.
        if (keyboardLayout.getVisibility() == View.VISIBLE){
            hideKeyboard(noteEditText);
            keyboardButton.setAlpha(0.3f);
        } else if (noteEditText.getText().toString().length() != 0) {
            if (noteTitle.length() > 0) {
                // An existing note whose text still equals originalNoteText leaves without a
                // prompt. Changes to color or style alone do not count as unsaved.
                if (originalNoteText.equals(noteEditText.getText().toString())) {
                    Intent intentMessage = new Intent(this, MyNotesActivity.class);
                    startActivity(intentMessage);
                    finish();
                } else {
                    new AlertDialog.Builder(NotePadActivity.this)
                            .setMessage("Do you want to go back without updating your note?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent intentMessage = new Intent(NotePadActivity.this, MyNotesActivity.class);
                                    startActivity(intentMessage);
                                    finish();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    //do nothing
                                }
                            })
                            .show();
                }
            } else {
                new AlertDialog.Builder(NotePadActivity.this)
                        .setMessage("Do you want to go back without saving your note?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intentMessage = new Intent(NotePadActivity.this, MainActivity.class);
                                startActivity(intentMessage);
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                //do nothing
                            }
                        })
                        .show();
            }
        } else {
            // With empty text, a titled note returns to MyNotesActivity and a new note to
            // MainActivity.
            if (noteTitle.length() > 0) {
                Intent intentMessage = new Intent(this, MyNotesActivity.class);
                startActivity(intentMessage);
                finish();
            } else {
                Intent intentMessage = new Intent(this, MainActivity.class);
                startActivity(intentMessage);
                finish();
            }
        }
    }

    /**
     * Builds the screen in a fixed order: layout, ads, views, language, intent extras, button
     * listeners, speech setup, HTTP client, packageName, suggestion keys, then the language
     * toggles. Listeners that reference fields assigned later in this method rely on running only
     * after it returns.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int sdkVersion = Build.VERSION.SDK_INT;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_note_pad);

        // Both ads start loading at creation. The interstitial is shown only after a save from the
        // title dialog.
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));
        interstitialAd.loadAd();

        bannerAd = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();




        infoText = (TextView) findViewById(R.id.info_text);



        mainNoteLayout = (RelativeLayout) findViewById(R.id.mainnote_editlayout);
        editTextParamLayout = (RelativeLayout) findViewById(R.id.edittextparam);
        languageText = (TextView) findViewById(R.id.language_text);
        noteBackground = (ImageView) findViewById(R.id.main_notepad_text_bg);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference gives the default language, and the intent's "language" extra may replace
        // it below for an existing note.
        selectedLanguage = preferences.getString("selected_language", "English");

        noteEditText = (EditText) findViewById(R.id.main_notepad_text);
        // From API 21, focusing the note field no longer opens the system keyboard on its own;
        // toggleInputMethod opens it explicitly.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            noteEditText.setShowSoftInputOnFocus(false);
        }
        // Resizes the note area when the system keyboard appears for English, French and
        // Indonesian. Other languages are handled by adjustEditLayout.
        noteEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                View root = noteEditText.getRootView();
                if(selectedLanguage.equals("English")||selectedLanguage.equals("French")||selectedLanguage.equals("Indonesian")){
                    if (isKeyboardVisible(root)) {
                        keyboardButton.setAlpha(1f);
                        // The margin is the hidden height minus 100dp. Example: a 1000px gap at
                        // density 3 gives 1000 − 300 = 700px.
                        int height = keyboardTopOffset;

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainNoteLayout.getWidth(), editLayoutHeight);
                        params.setMargins(0, 0, 0, (int) (height - dpToPx(100,NotePadActivity.this)));
                        setNoteLayoutParams(params);
                        noteEditText.setPadding(5,5,5,5);
                    } else {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainNoteLayout.getWidth(), editLayoutHeight);
                        params.setMargins(0, 0, 0, 0);
                        setNoteLayoutParams(params);
                        keyboardButton.setAlpha(0.3f);
                        noteEditText.setPadding(5,5,5, (int) dpToPx (35,NotePadActivity.this));

                    }
                }
            }
        });
        // Shows the info text only for an empty note and the copy and share buttons only for a
        // non-empty one. copyButton and shareButton are assigned just below, before the intent
        // extras set any text.
        noteEditText.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            } @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Reads the field itself instead of the callback arguments, so the check always
                // sees the full current text.
                if(noteEditText.getText().length()==0){
                    infoText.setVisibility(View.VISIBLE);
                    copyButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                }else{
                    infoText.setVisibility(View.GONE);
                    copyButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                }
            }
        });
        copyButton = (ImageView) findViewById(R.id.copy_btn);
        copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Copy, share, save, the style buttons, the keyboard button and clear all refuse
                // with a toast while recordingState is 0.
                if(recordingState==0){
                    Toast.makeText(NotePadActivity.this,"Stop recording", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(NotePadActivity.this, "Note text copied", Toast.LENGTH_SHORT).show();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the whole note body as plain text.
                    ClipData clip = ClipData.newPlainText("Text Copied", noteEditText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                }
            }
        });

        shareButton = (ImageView) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(recordingState==0){
                    Toast.makeText(NotePadActivity.this,"Stop recording", Toast.LENGTH_SHORT).show();
                }else {
                    // Shares the body as text/plain through the system chooser.
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, noteEditText.getText().toString());
                    startActivity(Intent.createChooser(shareIntent, "Share Using.."));
                }

            }
        });

        boldButton = (ImageView) findViewById(R.id.boldfontstyle_btn);
        italicButton = (ImageView) findViewById(R.id.italicfontstyle_btn);

        titleText = (TextView) findViewById(R.id.tv_title);

        // Extras present means an existing note is being edited. It expects message, title,
        // position, textcolor, backgroundcolor, textstyle, textsize and language in the same
        // formats the save code writes.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            noteBody = bundle.getString("message");
            noteTitle = bundle.getString("title");

            titleText.setText("Edit Note");
            noteId = bundle.getInt("position");
            textColorValue = bundle.getString("textcolor");
            backgroundColorValue = bundle.getString("backgroundcolor");
            // textstyle is "<bold>_<italic>", for example "true_false". A missing extra throws
            // here before the try block below.
            boldFlag = Boolean.parseBoolean(bundle.getString("textstyle").split("_")[0]);
            italicFlag = Boolean.parseBoolean(bundle.getString("textstyle").split("_")[1]);
            // textsize is "<size>_<millis>_<language>" as written on save, so only the first field
            // is the size. Example: "17_<millis>_Hindi" gives 17.
            fontSize = Integer.parseInt(bundle.getString("textsize").split("_")[0]);
            // This replaces the preference language, so the keyboard and speech settings follow
            // the note's language.
            selectedLanguage = bundle.getString("language");


                try {
                    // Recorded before setText so later comparisons treat the loaded text as
                    // unchanged.
                    originalNoteText = noteBody;
                    noteEditText.setText(noteBody);
                    // Colors are stored as decimal int strings. If parsing fails, the rest of this
                    // styling block is skipped and the defaults stay.
                    noteEditText.setTextColor(Integer.parseInt(textColorValue));
                    noteBackground.setBackgroundColor(Integer.parseInt(backgroundColorValue));
                    backgroundColor = Integer.parseInt(backgroundColorValue);
                    // Button alpha 1 marks an active style, and 0.3 an inactive one, throughout
                    // the screen.
                    if (italicFlag && boldFlag) {
                        boldButton.setAlpha(1f);
                        italicButton.setAlpha(1f);
                        noteEditText.setTypeface(noteEditText.getTypeface(), Typeface.BOLD_ITALIC);

                    } else if (boldFlag) {
                        boldButton.setAlpha(1f);
                        noteEditText.setTypeface(noteEditText.getTypeface(), Typeface.BOLD);
                    } else if (italicFlag) {
                        italicButton.setAlpha(1f);
                        noteEditText.setTypeface(noteEditText.getTypeface(), Typeface.ITALIC);
                    } else {
                        // With neither flag set, the default typeface is used.
                        noteEditText.setTypeface(null, Typeface.NORMAL);
                    }
                    // The single-argument setTextSize uses sp units.
                    noteEditText.setTextSize(fontSize);
                }catch (Exception e){
                    e.printStackTrace();
                }



        } else {
            titleText.setText("Write Note");
        }

        languageText.setText(selectedLanguage);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        // Every layout pass of the main layout re-runs adjustEditLayout, which setNoteLayoutParams
        // keeps from looping.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustEditLayout());
        titleEdit = (EditText) findViewById(R.id.edit_title_save);
        // On touch-down, the custom keyboard opens for the title field when the language needs
        // one. Returning false lets the EditText still handle the touch normally.
        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // System-keyboard languages are skipped here; the save button opens their keyboard
                // itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(selectedLanguage.equals("English")||selectedLanguage.equals("French")||selectedLanguage.equals("Indonesian")){

                    }else {
                        toggleInputMethod((EditText) v);
                    }
                }

                // Stops parents from intercepting the gesture until it ends, so scrolling inside
                // the title field is not taken over.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        saveLayout = (RelativeLayout) findViewById(R.id.save_layout);

        // Saving has three outcomes: an empty note gives a toast; an existing note with unchanged
        // text is updated at once with its old title; otherwise the title dialog opens.
        saveBtn = (ImageView) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(recordingState==0){
                    Toast.makeText(NotePadActivity.this,"Stop recording", Toast.LENGTH_SHORT).show();
                }else {
                    if (noteEditText.getText().toString().length() == 0) {
                        Toast.makeText(NotePadActivity.this, "Text is empty to save", Toast.LENGTH_SHORT).show();
                    } else if (noteTitle.length() > 0 && originalNoteText.equals(noteEditText.getText().toString())) {
                        // The note is written with the current color, style and a new timestamp
                        // even though the text matched.
                        noteDb.openWritable();
                        // Fields saved: id, title, body, text color int, background int,
                        // "<bold>_<italic>", and "<size>_<millis>_<language>", the last two being
                        // the formats onCreate parses back.
                        noteDb.updateNote(noteId,noteTitle,noteEditText.getText().toString()
                                ,noteEditText.getCurrentTextColor()+"", backgroundColor+"",boldFlag+"_"+italicFlag,fontSize+"_"+System.currentTimeMillis()+"_"+selectedLanguage);
                        noteDb.close();
                        Intent intentMessage = new Intent(NotePadActivity.this, MyNotesActivity.class);
                        startActivity(intentMessage);
                        finish();
                    }else{
                        // Both keyboards are closed first so the title overlay is not covered.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
                        if (keyboardLayout.getVisibility() == View.VISIBLE){
                            hideKeyboard(noteEditText);
                            keyboardButton.setAlpha(0.3f);
                        }
                        // An existing note's title is placed in the field for editing; a new
                        // note's title field is left as it was.
                        if(noteTitle.length()>0){
                            titleEdit.setText(noteTitle);
                        }
                        saveLayout.setVisibility(View.VISIBLE);
                        toggleInputMethod(titleEdit);
                        // toggleInputMethod has just turned off show-on-focus. For system-keyboard
                        // languages it is turned back on so focusing the title field brings up the
                        // keyboard.
                        if(selectedLanguage.equals("English")||selectedLanguage.equals("French")||selectedLanguage.equals("Indonesian")){

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                titleEdit.setShowSoftInputOnFocus(true);

                            }
                        }
                        titleEdit.requestFocus();

                    }
                }
            }
        });

        // Closing the overlay saves nothing. It also hides whichever keyboard was open for the
        // title field.
        closeSaveButton = (ImageView) findViewById(R.id.close_save_dialog);
        closeSaveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
                if (keyboardLayout.getVisibility() == View.VISIBLE){
                    hideKeyboard(titleEdit);
                    keyboardButton.setAlpha(0.3f);
                }
            }
        });

        // One helper per activity. Each write opens it writable and closes it right after.
        noteDb = new NoteDatabase(this);
        saveButton = (ImageView) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A title is required. A non-empty noteTitle decides below between update and
                // insert.
                if(titleEdit.getText().toString().length()==0){
                    Toast.makeText(NotePadActivity.this,"Enter title to save",Toast.LENGTH_SHORT).show();
                }else {
                    hideKeyboard(titleEdit);
                    keyboardButton.setAlpha(0.3f);
                    // Moves focus back to the note field before the activity leaves.
                    noteEditText.getParent().requestChildFocus(noteEditText,noteEditText);
                    // A non-empty noteTitle means the note came from the intent, so it is updated
                    // at noteId with the title from the field. Otherwise a new row is
                    // inserted.
                    if(noteTitle.length()>0){
                        Toast.makeText(NotePadActivity.this,"Note Updated",Toast.LENGTH_SHORT).show();
                        noteDb.openWritable();
                        noteDb.updateNote(noteId,titleEdit.getText().toString(),noteEditText.getText().toString()
                                ,noteEditText.getCurrentTextColor()+"", backgroundColor+"",boldFlag+"_"+italicFlag,fontSize+"_"+System.currentTimeMillis()+"_"+selectedLanguage);
                        noteDb.close();
                        Intent intentMessage = new Intent(NotePadActivity.this,MyNotesActivity.class);
                        startActivity(intentMessage);
                        finish();
                    }else {
                        Toast.makeText(NotePadActivity.this,"Note Saved",Toast.LENGTH_SHORT).show();
                        noteDb.openWritable();
                        noteDb.insertNote(titleEdit.getText().toString(),noteEditText.getText().toString()
                                ,noteEditText.getCurrentTextColor()+"", backgroundColor+"",boldFlag+"_"+italicFlag,fontSize+"_"+System.currentTimeMillis()+"_"+selectedLanguage);
                        noteDb.close();
                        Intent intentMessage = new Intent(NotePadActivity.this,MyNotesActivity.class);
                        startActivity(intentMessage);
                        finish();
                    }
                    // finish() does not return early from this method, so the interstitial may
                    // still show while the activity closes.
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        });




        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.aviloading);
        startText = (TextView) findViewById(R.id.start_text);
        speakButton = (ImageView) findViewById(R.id.speak_btn);
        // Requires a network in both directions of the toggle. recordingState 1 starts a session
        // and 0 stops it.
        speakButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Offline, only a toast is shown and recordingState stays as it was.
                if(isNetworkConnected()){

                    // Start: switch the UI to Stop, make the note field focusable, end any running
                    // session, run e_2.b and d() with the language locale, then call f(this) 100ms
                    // later.
                    if(recordingState==1){
                        recordingState = 0;
                        loadingIndicator.setVisibility(View.VISIBLE);
                        startText.setText("Stop");
                        speakButton.setImageResource(R.mipmap.record_animation);
                        // The note field must take focus so l() and the result callback can act on
                        // it.
                        noteEditText.setFocusableInTouchMode(true);
                        try {
                            // h() then e() only if c() reports true; any exception is swallowed so
                            // starting still goes on.
                            if(e_2.a().c()){
                                e_2.a().h();
                                e_2.a().e();
                            }
                        }catch (Exception e){}
                        // Same three-step setup as onCreate and e(): b, then locale rebuild, then
                        // d().
                        e_2.b(NotePadActivity.this,getPackageName(),ttsInit);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            speechLocale = Locale.forLanguageTag(speechLanguageTag);
                        } else {
                            String[] locales = speechLanguageTag.split("-");
                            if(locales.length>=2) {
                                speechLocale = new Locale(locales[0], locales[1]);
                            }else {
                                speechLocale = new Locale(locales[0]);
                            }
                        }
                        e_2.a().d(speechLocale);

                        // f(this) is deferred by 100ms so the setup calls above run first.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    e_2.a().f(NotePadActivity.this);
                                } catch (h_2 | h.a.a.c_2 e) {
                                    e.printStackTrace();
                                }
                            }
                        },100);
                    }else{
                        // Stop: reset the UI and call h() if c() is true. Unlike back press, e()
                        // is not called here.
                        recordingState = 1;
                        loadingIndicator.setVisibility(View.GONE);
                        startText.setText("Start");
                        speakButton.setImageResource(R.mipmap.recording);
                        try {
                            if(e_2.a().c()){
                                e_2.a().h();
                            }
                        }catch (Exception e){}
                    }

                }else{
                    Toast.makeText(NotePadActivity.this,"Turn on the internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // While recording, periodically restarts listening if the speech engine has failed
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Only while recording. The check itself costs one call to c(); the log line makes
                // a second call.
                if(recordingState==0) {
                    // A normal return from c() does nothing more. Only an exception leads to the
                    // 50ms and 200ms re-setup below.
                    try {
                        Log.e("isListening", e_2.a().c() + " :::");
                        e_2.a().c();
                    } catch (Exception e) {
                        // Same 50ms setup and 200ms f(this) sequence as in e().
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                e_2.b(NotePadActivity.this, getPackageName(), ttsInit);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    speechLocale = Locale.forLanguageTag(speechLanguageTag);
                                } else {
                                    String[] locales = speechLanguageTag.split("-");
                                    if (locales.length >= 2) {
                                        speechLocale = new Locale(locales[0], locales[1]);
                                    } else {
                                        speechLocale = new Locale(locales[0]);
                                    }
                                }
                                e_2.a().d(speechLocale);
                            }
                        }, 50);


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    e_2.a().f(NotePadActivity.this);
                                } catch (h_2 | h.a.a.c_2 e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 200);
                    }
                }

                // Reposts itself unconditionally, so the check repeats every refreshDelay ms in
                // either state until onDestroy removes it.
                uiHandler.postDelayed(this, refreshDelay);
            }
        }, refreshDelay);

        // The picker result comes back through onColorSelected, so the target is set before the
        // picker opens.
        fontColorButton = (ImageView) findViewById(R.id.fontcolor_btn);
        fontColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(recordingState==0){
                    Toast.makeText(NotePadActivity.this,"Stop recording", Toast.LENGTH_SHORT).show();
                }else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
                    if (keyboardLayout.getVisibility() == View.VISIBLE){
                        hideKeyboard(noteEditText);
                        keyboardButton.setAlpha(0.3f);
                    }
                    // False routes the picked color to the text.
                    isEditingBackground = false;
                    fontColorButton.setAlpha(1f);
                    // Lights the button for 200ms as press feedback, then dims it back to the
                    // inactive alpha.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fontColorButton.setAlpha(0.3f);
                        }
                    }, 200);
                    // Seeded with the current text color; alpha and shade controls are enabled.
                    ColorPickerDialog.Builder picker = ColorPickerDialog.newBuilder();
                    picker.setShowAlphaSlider(true);
                    picker.setShowColorShades(true);
                    picker.setColor(noteEditText.getCurrentTextColor());
                    picker.show(NotePadActivity.this);
                }
            }
        });

        // Toggles the keyboard for the note field: hide the custom keyboard if it is up, otherwise
        // focus the field and let toggleInputMethod pick the system or custom one.
        keyboardButton = (ImageView) findViewById(R.id.keyboard_btn);
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(recordingState==0){
                    Toast.makeText(NotePadActivity.this,"Stop recording", Toast.LENGTH_SHORT).show();
                }else {
                    // Only the custom keyboard's visibility is checked, so for system-keyboard
                    // languages this press always takes the show/toggle branch.
                    if (keyboardLayout.getVisibility() == View.VISIBLE){
                        hideKeyboard(noteEditText);
                        keyboardButton.setAlpha(0.3f);
                    }else {
                        keyboardButton.setAlpha(1f);
                        noteEditText.requestFocus();
                        toggleInputMethod(noteEditText);
                    }
                }
            }
        });

        // Flips boldFlag and applies the style that matches both flags. The saved style string is
        // built from these flags, not from the typeface.
        boldButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(recordingState==0){
                    Toast.makeText(NotePadActivity.this,"Stop recording", Toast.LENGTH_SHORT).show();
                }else {
                    if (boldFlag) {
                        boldFlag = false;
                        boldButton.setAlpha(0.3f);

                        if (italicFlag) {
                            noteEditText.setTypeface(noteEditText.getTypeface(), Typeface.ITALIC);
                        } else {
                            // Neither flag left: the typeface is reset to null with NORMAL, so no
                            // bold or italic carries over from the current typeface.
                            noteEditText.setTypeface(null, Typeface.NORMAL);
                        }

                    } else {
                        boldFlag = true;
                        boldButton.setAlpha(1f);
                        if (italicFlag) {
                            noteEditText.setTypeface(noteEditText.getTypeface(), Typeface.BOLD_ITALIC);
                        } else {
                            noteEditText.setTypeface(noteEditText.getTypeface(), Typeface.BOLD);
                        }
                    }
                }
            }
        });
        // Mirror of the bold button with the roles of the two flags swapped.
        italicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(recordingState==0){
                    Toast.makeText(NotePadActivity.this,"Stop recording", Toast.LENGTH_SHORT).show();
                }else {
                    if (italicFlag) {
                        italicFlag = false;
                        italicButton.setAlpha(0.3f);
                        if (boldFlag) {
                            noteEditText.setTypeface(noteEditText.getTypeface(), Typeface.BOLD);
                        } else {
                            noteEditText.setTypeface(null, Typeface.NORMAL);
                        }
                    } else {
                        italicFlag = true;
                        italicButton.setAlpha(1f);
                        if (boldFlag) {
                            noteEditText.setTypeface(noteEditText.getTypeface(), Typeface.BOLD_ITALIC);
                        } else {
                            noteEditText.setTypeface(noteEditText.getTypeface(), Typeface.ITALIC);
                        }

                    }
                }
            }
        });

        // Opens a dialog with a live preview. fontSize and the note's size change only when Apply
        // is pressed.
        fontSizeButton = (ImageView) findViewById(R.id.fontsize_btn);
        fontSizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(recordingState==0){
                    Toast.makeText(NotePadActivity.this,"Stop recording", Toast.LENGTH_SHORT).show();
                }else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
                    if (keyboardLayout.getVisibility() == View.VISIBLE){
                        hideKeyboard(noteEditText);
                        keyboardButton.setAlpha(0.3f);
                    }
                    fontSizeButton.setAlpha(1f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fontSizeButton.setAlpha(0.3f);
                        }
                    }, 200);
                    // Transparent, title-less dialog built from change_font_size_layout.
                    final Dialog dialog = new Dialog(NotePadActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setContentView(R.layout.change_font_size_layout);

                    ImageView closePopup = dialog.findViewById(R.id.close_dialog);
                    closePopup.setOnClickListener(v1 -> dialog.dismiss());

                    TextView seektxt = dialog.findViewById(R.id.seektxt);
                    final TextView previewtext = dialog.findViewById(R.id.previewtext_size);
                    SeekBar seekBar = dialog.findViewById(R.id.textsize_seek);

                    // Seek range 0..30 with an offset of 10 gives sizes 10 to 40. Example:
                    // fontSize 17 starts at progress 7.
                    seekBar.setMax(30);
                    seekBar.setProgress(fontSize - 10);
                    seektxt.setText(fontSize + "");
                    previewtext.setTextSize(fontSize);
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {

                            // Only the label and preview follow the bar while dragging.
                            int value = progress;
                            value += 10;
                            seektxt.setText(value + "");
                            previewtext.setTextSize(value);
                        }
                    });

                    ImageView applyPopup = dialog.findViewById(R.id.appply_btn);
                    applyPopup.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Commits the bar value plus 10 to both fontSize and the note field.
                            fontSize = (seekBar.getProgress() + 10);
                            noteEditText.setTextSize(seekBar.getProgress() + 10);

                        }
                    });
                    dialog.show();
                }
            }
        });

        // Same flow as the font color button, but it targets the background and seeds the picker
        // with backgroundColor.
        bgColorButton = (ImageView) findViewById(R.id.bgcolor_btn);
        bgColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(recordingState==0){
                    Toast.makeText(NotePadActivity.this,"Stop recording", Toast.LENGTH_SHORT).show();
                }else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
                    if (keyboardLayout.getVisibility() == View.VISIBLE){
                        hideKeyboard(noteEditText);
                        keyboardButton.setAlpha(0.3f);
                    }
                    // True routes the picked color to the background and to backgroundColor for
                    // saving.
                    isEditingBackground = true;
                    bgColorButton.setAlpha(1f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bgColorButton.setAlpha(0.3f);
                        }
                    }, 200);
                    ColorPickerDialog.Builder picker = ColorPickerDialog.newBuilder();
                    picker.setShowAlphaSlider(true);
                    picker.setShowColorShades(true);
                    picker.setColor(backgroundColor);
                    picker.show(NotePadActivity.this);
                }
            }
        });

        clearButton = (ImageView) findViewById(R.id.clearnotes_btn);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The press flash happens even while recording, before the recording check.
                clearButton.setAlpha(1f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearButton.setAlpha(0.3f);
                    }
                }, 200);
                if(recordingState==0){
                    Toast.makeText(NotePadActivity.this,"Stop recording", Toast.LENGTH_SHORT).show();
                }else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
                    if (keyboardLayout.getVisibility() == View.VISIBLE){
                        hideKeyboard(noteEditText);
                        keyboardButton.setAlpha(0.3f);
                    }
                    // Asks before wiping the text. The dialog cannot be dismissed without
                    // choosing, and only the note field is emptied; nothing is written to the
                    // database.
                    AlertDialog alert = new AlertDialog.Builder(NotePadActivity.this)
                            .setMessage("Do you really want to reset note text?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    noteEditText.setText("");
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //do nothing
                                }
                            })
                            .create();
                    alert.setCancelable(false);
                    alert.show();

                }
            }
        });
        // Keyboard views are looked up only here, after the button listeners that use them were
        // set. Those listeners run later, so the fields are assigned by then.
        keyboardView = (CustomKeyboardView) findViewById(R.id.customKeyboardView);
        keyboardLayout =    (RelativeLayout) findViewById(R.id.keyboardView_layout);
        languageKeyboardButton = (TextView) findViewById(R.id.language_keyboard);
        englishLanguageButton = (TextView) findViewById(R.id.english_language_keyboard);
        suggestionText = (TextView) findViewById(R.id.suggestion_text);





        // Sets the speech tag and the two toggle labels per language. English, French and
        // Indonesian have no case, so the tag stays empty and the labels keep their layout text.
        switch (selectedLanguage) {
            case "Bangla/Bengali":
                speechLanguageTag = "bn-IN";
                languageKeyboardButton.setText("BAN/BEN");
                englishLanguageButton.setText("ENG -> BAN/BEN");
                break;
            case "Hindi":
                speechLanguageTag = "hi-IN";
                languageKeyboardButton.setText("HIN");
                englishLanguageButton.setText("ENG -> HIN");
                break;
            case "Gujarati":
                speechLanguageTag = "gu-IN";
                languageKeyboardButton.setText("GUJ");
                englishLanguageButton.setText("ENG -> GUJ");
                break;
            case "Marathi":
                speechLanguageTag = "mr-IN";
                languageKeyboardButton.setText("MAR");
                englishLanguageButton.setText("ENG -> MAR");
                break;
            case "Punjabi":
                // Punjabi's tag includes a script subtag. Before API 21 it is split on '-', giving
                // language "pa" and country "Guru".
                speechLanguageTag = "pa-Guru-IN";
                languageKeyboardButton.setText("PUN");
                englishLanguageButton.setText("ENG -> PUN");
                break;
            case "Kannada":
                speechLanguageTag = "kn-IN";
                languageKeyboardButton.setText("KAN");
                englishLanguageButton.setText("ENG -> KAN");
                break;
            case "Nepali":
                speechLanguageTag = "ne-NP";
                languageKeyboardButton.setText("NEP");
                englishLanguageButton.setText("ENG -> NEP");
                break;
            case "Telugu":
                speechLanguageTag = "te-IN";
                languageKeyboardButton.setText("TEL");
                englishLanguageButton.setText("ENG -> TEL");
                break;
            case "Malayalam":
                speechLanguageTag = "ml-IN";
                languageKeyboardButton.setText("MAL");
                englishLanguageButton.setText("ENG -> MAL");
                break;
            case "Tamil":
                speechLanguageTag = "ta-IN";
                languageKeyboardButton.setText("TAM");
                englishLanguageButton.setText("ENG -> TAM");
                break;
            case "Urdu":
                speechLanguageTag = "ur-IN";
                languageKeyboardButton.setText("URD");
                englishLanguageButton.setText("ENG -> URD");
                break;
            case "Arabic":
                speechLanguageTag = "ar-IL";
                languageKeyboardButton.setText("ARA");
                englishLanguageButton.setText("ENG -> ARA");
                break;
            case "Sinhalese":
                speechLanguageTag = "si-LK";
                languageKeyboardButton.setText("SIN");
                englishLanguageButton.setText("ENG -> SIN");
                break;
            case "Russian":
                speechLanguageTag = "ru-RU";
                languageKeyboardButton.setText("RUS");
                englishLanguageButton.setText("ENG -> RUS");
                break;
            case "Serbian":
                speechLanguageTag = "sr-RS";
                languageKeyboardButton.setText("SER");
                englishLanguageButton.setText("ENG -> SER");
                break;
            case "Amharic":
                speechLanguageTag = "am-ET";
                languageKeyboardButton.setText("AMH");
                englishLanguageButton.setText("ENG -> AMH");
                break;
            case "Hebrew":
                speechLanguageTag = "iw-IL";
                languageKeyboardButton.setText("HEB");
                englishLanguageButton.setText("ENG -> HEB");
                break;


        }
        // Initial speech setup in the same order as every restart: b, locale, d.
        e_2.b(this, getPackageName(), ttsInit);
        // From API 21 the tag is parsed as a BCP 47 tag. Older versions split on '-' and use the
        // first one or two parts, so an empty tag gives a Locale with an empty language.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            speechLocale = Locale.forLanguageTag(speechLanguageTag);
        } else {
            String[] locales = speechLanguageTag.split("-");
            if(locales.length>=2) {
                speechLocale = new Locale(locales[0], locales[1]);
            }else {
                speechLocale = new Locale(locales[0]);
            }
        }
        e_2.a().d(speechLocale);


        // One client for the activity, shared by every SuggestionTask. It must exist before
        // updateSuggestions can run.
        httpClient = new OkHttpClient();
        // Static, because showKeys and clearSuggestionKeys resolve view ids by name through it.
        packageName = this.getPackageName();

        // Same view as the earlier lookup; it is looked up again here next to the other suggestion
        // views.
        suggestionText = (TextView) findViewById(R.id.suggestion_text);
        suggestionLayout = (RelativeLayout) findViewById(R.id.suggestion_layout);

        suggestionScroll = (HorizontalScrollView) findViewById(R.id.suggestion_layout_scroll);
        pressedImage = (ImageView) findViewById(R.id.image_pressed);
        // Direct references for the click listeners, while showKeys finds the same views by name.
        key0View = (TextView) findViewById(R.id.key_0);
        key1View = (TextView) findViewById(R.id.key_1);
        key2View = (TextView) findViewById(R.id.key_2);
        key3View = (TextView) findViewById(R.id.key_3);
        key4View = (TextView) findViewById(R.id.key_4);
        key5View = (TextView) findViewById(R.id.key_5);
        key6View = (TextView) findViewById(R.id.key_6);
        key7View = (TextView) findViewById(R.id.key_7);



        // Replaces the text after the last space or newline before the caret with this key's text
        // plus a space, leaves the caret after it and clears typedBuffer. Example: "hello wor|ld"
        // with key "world" gives "hello world |ld". The other seven keys repeat this.
        key0View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int start = activeEditText.getSelectionStart();
                String beforeCursor = activeEditText.getText().toString().substring(0, start);
                String newText = key0View.getText() + " ";

                // Math.max picks whichever of the last space or last newline is nearer the caret.
                // When neither exists, -1 + 1 gives 0, so the whole text before the caret is
                // replaced.
                activeEditText.getText().replace(Math.max(beforeCursor.lastIndexOf(" "), beforeCursor.lastIndexOf("\n")) + 1, start, newText);

                typedBuffer = "";
                setSuggestionVisible(false);
            }
        });
        key1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int start = activeEditText.getSelectionStart();
                String beforeCursor = activeEditText.getText().toString().substring(0, start);
                String newText = key1View.getText() + " ";

                activeEditText.getText().replace(Math.max(beforeCursor.lastIndexOf(" "), beforeCursor.lastIndexOf("\n")) + 1, start, newText);

                typedBuffer = "";
                setSuggestionVisible(false);
            }
        });
        key2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int start = activeEditText.getSelectionStart();
                String beforeCursor = activeEditText.getText().toString().substring(0, start);
                String newText = key2View.getText() + " ";

                activeEditText.getText().replace(Math.max(beforeCursor.lastIndexOf(" "), beforeCursor.lastIndexOf("\n")) + 1, start, newText);

                typedBuffer = "";
                setSuggestionVisible(false);
            }
        });
        key3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int start = activeEditText.getSelectionStart();
                String beforeCursor = activeEditText.getText().toString().substring(0, start);
                String newText = key3View.getText() + " ";

                activeEditText.getText().replace(Math.max(beforeCursor.lastIndexOf(" "), beforeCursor.lastIndexOf("\n")) + 1, start, newText);

                typedBuffer = "";
                setSuggestionVisible(false);
            }
        });
        key4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int start = activeEditText.getSelectionStart();
                String beforeCursor = activeEditText.getText().toString().substring(0, start);
                String newText = key4View.getText() + " ";

                activeEditText.getText().replace(Math.max(beforeCursor.lastIndexOf(" "), beforeCursor.lastIndexOf("\n")) + 1, start, newText);

                typedBuffer = "";
                setSuggestionVisible(false);
            }
        });
        key5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int start = activeEditText.getSelectionStart();
                String beforeCursor = activeEditText.getText().toString().substring(0, start);
                String newText = key5View.getText() + " ";

                activeEditText.getText().replace(Math.max(beforeCursor.lastIndexOf(" "), beforeCursor.lastIndexOf("\n")) + 1, start, newText);

                typedBuffer = "";
                setSuggestionVisible(false);
            }
        });
        key6View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int start = activeEditText.getSelectionStart();
                String beforeCursor = activeEditText.getText().toString().substring(0, start);
                String newText = key6View.getText() + " ";

                activeEditText.getText().replace(Math.max(beforeCursor.lastIndexOf(" "), beforeCursor.lastIndexOf("\n")) + 1, start, newText);

                typedBuffer = "";
                setSuggestionVisible(false);
            }
        });
        key7View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int start = activeEditText.getSelectionStart();
                String beforeCursor = activeEditText.getText().toString().substring(0, start);
                String newText = key7View.getText() + " ";

                activeEditText.getText().replace(Math.max(beforeCursor.lastIndexOf(" "), beforeCursor.lastIndexOf("\n")) + 1, start, newText);

                typedBuffer = "";
                setSuggestionVisible(false);
            }
        });



        // Switches to the native layout: the suggestion bar is hidden, this button is highlighted,
        // and the keyboard is rebuilt for activeEditText with transliteration off.
        languageKeyboardButton = (TextView) findViewById(R.id.language_keyboard);
        languageKeyboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                suggestionLayout.setVisibility(View.GONE);
                englishLanguageButton.setTextColor(Color.parseColor("#1C2F37"));
                englishLanguageButton.setBackgroundResource(R.drawable.empty);
                languageKeyboardButton.setBackgroundResource(R.drawable.keyboard_selection);
                languageKeyboardButton.setTextColor(Color.parseColor("#ffffff"));
                // The two flags are always set opposite here, and showCustomKeyboard reads both.
                useKeyboardLayout = true;
                transliterationMode = false;
                toggleInputMethod(activeEditText);
            }
        });

        // Switches to English-to-language transliteration: the suggestion bar is shown, this
        // button is highlighted, and the keyboard is rebuilt with an English layout.
        englishLanguageButton = (TextView) findViewById(R.id.english_language_keyboard);
        englishLanguageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                suggestionLayout.setVisibility(View.VISIBLE);
                englishLanguageButton.setTextColor(Color.parseColor("#ffffff"));
                languageKeyboardButton.setBackgroundResource(R.drawable.empty);
                englishLanguageButton.setBackgroundResource(R.drawable.keyboard_selection);
                languageKeyboardButton.setTextColor(Color.parseColor("#1C2F37"));
                useKeyboardLayout = false;
                transliterationMode = true;
                // A space is appended at the end of non-empty text, not at the caret, so the first
                // transliterated word starts a new word.
                if(activeEditText.getText().length()>0){
                    activeEditText.append(" ");
                }
                toggleInputMethod(activeEditText);
                // Refreshes the labels as updateSuggestions does, without sending a request.
                if (isNetworkConnected()) {
                    suggestionText.setText("Type to get suggestions");
                    switch (selectedLanguage) {
                        case "Nepali":
                            languageKeyboardButton.setText("NEP");
                            englishLanguageButton.setText("ENG -> NEP");
                            break;
                        case "Hindi":
                            languageKeyboardButton.setText("HIN");
                            englishLanguageButton.setText("ENG -> HIN");
                            break;
                        case "Marathi":
                            languageKeyboardButton.setText("MAR");
                            englishLanguageButton.setText("ENG -> MAR");
                            break;
                        case "Telugu":
                            languageKeyboardButton.setText("TEL");
                            englishLanguageButton.setText("ENG -> TEL");
                            break;
                        case "Punjabi":
                            languageKeyboardButton.setText("PUN");
                            englishLanguageButton.setText("ENG -> PUN");
                            break;
                        case "Bangla/Bengali":
                            languageKeyboardButton.setText("BAN/BEN");
                            englishLanguageButton.setText("ENG -> BAN/BEN");
                            break;
                        case "Tamil":
                            languageKeyboardButton.setText("TAM");
                            englishLanguageButton.setText("ENG -> TAM");
                            break;
                        case "Malayalam":
                            languageKeyboardButton.setText("MAL");
                            englishLanguageButton.setText("ENG -> MAL");
                            break;
                        case "Sinhalese":
                            languageKeyboardButton.setText("SIN");
                            englishLanguageButton.setText("ENG -> SIN");
                            break;
                        case "Urdu":
                            languageKeyboardButton.setText("URD");
                            englishLanguageButton.setText("ENG -> URD");
                            break;
                        case "Gujarati":
                            languageKeyboardButton.setText("GUJ");
                            englishLanguageButton.setText("ENG -> GUJ");
                            break;
                        case "Kannada":
                            languageKeyboardButton.setText("KAN");
                            englishLanguageButton.setText("ENG -> KAN");
                            break;
                        case "Amharic":
                            languageKeyboardButton.setText("AMH");
                            englishLanguageButton.setText("ENG -> AMH");
                            break;
                        case "Arabic":
                            languageKeyboardButton.setText("ARA");
                            englishLanguageButton.setText("ENG -> ARA");
                            break;
                        case "Russian":
                            languageKeyboardButton.setText("RUS");
                            englishLanguageButton.setText("ENG -> RUS");
                            break;
                        case "Serbian":
                            languageKeyboardButton.setText("SER");
                            englishLanguageButton.setText("ENG -> SER");
                            break;
                        case "Hebrew":
                            languageKeyboardButton.setText("HEB");
                            englishLanguageButton.setText("ENG -> HEB");
                            break;

                    }
                } else {
                    // Offline, the candidates are cleared and the message shown, while
                    // transliteration mode stays on.
                    suggestionList = new ArrayList<String>();
                    suggestionText.setText("Turn on the internet");
                }
            }
        });

    }
    /**
     * Releases both ads and stops the periodic recording check before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        if (bannerAd != null) {
            bannerAd.destroy();
        }if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // e() is called on the way out and any exception is ignored, so teardown continues.
        try{
            e_2.a().e();
        }catch (Exception e){}
        super.onDestroy();
    }
    /**
     * Every return to the screen starts with the custom keyboard hidden; the keyboard button's
     * alpha is not reset here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        keyboardLayout.setVisibility(View.GONE);
    }
    /**
     * Leaving the screen ends recording: the UI is reset and h() is called if c() is true.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(recordingState==0){
            recordingState = 1;
            loadingIndicator.setVisibility(View.GONE);
            startText.setText("Start");
            speakButton.setImageResource(R.mipmap.recording);
            try {
                if(e_2.a().c()){
                    e_2.a().h();
                }
            }catch (Exception e){}
        }
    }
    /**
     * Closes both the system keyboard for v's window and the in-app keyboard container.
     */
    private void hideKeyboard(EditText v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        keyboardLayout.setVisibility(View.GONE);
    }

    /**
     * activeEditText is set first because the key listener and suggestion keys act on it.
     * useKeyboardLayout picks the native layout, and transliterationMode then overrides it with an
     * English one. A new listener is built every time, so its vowel list follows the current
     * selectedLanguage. When no layout was chosen, the system keyboard is shown instead.
     */
    private void showCustomKeyboard(Activity context, EditText v, CustomKeyboardView inputDevice) {
        Keyboard mKeyboard = null;
        activeEditText = v;


        // Key previews are turned off for every custom layout.
        inputDevice.setPreviewEnabled(false);
        if (useKeyboardLayout) {
            // Marathi and Nepali share the Hindi layout. Languages not listed leave mKeyboard
            // null, which leads to the system keyboard below.
            switch (selectedLanguage) {
                case "Bangla/Bengali":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_bengali1);
                    break;
                case "Hindi":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_hindi1);
                    break;
                case "Urdu":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_urdu1);
                    break;
                case "Gujarati":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_gujarati1);
                    break;
                case "Kannada":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_kannada1);
                    break;
                case "Marathi":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_hindi1);
                    break;
                case "Punjabi":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_punjabi1);
                    break;
                case "Nepali":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_hindi1);
                    break;
                case "Telugu":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_telugu1);
                    break;
                case "Tamil":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_tamil1);
                    break;
                case "Amharic":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_amharic1);
                    break;
                case "Malayalam":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_malayalam1);
                    break;
                case "Sinhalese":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_sinhala1);
                    break;
                case "Arabic":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_arabic1);
                    break;
                case "Hebrew":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_hebrew1);
                    break;
                case "Russian":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_russian1);
                    break;
                case "Serbian":
                    mKeyboard = new Keyboard(context, R.xml.keyboard_serbian1);
                    break;
            }

        }

        // Hindi, Marathi, Nepali, Bangla/Bengali, Punjabi and Kannada get second_english1, and
        // every other language gets english1, replacing any native layout chosen above.
        if (transliterationMode) {
            switch (selectedLanguage) {
                case "Hindi":
                case "Marathi":
                case "Nepali":
                    mKeyboard = new Keyboard(this, R.xml.keyboard_second_english1);
                    break;
                case "Bangla/Bengali":
                case "Punjabi":
                case "Kannada":
                    mKeyboard = new Keyboard(this, R.xml.keyboard_second_english1);
                    break;
                default:
                    mKeyboard = new Keyboard(this, R.xml.keyboard_english1);
                    break;
            }
        }
        // A non-null layout shows the in-app keyboard with a new listener bound to v.
        if (mKeyboard != null) {
            inputDevice.setKeyboard(mKeyboard);
            inputDevice.setOnKeyboardActionListener(createKeyListener(v, inputDevice));
            v.requestFocus();
            keyboardLayout.setVisibility(View.VISIBLE);
        } else {
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    /**
     * Chooses the system or the in-app keyboard for v according to selectedLanguage. Every call
     * clears typedBuffer, so switching fields or modes starts a new transliteration word.
     */
    private void toggleInputMethod(EditText v) {
        int sdkVersion = Build.VERSION.SDK_INT;
        typedBuffer = "";
        switch (selectedLanguage) {
            case "English":
            case "French":
            case "Indonesian":
                // Show-on-focus is turned off either way, so focus alone never brings up the
                // system keyboard.
                if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    v.setShowSoftInputOnFocus(false);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // toggleSoftInputFromWindow flips the system keyboard, so calling this twice hides
                // it again.
                imm.toggleSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                break;
            // Custom-keyboard languages hide the system keyboard first so only the in-app one is
            // visible.
            default:
                if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    v.setShowSoftInputOnFocus(false);
                }
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showCustomKeyboard(this, v, keyboardView);
                break;
        }
    }
    /**
     * Applies the picked color according to isEditingBackground. backgroundColor is kept in a
     * field for saving, while the text color is read back from the field at save time.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        if(isEditingBackground) {
            backgroundColor = color;
            noteBackground.setBackgroundColor(color);
        }else{
            noteEditText.setTextColor(color);
        }
    }
}
