/*
 * Shows the privacy policy bundled in the app's assets in a WebView with JavaScript enabled; both
 * the back arrow and system back just finish the activity.
 */
package com.alsalin.universalnotepadlanguage;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PolicyActivity extends AppCompatActivity {
    ImageView backButton;
    WebView webView;

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishing directly means back never steps through the WebView's page history; it always
        // leaves the screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        this.backButton = (ImageView) findViewById(R.id.settingback);
        this.webView = (WebView) findViewById(R.id.webViewprivacy);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl("file:///android_asset/Sample_Privacy_Policy.html");
        this.backButton.setOnClickListener(view -> onBackClick(view));
    }
}
