/*
 * Starts renaming a note title from the options popup: it closes the popup, records the note's
 * index and language on the list activity, shows the activity's rename panel filled with the
 * current title and brings up the keyboard. It then labels the activity's two keyboard buttons
 * with a code for the note's language. All state it changes lives in fields of the activity
 * reached through the owner's adapter.
 */
package com.alsalin.universalnotepadlanguage;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

class RenameTitleListener implements View.OnClickListener {
    final NoteOptionsListener owner;
    final PopupWindow popupWindow;

    RenameTitleListener(NoteOptionsListener owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    public void onClick(View view) {
        // Dismissing first takes the popup off screen before the rename panel and keyboard appear
        // over the list.
        this.popupWindow.dismiss();
        this.owner.adapter.activity.selectedNoteIndex = this.owner.position;
        // The third "_"-separated part of the note's size field holds its language
        this.owner.adapter.activity.language = this.owner.adapter.notes.get(this.owner.position).getTextSize().split("_")[2];
        this.owner.adapter.activity.renameLayout.setVisibility(View.VISIBLE);
        this.owner.adapter.activity.titleEditText.setText(this.owner.adapter.notes.get(this.owner.position).getTitle());
        this.owner.adapter.activity.showKeyboardForField(this.owner.adapter.activity.titleEditText);
        // Only English, French and Indonesian notes turn the system soft keyboard back on for
        // focus, and only on API 21 or later where setShowSoftInputOnFocus exists; for every other
        // language the field keeps whatever flag it already had.
        if ((this.owner.adapter.activity.language.equals("English") || this.owner.adapter.activity.language.equals("French") || this.owner.adapter.activity.language.equals("Indonesian")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.owner.adapter.activity.titleEditText.setShowSoftInputOnFocus(true);
        }
        this.owner.adapter.activity.titleEditText.requestFocus();
        // Maps the language name to a short code shown on one button and an "ENG -> code" label on
        // the other; for "Tamil" the buttons read "TAM" and "ENG -> TAM". Names must match exactly
        // and case-sensitively.
        switch (this.owner.adapter.activity.language) {
            case "Amharic":
                this.owner.adapter.activity.languageKeyboardButton.setText("AMH");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> AMH");
                return;
            case "Arabic":
                this.owner.adapter.activity.languageKeyboardButton.setText("ARA");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> ARA");
                return;
            // This is the one entry whose code has two forms, giving "BEN/BAN".
            case "Bangla/Bengali":
                this.owner.adapter.activity.languageKeyboardButton.setText("BEN/BAN");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> BEN/BAN");
                return;
            case "Gujarati":
                this.owner.adapter.activity.languageKeyboardButton.setText("GUJ");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> GUJ");
                return;
            case "Hebrew":
                this.owner.adapter.activity.languageKeyboardButton.setText("HEB");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> HEB");
                return;
            case "Hindi":
                this.owner.adapter.activity.languageKeyboardButton.setText("HIN");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> HIN");
                return;
            case "Kannada":
                this.owner.adapter.activity.languageKeyboardButton.setText("KAN");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> KAN");
                return;
            case "Malayalam":
                this.owner.adapter.activity.languageKeyboardButton.setText("MAL");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> MAL");
                return;
            case "Marathi":
                this.owner.adapter.activity.languageKeyboardButton.setText("MAR");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> MAR");
                return;
            case "Nepali":
                this.owner.adapter.activity.languageKeyboardButton.setText("NEP");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> NEP");
                return;
            case "Punjabi":
                this.owner.adapter.activity.languageKeyboardButton.setText("PUN");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> PUN");
                return;
            case "Russian":
                this.owner.adapter.activity.languageKeyboardButton.setText("RUS");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> RUS");
                return;
            case "Serbian":
                this.owner.adapter.activity.languageKeyboardButton.setText("SER");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> SER");
                return;
            case "Sinhalese":
                this.owner.adapter.activity.languageKeyboardButton.setText("SIN");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> SIN");
                return;
            case "Tamil":
                this.owner.adapter.activity.languageKeyboardButton.setText("TAM");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> TAM");
                return;
            case "Telugu":
                this.owner.adapter.activity.languageKeyboardButton.setText("TEL");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> TEL");
                return;
            case "Urdu":
                this.owner.adapter.activity.languageKeyboardButton.setText("URD");
                this.owner.adapter.activity.englishKeyboardButton.setText("ENG -> URD");
                return;
            // Any other language, such as English, French or Indonesian, leaves both buttons with
            // the text they already had.
            default:
                return;
        }
    }
}
