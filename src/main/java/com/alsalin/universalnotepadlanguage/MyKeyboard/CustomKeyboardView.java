/*
 * Relabels the vowel keys of a KeyboardView for nine scripts, each backed by a vowel list and a
 * sign list of equal length. Every per-language set method funnels into showVowelRow, which turns
 * a key code into a list index, picks either the plain vowel or consonant plus sign, and redraws.
 * getLabelForCode reads key labels and keeps the last one found in lastLabel. setMalayalamMarks
 * later uses that value as its consonant, so a lookup has to happen before that call.
 */
package com.alsalin.universalnotepadlanguage.MyKeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The in-app script keyboard. Keys with codes -201 to -220 form the vowel row: code -201 - i
 * shows entry i of the current language's vowel list. After a consonant key the row shows that
 * consonant joined with each vowel sign instead, so pressing key i turns the consonant just typed
 * into its syllable (the key listeners delete one character before inserting a label that
 * contains none of the language's vowels).
 */
public class CustomKeyboardView extends KeyboardView {
    // Each vowel list matches the one the key listeners test labels against, entry for entry.
    // In the sign lists, entry i is the sign added to a consonant for vowel i ("" keeps the bare
    // consonant); null keeps the vowel's own label, used where that entry is already a sign and
    // the listeners insert it as it is.
    private static final String[] HINDI_VOWELS = {"\u0905", "\u0906", "\u0907", "\u0908", "\u0909", "\u090a", "\u090f", "\u0910", "\u0913", "\u0914", "\u0905\u0902", "\u0905\u0903", "\u090b", "\u0905\u094d", "\u0912"};
    /**
     * Entry 0 of every sign list is empty, so key -201 shows the bare consonant after a consonant
     * press. A sign list must be at least as long as its vowel list, because showVowelRow reads
     * signs[i] for every i below vowels.length.
     */
    private static final String[] HINDI_SIGNS = {"", "\u093e", "\u093f", "\u0940", "\u0941", "\u0942", "\u0947", "\u0948", "\u094b", "\u094c", "\u0902", "\u0903", "\u0943", "\u094d", "\u094a"};
    private static final String[] BENGALI_VOWELS = {"\u0985", "\u0986", "\u0987", "\u0988", "\u0989", "\u098a", "\u098f", "\u0990", "\u0993", "\u0994", "\u098b", "\u0985\u09cd"};
    private static final String[] BENGALI_SIGNS = {"", "\u09be", "\u09bf", "\u09c0", "\u09c1", "\u09c2", "\u09c7", "\u09c8", "\u09cb", "\u09cc", "\u09c3", "\u09cd"};
    private static final String[] GUJARATI_VOWELS = {"\u0a85", "\u0a86", "\u0a87", "\u0a88", "\u0a89", "\u0a8a", "\u0a8f", "\u0a90", "\u0a93", "\u0a94", "\u0a85\u0a82", "\u0a85\u0a83", "\u0a8b", "\u0a8d", "\u0a91"};
    private static final String[] GUJARATI_SIGNS = {"", "\u0abe", "\u0abf", "\u0ac0", "\u0ac1", "\u0ac2", "\u0ac7", "\u0ac8", "\u0acb", "\u0acc", "\u0a82", "\u0a83", "\u0ac3", "\u0ac5", "\u0ac9"};
    /**
     * This list and the Telugu one have 17 entries, the most of any script, so keys coded -218 to
     * -220 are always blanked for them.
     */
    private static final String[] PUNJABI_VOWELS = {"\u0a05", "\u0a06", "\u0a07", "\u0a08", "\u0a09", "\u0a0a", "\u0a0f", "\u0a10", "\u0a13", "\u0a14", "\u0a70", "\u0a02", "\u0a71", "\u0a4d\u0a30", "\u0a3c\u0a4d", "\u0a4d", "\u0a3c"};
    /**
     * Entries 10 to 16 are null, so after a consonant those seven keys still show their own
     * vowel-list labels rather than consonant plus sign.
     */
    private static final String[] PUNJABI_SIGNS = {"", "\u0a3e", "\u0a3f", "\u0a40", "\u0a41", "\u0a42", "\u0a47", "\u0a48", "\u0a4b", "\u0a4c", null, null, null, null, null, null, null};
    private static final String[] KANNADA_VOWELS = {"\u0c85", "\u0c86", "\u0c87", "\u0c88", "\u0c89", "\u0c8a", "\u0c8b", "\u0c8e", "\u0c8f", "\u0c90", "\u0c92", "\u0c93", "\u0c94", "\u0c82"};
    /**
     * The last entry is null, so key -214 (index 13) keeps its own label after a consonant.
     */
    private static final String[] KANNADA_SIGNS = {"", "\u0cbe", "\u0cbf", "\u0cc0", "\u0cc1", "\u0cc2", "\u0cc3", "\u0cc6", "\u0cc7", "\u0cc8", "\u0cca", "\u0ccb", "\u0ccc", null};
    private static final String[] TELUGU_VOWELS = {"\u0c05", "\u0c06", "\u0c07", "\u0c08", "\u0c09", "\u0c0a", "\u0c0b", "\u0c60", "\u0c0e", "\u0c0f", "\u0c10", "\u0c12", "\u0c13", "\u0c14", "\u0c02", "\u0c03", "\u0c4d"};
    /**
     * Entries 14 to 16 are null, so keys -215 to -217 keep their own labels after a consonant.
     */
    private static final String[] TELUGU_SIGNS = {"", "\u0c3e", "\u0c3f", "\u0c40", "\u0c41", "\u0c42", "\u0c43", "\u0c44", "\u0c46", "\u0c47", "\u0c48", "\u0c4a", "\u0c4b", "\u0c4c", null, null, null};
    /**
     * At 10 entries this is the shortest list, so keys -211 to -220 get empty labels for Tamil.
     */
    private static final String[] TAMIL_VOWELS = {"\u0b85", "\u0b86", "\u0b87", "\u0b88", "\u0b89", "\u0b8a", "\u0b8e", "\u0b8f", "\u0b90", "\u0b92"};
    private static final String[] TAMIL_SIGNS = {"", "\u0bbe", "\u0bbf", "\u0bc0", "\u0bc1", "\u0bc2", "\u0bc6", "\u0bc7", "\u0bc8", "\u0bca"};
    private static final String[] MALAYALAM_VOWELS = {"\u0d05", "\u0d06", "\u0d07", "\u0d08", "\u0d09", "\u0d0a", "\u0d0e", "\u0d0f", "\u0d10", "\u0d12", "\u0d13", "\u0d14", "\u0d0b"};
    private static final String[] MALAYALAM_SIGNS = {"", "\u0d3e", "\u0d3f", "\u0d40", "\u0d41", "\u0d42", "\u0d46", "\u0d47", "\u0d48", "\u0d4a", "\u0d4b", "\u0d4c", "\u0d43"};
    private static final String[] SINHALA_VOWELS = {"\u0d85", "\u0d86", "\u0d87", "\u0d88", "\u0d89", "\u0d8a", "\u0d8b", "\u0d8c", "\u0d8d", "\u0d91", "\u0d92", "\u0d93", "\u0d94", "\u0d95", "\u0d96"};
    private static final String[] SINHALA_SIGNS = {"", "\u0dcf", "\u0dd0", "\u0dd1", "\u0dd2", "\u0dd3", "\u0dd4", "\u0dd6", "\u0dd8", "\u0dd9", "\u0dda", "\u0ddb", "\u0ddc", "\u0ddd", "\u0dde"};

    /** The label getLabelForCode returned last; setMalayalamMarks joins the signs to it. */
    private String lastLabel;

    /**
     * Layout inflation calls this two-argument form; both constructors only pass through to
     * KeyboardView.
     */
    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the label of the current keyboard's first key whose primary code is code, or null
     * when there is no such key or it has no label. A label found is also remembered.
     */
    public String getLabelForCode(int code) {
        // With no keyboard attached nothing is looked up, and lastLabel keeps whatever it held.
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return null;
        }
        // Only each key's first code is compared, and the scan stops at the first match, so a
        // later key with the same primary code is never returned.
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes != null && key.codes.length > 0 && key.codes[0] == code) {
                // A matching key without a label ends the search with null and leaves lastLabel
                // holding the previous label.
                if (key.label == null) {
                    return null;
                }
                // Stored before returning, so setMalayalamMarks can reuse it without another
                // lookup.
                lastLabel = key.label.toString();
                return lastLabel;
            }
        }
        return null;
    }

    public void setHindiVowels() {
        showVowelRow(HINDI_VOWELS, HINDI_SIGNS, null);
    }

    public void setBengaliVowels() {
        showVowelRow(BENGALI_VOWELS, BENGALI_SIGNS, null);
    }

    public void setGujaratiVowels() {
        showVowelRow(GUJARATI_VOWELS, GUJARATI_SIGNS, null);
    }

    public void setPunjabiVowels() {
        showVowelRow(PUNJABI_VOWELS, PUNJABI_SIGNS, null);
    }

    public void setKannadaVowels() {
        showVowelRow(KANNADA_VOWELS, KANNADA_SIGNS, null);
    }

    public void setTeluguVowels() {
        showVowelRow(TELUGU_VOWELS, TELUGU_SIGNS, null);
    }

    public void setTamilVowels() {
        showVowelRow(TAMIL_VOWELS, TAMIL_SIGNS, null);
    }

    public void setMalayalamVowels() {
        showVowelRow(MALAYALAM_VOWELS, MALAYALAM_SIGNS, null);
    }

    public void setSinhalaVowels() {
        showVowelRow(SINHALA_VOWELS, SINHALA_SIGNS, null);
    }

    /** Also serves Marathi and Nepali, which share the Devanagari layouts. */
    public void setHindiMatras(String consonant) {
        // The consonant is only concatenated, so passing null here shows the plain vowels exactly
        // as setHindiVowels does.
        showVowelRow(HINDI_VOWELS, HINDI_SIGNS, consonant);
    }

    public void setBengaliMatras(String consonant) {
        showVowelRow(BENGALI_VOWELS, BENGALI_SIGNS, consonant);
    }

    public void setGujaratiMatras(String consonant) {
        showVowelRow(GUJARATI_VOWELS, GUJARATI_SIGNS, consonant);
    }

    public void setPunjabiMatras(String consonant) {
        showVowelRow(PUNJABI_VOWELS, PUNJABI_SIGNS, consonant);
    }

    public void setKannadaMatras(String consonant) {
        showVowelRow(KANNADA_VOWELS, KANNADA_SIGNS, consonant);
    }

    public void setTeluguMatras(String consonant) {
        showVowelRow(TELUGU_VOWELS, TELUGU_SIGNS, consonant);
    }

    public void setTamilMatras(String consonant) {
        showVowelRow(TAMIL_VOWELS, TAMIL_SIGNS, consonant);
    }

    public void setSinhalaMatras(String consonant) {
        showVowelRow(SINHALA_VOWELS, SINHALA_SIGNS, consonant);
    }

    /** Malayalam's listeners pass no label: the consonant is the label looked up last. */
    public void setMalayalamMarks() {
        // Until a label has been found, lastLabel is null and the row shows plain vowels instead
        // of syllables.
        showVowelRow(MALAYALAM_VOWELS, MALAYALAM_SIGNS, lastLabel);
    }

    /**
     * Relabels the vowel row of the current keyboard and redraws. With a null consonant the row
     * shows the vowels; otherwise the consonant joined with each sign. Keys past the end of the
     * list get an empty label. A keyboard without a vowel row is left as it is.
     */
    private void showVowelRow(String[] vowels, String[] signs, String consonant) {
        Keyboard keyboard = getKeyboard();
        // Without a keyboard there are no keys to relabel and no redraw is requested.
        if (keyboard == null) {
            return;
        }
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Row codes run downward from -201, so a key belongs to the row only when its first
            // code lies between -220 and -201 inclusive; -200 and -221 are both skipped.
            if (key.codes == null || key.codes.length == 0 || key.codes[0] > -201 || key.codes[0] < -220) {
                continue;
            }
            // Maps the code to an index: -201 gives 0, -205 gives 4, -220 gives 19.
            int i = -201 - key.codes[0];
            // Example with Tamil's 10 entries: key -212 gives i = 11, which is past the end, so
            // its label is cleared instead of indexing out of range.
            if (i >= vowels.length) {
                key.label = "";
            } else if (consonant == null || signs[i] == null) {
                key.label = vowels[i];
            } else {
                // Example: code -203 after consonant c gives i = 2 and the label c followed by
                // signs[2]; code -201 joins c with the empty sign and so shows c alone.
                key.label = consonant + signs[i];
            }
        }
        // Setting Key.label does not repaint by itself; invalidateAllKeys makes the view redraw
        // every key with its new label.
        invalidateAllKeys();
    }
}
