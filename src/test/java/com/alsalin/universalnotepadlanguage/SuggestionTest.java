/*
 * Checks that Latin typed on the English keyboard page of NotePadActivity and of MyNotesActivity's
 * rename panel comes back as script suggestions, and that space or a tap on the first suggestion
 * commits one. setUp starts a TransliterationServer on a free local port, stores its URL under
 * "suggestion_server" and selects Hindi, all before any activity is built; tearDown stops the
 * server. The helpers send keys through the keyboard view's action listener instead of touch
 * events. awaitFirst keeps running the main looper while the HTTP requests run on other threads.
 * The offline test marks every network disconnected to show that nothing is requested.
 */
package com.alsalin.universalnotepadlanguage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.alsalin.universalnotepadlanguage.MyKeyboard.CustomKeyboardView;
import com.alsalin.universalnotepadlanguage.x.NoteDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import transliterationserver.TransliterationServer;

/** Suggestions in the editor and in the rename panel, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, and the URL below is built from the port actually
        // bound, so tests never collide on a fixed port.
        server = TransliterationServer.start(0);
        // commit() writes synchronously, so the preferences are stored before the test builds its
        // activity.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selected_language", "Hindi")
                .putString("suggestion_server", "http://127.0.0.1:" + server.getAddress().getPort() + "/inputtools/request").commit();
        // Robolectric's networks (MOBILE connected, WIFI not) carry no type name; a device's do.
        for (NetworkInfo ni : networks()) {
            // NetworkInfo has no public setter for the type name, so it is set by reflection: WIFI
            // entries get "WIFI" and all others "MOBILE".
            ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server without waiting for open exchanges.
        server.stop(0);
    }

    private NetworkInfo[] networks() {
        return ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
    }

    /** Types the word on the shown English page, one onText per letter as its keys send. */
    private static void type(CustomKeyboardView view, String word) {
        // getOnKeyboardActionListener is protected in KeyboardView, hence the reflective call.
        KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(view, "getOnKeyboardActionListener");
        for (char c : word.toCharArray()) {
            for (Keyboard.Key key : view.getKeyboard().getKeys()) {
                // A key without text gives "null", which never equals one character, and a letter
                // with no matching key is skipped without failing.
                if (String.valueOf(c).equals(String.valueOf(key.text))) {
                    // The break makes only the first matching key fire, so each letter yields
                    // exactly one onText.
                    listener.onText(key.text);
                    break;
                }
            }
        }
    }

    /** Presses the space key of the shown page. */
    private static void space(CustomKeyboardView view) {
        KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(view, "getOnKeyboardActionListener");
        // 32 is the space character's code, passed both as the primary code and as the only entry
        // of the codes array.
        listener.onKey(32, new int[]{32});
    }

    /** Lets the requests finish until key_0 shows the word (or 10 s pass) and returns key_0. */
    private static TextView awaitFirst(Activity a, String word) throws InterruptedException {
        TextView key0 = a.findViewById(R.id.key_0);
        // 400 rounds of 25 ms give the 10 s limit, and the loop ends as soon as key_0 shows the
        // word.
        for (int i = 0; i < 400 && !word.contentEquals(key0.getText()); i++) {
            // Runs the tasks queued on the main looper so far; without it nothing posted there
            // would run and key_0 would never change.
            shadowOf(Looper.getMainLooper()).idle();
            // The real sleep gives the server and request threads time to answer between idles.
            Thread.sleep(25);
        }
        // After a timeout this fails and shows the last text key_0 held.
        assertEquals(word, key0.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.suggestion_layout_scroll).getVisibility());
        return key0;
    }

    @Test
    public void editorTurnsLatinIntoScriptBySpaceOrTap() throws Exception {
        NotePadActivity a = Robolectric.buildActivity(NotePadActivity.class).setup().get();
        // The keyboard is opened first, then switched to its English page, whose keys carry the
        // Latin letters type() looks for.
        a.findViewById(R.id.keyboard_btn).performClick();
        a.findViewById(R.id.english_language_keyboard).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.suggestion_layout).getVisibility());
        type(a.keyboardView, "namaste");
        awaitFirst(a, "नमस्ते");
        space(a.keyboardView);
        // Space commits the shown first suggestion followed by a space.
        assertEquals("नमस्ते ", a.noteEditText.getText().toString());
        type(a.keyboardView, "bharat");
        awaitFirst(a, "भरत").performClick();
        assertEquals("नमस्ते भरत ", a.noteEditText.getText().toString());
        // A tap commits the word as space does, and afterwards the suggestion strip is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.suggestion_layout_scroll).getVisibility());
    }

    @Test
    public void editorSuggestionReplacesOnlyTheWordAtTheCaret() throws Exception {
        NotePadActivity a = Robolectric.buildActivity(NotePadActivity.class).setup().get();
        a.findViewById(R.id.keyboard_btn).performClick();
        a.findViewById(R.id.english_language_keyboard).performClick();
        a.noteEditText.setText("Hi\n\ntail");
        // Offset 3 falls just after "Hi\n", at the start of the empty second line, so the word
        // lands between the two newlines.
        a.noteEditText.setSelection(3);
        type(a.keyboardView, "namaste");
        awaitFirst(a, "नमस्ते").performClick();
        assertEquals("Hi\nनमस्ते \ntail", a.noteEditText.getText().toString());
        // Space before the new word's reply keeps the word: the last word's list is gone.
        type(a.keyboardView, "bharat");
        space(a.keyboardView);
        // The later reply still fills key_0, but "bharat" has already been committed in Latin.
        assertEquals("Hi\nनमस्ते bharat \ntail", a.noteEditText.getText().toString());
        awaitFirst(a, "भरत");
    }

    @Test
    public void offlineAsksForInternetAndSendsNothing() {
        // Every network is disconnected before the activity is built.
        for (NetworkInfo ni : networks()) shadowOf(ni).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        NotePadActivity a = Robolectric.buildActivity(NotePadActivity.class).setup().get();
        a.findViewById(R.id.keyboard_btn).performClick();
        a.findViewById(R.id.english_language_keyboard).performClick();
        type(a.keyboardView, "nam");
        // A request would show the strip with "Loading" at once.
        assertEquals(View.GONE, a.findViewById(R.id.suggestion_layout_scroll).getVisibility());
        // The message takes the place of the list in suggestion_text.
        assertEquals("Turn on the internet", ((TextView) a.findViewById(R.id.suggestion_text)).getText().toString());
        space(a.keyboardView);
        // With no suggestion, space inserts the typed Latin word unchanged.
        assertEquals("nam ", a.noteEditText.getText().toString());
    }

    @Test
    public void renamePanelSuggestsInTheNotesLanguage() throws Exception {
        NoteDatabase db = new NoteDatabase(app);
        db.openWritable();
        // The note's last field ends in "_Hindi", while the app language is switched to Russian
        // below, so Devanagari candidates show that the note's language decides.
        db.insertNote("Trip", "body", "-16777216", "-1", "false_false", "17_" + System.currentTimeMillis() + "_Hindi");
        db.close();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selected_language", "Russian").commit();
        MyNotesActivity m = Robolectric.buildActivity(MyNotesActivity.class).setup().get();
        m.notesList.getChildAt(0).findViewById(R.id.info_img).performClick();
        // The info icon opens a PopupWindow; the latest one is fetched from the application's
        // shadow to reach its rename entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rename_title).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.rename_layout).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.keyboardView_layout).getVisibility());
        // A Devanagari label on this key shows that the script keyboard follows the note (Hindi),
        // not the app setting.
        assertEquals("क", m.keyboardView.getLabelForCode(-400));
        // Space on the script keyboard goes in at the caret.
        m.titleEditText.setSelection(2);
        space(m.keyboardView);
        // Caret 2 lies inside "Trip", so the space splits it into "Tr ip".
        assertEquals("Tr ip", m.titleEditText.getText().toString());
        m.findViewById(R.id.english_language_keyboard).performClick();
        type(m.keyboardView, "namaste");
        awaitFirst(m, "नमस्ते").performClick();
        assertEquals("Tr नमस्ते ip ", m.titleEditText.getText().toString());
        type(m.keyboardView, "bharat");
        space(m.keyboardView);
        // Space before the reply arrives keeps "bharat" in Latin at the caret, as in the editor
        // test.
        assertEquals("Tr नमस्ते bharat ip ", m.titleEditText.getText().toString());
        awaitFirst(m, "भरत");
    }
}
