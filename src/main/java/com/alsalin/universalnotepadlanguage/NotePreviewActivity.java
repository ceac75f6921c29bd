/*
 * Displays a read-only preview of one note from intent extras, applying its stored colours, bold
 * or italic style and text size, and offers back and share buttons. All extras arrive as strings:
 * style and size are "_"-separated, and the colours are decimal integers. Fields filled in
 * onCreate are later read by the share button's listener.
 */
package com.alsalin.universalnotepadlanguage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NotePreviewActivity extends AppCompatActivity {

    ImageView backButton;
    String backgroundColor;
    TextView noteText;
    /**
     * Kept when the activity starts without extras; noteBody has no default, so sharing would then
     * put "null" in place of the body.
     */
    String noteTitle = "";
    Boolean isBold;
    Boolean isItalic;
    String textColor;
    /**
     * Used only when no extras arrive; otherwise it is replaced by the first part of the textsize
     * extra.
     */
    int textSize = 17;
    TextView titleText;
    RelativeLayout editLayout;
    String noteBody;

    ImageView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_preview);
        this.editLayout = (RelativeLayout) findViewById(R.id.edittextparam);

        this.backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotePreviewActivity.this.onBackPressed();
            }
        });

        this.shareButton = findViewById(R.id.btn_share);
        this.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The share text joins title, body and a download link built from this app's
                // package name, so it follows whichever package is running.
                String bodyData = "Title :\n" + NotePreviewActivity.this.noteTitle + "\n\nNote : \n" + NotePreviewActivity.this.noteBody + "\n\n\nI created this note using this amazing Universal Notepad - Take Notes in your Language app. Click the link to download now " + "http://play.google.com/store/apps/details?id=" + NotePreviewActivity.this.getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, bodyData);
                NotePreviewActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share Using.."));
            }
        });

        titleText = (TextView) findViewById(R.id.title_text);
        noteText = (TextView) findViewById(R.id.main_notepad_text);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.noteBody = bundle.getString("message");
            this.noteTitle = bundle.getString("title");
            this.textColor = bundle.getString("textcolor");
            this.backgroundColor = bundle.getString("backgroundcolor");
            // textstyle holds two parts such as "true_false", meaning bold but not italic;
            // Boolean.valueOf reads anything but "true" as false. A missing extra or one without
            // "_" throws here, outside the try.
            this.isBold = Boolean.valueOf(bundle.getString("textstyle").split("_")[0]);
            this.isItalic = Boolean.valueOf(bundle.getString("textstyle").split("_")[1]);
            // For "20_..." only the leading 20 is used; a non-numeric part throws
            // NumberFormatException outside the try.
            this.textSize = Integer.parseInt(bundle.getString("textsize").split("_")[0]);
            try {
                this.titleText.setText(this.noteTitle);
                this.noteText.setText(this.noteBody);
                // Colours are decimal strings of packed ARGB ints, e.g. "-16777216" is opaque
                // black; a parse failure is caught below and skips the remaining styling.
                this.noteText.setTextColor(Integer.parseInt(this.textColor));
                this.editLayout.setBackgroundColor(Integer.parseInt(this.backgroundColor));
                if (this.isItalic && this.isBold) {
                    // A null typeface resets to the default.
                    this.noteText.setTypeface(this.noteText.getTypeface(), Typeface.BOLD_ITALIC);
                } else if (this.isBold) {
                    this.noteText.setTypeface(this.noteText.getTypeface(), Typeface.BOLD);
                } else if (this.isItalic) {
                    this.noteText.setTypeface(this.noteText.getTypeface(), Typeface.ITALIC);
                } else {
                    this.noteText.setTypeface(null, Typeface.NORMAL);
                }
                // The single-argument setTextSize uses scaled pixels (sp).
                this.noteText.setTextSize(this.textSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
