/*
 * Drives the editor's in-app script keyboard under Robolectric: a test stores the chosen language
 * in the default preferences, builds NotePadActivity, shows the keyboard with its toggle button,
 * and then taps keys by their label through the action listener the editor gave the view. The page
 * on show is checked by comparing its labels, in order, with a freshly inflated Keyboard of the
 * expected XML resource. Note text is checked after the taps. Each call to open builds a new
 * activity, so no test depends on another's state.
 */
package com.alsalin.universalnotepadlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.view.View;

import com.alsalin.universalnotepadlanguage.MyKeyboard.CustomKeyboardView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The in-app script keyboard of the editor. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    /** Starts the editor with this language chosen and opens its keyboard with keyboard_btn. */
    private static NotePadActivity open(String language) {
        // commit() writes at once, so the language is stored before setup() creates the activity
        // that reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("selected_language", language).commit();
        NotePadActivity a = Robolectric.buildActivity(NotePadActivity.class).setup().get();
        // The keyboard starts hidden, so the click below is what shows it; the language name is
        // the message so a failure in the all-languages loop says which one broke.
        assertEquals(View.GONE, a.findViewById(R.id.keyboardView_layout).getVisibility());
        a.findViewById(R.id.keyboard_btn).performClick();
        assertEquals(language, View.VISIBLE, a.findViewById(R.id.keyboardView_layout).getVisibility());
        return a;
    }

    /** Sends the code of the shown key with this label to the listener the editor set, as a tap does. */
    private static void press(CustomKeyboardView view, String label) {
        // The listener is reached by reflection and called directly, which stands in for a touch
        // on the key.
        KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(view, "getOnKeyboardActionListener");
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Labels are CharSequences and may be null; String.valueOf turns null into "null", so
            // icon keys never match a real label. The first match on the current page wins, and
            // codes[0] is passed as the primary code with the whole array, as a tap passes them.
            if (label.equals(String.valueOf(key.label))) {
                listener.onKey(key.codes[0], key.codes);
                return;
            }
        }
        // A label that is not on the page now shown fails here instead of passing silently.
        fail("no key " + label);
    }

    /**
     * Joins labels with spaces, so two keyboards compare equal only when they have the same labels
     * in the same order; codes and key sizes are not compared.
     */
    private static String labels(Keyboard keyboard) {
        StringBuilder b = new StringBuilder();
        for (Keyboard.Key key : keyboard.getKeys()) b.append(key.label).append(' ');
        return b.toString();
    }

    private static void assertPage(NotePadActivity a, String page) {
        // Page "hindi1" resolves to the XML resource keyboard_hindi1.
        int id = a.getResources().getIdentifier("keyboard_" + page, "xml", a.getPackageName());
        assertEquals(page, labels(new Keyboard(a, id)), labels(a.keyboardView.getKeyboard()));
    }

    @Test
    public void hindiSyllablesPagesAndEditingKeys() {
        NotePadActivity a = open("Hindi");
        CustomKeyboardView kv = a.keyboardView;
        assertPage(a, "hindi1");
        press(kv, "क");
        // After a consonant, the key with code -203 shows that consonant joined to its vowel sign;
        // at 73 an empty note gives it back its bare vowel.
        assertEquals("कि", kv.getLabelForCode(-203));
        // Delete back to an empty note brings the vowels back.
        press(kv, "⌫");
        assertEquals("", a.noteEditText.getText().toString());
        assertEquals("इ", kv.getLabelForCode(-203));
        press(kv, "क");
        press(kv, "कि");
        // The result is "कि", not "ककि", so the joined key adds only the sign to the consonant
        // already in the note.
        assertEquals("कि", a.noteEditText.getText().toString());
        assertEquals("इ", kv.getLabelForCode(-203));
        // A vowel key whose label is a vowel is added as it is.
        press(kv, "अ");
        assertEquals("किअ", a.noteEditText.getText().toString());

        // The page keys go round hindi1 to hindi2 to hindi3 and back to hindi1; the apostrophe is
        // typed while page 3 is shown.
        press(kv, "ळड़");
        assertPage(a, "hindi2");
        press(kv, "१२३");
        assertPage(a, "hindi3");
        press(kv, "'");
        press(kv, "अक");
        assertPage(a, "hindi1");
        press(kv, "⏎");
        press(kv, "ह");
        assertEquals("किअ'\nह", a.noteEditText.getText().toString());
        // Backspace removes "ह" and leaves the newline, so the space lands after it.
        press(kv, "⌫");
        press(kv, "␣");
        assertEquals("किअ'\n ", a.noteEditText.getText().toString());

        // The same button hides the keyboard again.
        a.findViewById(R.id.keyboard_btn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.keyboardView_layout).getVisibility());
    }

    @Test
    public void lettersWithoutVowelSignsSpaceAndApostropheGoInAtTheCaret() {
        NotePadActivity a = open("Russian");
        for (String letter : new String[]{"м", "и", "р"}) press(a.keyboardView, letter);
        assertEquals("мир", a.noteEditText.getText().toString());
        // Space and apostrophe go in at the caret, as letters do.
        a.noteEditText.setSelection(1);
        press(a.keyboardView, "␣");
        press(a.keyboardView, "123");
        press(a.keyboardView, "'");
        assertEquals("м 'ир", a.noteEditText.getText().toString());
    }

    @Test
    public void everyLanguageOpensItsFirstPageAndEveryKeyboardLoads() throws Exception {
        // Pairs of language name and expected first page; Hindi, Marathi and Nepali all open
        // hindi1.
        String[] pages = {"Hindi", "hindi1", "Marathi", "hindi1", "Nepali", "hindi1", "Bangla/Bengali", "bengali1",
                "Gujarati", "gujarati1", "Punjabi", "punjabi1", "Kannada", "kannada1", "Telugu", "telugu1",
                "Tamil", "tamil1", "Malayalam", "malayalam1", "Sinhalese", "sinhala1", "Urdu", "urdu1",
                "Arabic", "arabic1", "Hebrew", "hebrew1", "Russian", "russian1", "Serbian", "serbian1",
                "Amharic", "amharic1"};
        for (int i = 0; i < pages.length; i += 2) assertPage(open(pages[i]), pages[i + 1]);

        Context app = RuntimeEnvironment.getApplication();
        // Every field of R.xml, keyboard or not, is a static resource id that must inflate to a
        // Keyboard with at least one key.
        for (Field f : R.xml.class.getFields()) {
            assertFalse(f.getName(), new Keyboard(app, f.getInt(null)).getKeys().isEmpty());
        }
    }
}
