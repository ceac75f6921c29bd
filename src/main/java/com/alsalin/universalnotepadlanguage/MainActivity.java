/*
 * Runs the app's start screen. onCreate places a banner ad and, using flags stored in the
 * activity's own preferences, decides whether this is the first launch. Start and My Notes both
 * ask for RECORD_AUDIO, and the answer comes back through onRequestPermissionsResult and
 * PermissionHelper to a result method. On the first launch, Start opens a language picker, and
 * picking a language opens NotePadActivity. The picker's adapter and the scroll helpers share the
 * "selected_language" key in the default shared preferences. Pressing back opens an exit dialog
 * that loads a native ad into itself.
 */
package com.alsalin.universalnotepadlanguage;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.alsalin.universalnotepadlanguage.Util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * The order of this array sets each row's position, so the scroll helpers look a language up
     * by its index here; the default "English" is index 3.
     */
    String[] languages ={"Amharic","Arabic","Bangla/Bengali","English","French","Gujarati","Hindi","Hebrew","Indonesian",
            "Kannada","Malayalam","Marathi","Nepali","Punjabi","Russian","Serbian","Sinhalese","Tamil","Telugu","Urdu"};
    RecyclerView languageList;
    /**
     * Set only in onCreate, from checkFirstRun, and read later by onStartPermissionResult and by
     * the adapter's click handler to decide whether choosing a language also opens the editor.
     */
    boolean firstRun=false;
    ImageView startButton,myNotesButton,changeLanguageButton,moreOptionsButton;
    LanguageAdapter languageAdapter;
    /**
     * languageDialog is reassigned by both showLanguageDialog and onStartPermissionResult, and the
     * adapter dismisses whichever one was built last.
     */
    Dialog languageDialog,exitDialog;
    /**
     * Shared by shareApp, showRateUsDialog and openPrivacyPolicy, which each dismiss the popup
     * made by the last showMoreOptionsPopup call.
     */
    PopupWindow popupWindow;
    String logTag = "Exit";
    private AdView bannerAd;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;




    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the activity directly; only the
        // exit dialog's Yes button calls finish.
        showExitDialog(MainActivity.this);
    }

    private void showExitDialog(Context context) {

        // A new dialog is built on every back press, and exitDialog must point to it before
        // loadNativeAd runs, because the ad callback looks up its container inside exitDialog.
        exitDialog = new Dialog(context);
        exitDialog.setContentView(R.layout.exit_dlg_view);
        exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        exitDialog.getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(exitDialog.getWindow().getAttributes());
        // The width comes from the whole display, for example 1080 px / 1.2 = 900 px.
        layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        layoutParams.dimAmount = 0.7f;
        // This is a plain assignment, not an OR, so it replaces every flag copied from the
        // window's attributes with the dim flag alone.
        layoutParams.flags= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        exitDialog.getWindow().setAttributes(layoutParams);
        exitDialog.show();


        loadNativeAd(context);


        TextView noButton = exitDialog.findViewById(R.id.No_btn);
        TextView yesButton = exitDialog.findViewById(R.id.Yes_btn);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Called only from onAdLoaded after checking that the ad is the current one, and fills the
     * exit dialog's container with the ad's text, media, icon and choices view.
     */
    private void showNativeAd(com.facebook.ads.NativeAd nativeAd, Context context) {
        // Any earlier view registration is cleared before this ad is bound to freshly inflated
        // views.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
         nativeAdLayout = exitDialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
         nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_dialog, nativeAdLayout, false);
        // inflate is called with attachToRoot false, so the view is added here by hand.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
         LinearLayout adChoicesContainer = exitDialog.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        // The container is emptied first, so showing the ad again never stacks a second options
        // view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
         com.facebook.ads.AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
         TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
         com.facebook.ads.MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
         TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
         TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
         TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
         Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The placement ID comes from the string resource "banner", and the view is added to its
        // container before loadAd is called.
        bannerAd = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);


        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(bannerAd);

        bannerAd.loadAd();

        changeLanguageButton = findViewById(R.id.change_language);
        changeLanguageButton.setOnClickListener(view -> showLanguageDialog(view));



        //check first run
        if(checkFirstRun()){
            firstRun=true;
            changeLanguageButton.setVisibility(View.GONE);
        }else{
            // shouldShowLanguageInfo is not called on the first launch, so it first returns true
            // on the second launch and this block runs once; on later launches it is skipped.
            if(shouldShowLanguageInfo()){
                changeLanguageButton.setVisibility(View.VISIBLE);
                g.a.a.a.a_2 tooltip = new g.a.a.a.a_2(MainActivity.this);
                tooltip.b(changeLanguageButton);
                tooltip.c("You can change note language from here.");
                tooltip.a().C();

            }

        }


        moreOptionsButton = findViewById(R.id.more_options);
        moreOptionsButton.setOnClickListener(view -> showMoreOptionsPopup(view));

        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(view -> onStartClicked(view));

        myNotesButton = findViewById(R.id.my_notes_btn);
        myNotesButton.setOnClickListener(view -> onMyNotesClicked(view));

    }

    private void onMyNotesClicked(View view) {
        // My Notes also requires RECORD_AUDIO; the result arrives in onMyNotesPermissionResult
        // through dispatchResult.
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},(granted, requestCode, grantedPermissions, deniedPermissions) -> onMyNotesPermissionResult(granted, requestCode, grantedPermissions, deniedPermissions));
    }

    private void onStartClicked(View view) {
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},(granted, requestCode, grantedPermissions, deniedPermissions) -> onStartPermissionResult(granted, requestCode, grantedPermissions, deniedPermissions));
    }

    /**
     * Builds a new popup on each tap; each of its three entries dismisses it before or after
     * starting its own action.
     */
    private void showMoreOptionsPopup(View anchor) {
        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        View popupView = getLayoutInflater().inflate(R.layout.privacy_window, null);

        popupWindow.setContentView(popupView);


        LinearLayout shareApp = popupView.findViewById(R.id.shareapp);
        LinearLayout rateApp = popupView.findViewById(R.id.rateapp);
        LinearLayout privacyPolicy = popupView.findViewById(R.id.privacy);



        shareApp.setOnClickListener(view -> shareApp(view));
        rateApp.setOnClickListener(view -> showRateUsDialog(view));
        privacyPolicy.setOnClickListener(view -> openPrivacyPolicy(view));




        // Being focusable and touchable outside lets a tap outside the popup or a back press close
        // it.
        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        // The popup drops below the anchor, shifted down by 20 px.
        popupWindow.showAsDropDown(anchor, 0, 20);


    }

    private void openPrivacyPolicy(View view) {
        popupWindow.dismiss();
        Intent intent = new Intent(MainActivity.this, PolicyActivity.class);
        startActivity(intent);
    }

    private void showRateUsDialog(View view) {
        popupWindow.dismiss();
        Dialog rateUsDialog = new Dialog(this);
        rateUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateUsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rateUsDialog.setContentView(R.layout.rate_us_layout);

        ImageView remindLater = rateUsDialog.findViewById(R.id.di_remindme);
        ImageView rateNow = rateUsDialog.findViewById(R.id.di_rate_now);
        // The remind-later option is hidden, so the dialog offers only the rate-now action, or a
        // back press to close it.
        remindLater.setVisibility(View.GONE);
        rateNow.setOnClickListener(view1 -> openPlayStoreForRating(rateUsDialog, view1));
        rateUsDialog.show();


    }

    private void openPlayStoreForRating(Dialog rateUsDialog, View view) {
        // Opens the store listing built from this app's package name; the dialog is dismissed
        // after the activity starts.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName()));
        startActivity(browserIntent);
        rateUsDialog.dismiss();
    }

    private void shareApp(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The message joins the app_name string with a store listing link for this package.
        shareIntent.putExtra(Intent.EXTRA_TEXT,"Try this awesome application " + this.getResources().getString(R.string.app_name) + " .click the link to download now http://play.google.com/store/apps/details?id=" + getPackageName());
        // A chooser is shown so the user picks the target app each time; the popup is dismissed
        // afterwards.
        startActivity(Intent.createChooser(shareIntent, "Share using"));
        popupWindow.dismiss();
    }


    /**
     * Builds the picker for the visible language button. Its close button only dismisses it, and
     * picking a row stores the choice and also opens the editor only when firstRun is true.
     */
    private void showLanguageDialog(View view) {

        languageDialog = new Dialog(this);
        languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        languageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        languageDialog.setContentView(R.layout.change_language_layout);



        ImageView dismissDialogButton = languageDialog.findViewById(R.id.close_dialog);
        dismissDialogButton.setOnClickListener(view1 -> dismissLanguageDialog(view1));


        languageList = languageDialog.findViewById(R.id.language_list);
        LinearLayoutManager lm = new LinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false);
        languageList.setLayoutManager(lm);
        languageAdapter = new LanguageAdapter(languages);
        languageList.setAdapter(languageAdapter);


        // The call is posted before show() and runs 300 ms later, so the dialog is already
        // showing. If the stored language matches no entry, scrollToPosition is never called.
        new Handler().postDelayed( () -> scrollToSelectedLanguage(),300);

        languageDialog.show();
    }

    /**
     * When permission is granted, a first run builds the language picker the same way
     * showLanguageDialog does, and a later run opens the editor and finishes this activity.
     * Closing the picker with its button leaves firstRun true, so tapping Start again builds a new
     * picker.
     */
    private void onStartPermissionResult(boolean granted, int requestCode, ArrayList grantedPermissions, ArrayList deniedPermissions) {
        if (granted) {
            if(firstRun){
                languageDialog = new Dialog(this);
                languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                languageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                languageDialog.setContentView(R.layout.change_language_layout);



                ImageView dismissDialogButton = languageDialog.findViewById(R.id.close_dialog);
                dismissDialogButton.setOnClickListener(view1 -> closeLanguageDialog(view1));


                languageList = languageDialog.findViewById(R.id.language_list);
                LinearLayoutManager lm = new LinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false);
                languageList.setLayoutManager(lm);
                languageAdapter = new LanguageAdapter(languages);
                languageList.setAdapter(languageAdapter);


                new Handler().postDelayed( () -> scrollToSelectedLanguageDelayed(),300);

                languageDialog.show();
            }
            else{
                Intent intent = new Intent(MainActivity.this, NotePadActivity.class);
                startActivity(intent);
                finish();

            }
        } else {
            // On denial, the follow-up dialog appears only when RECORD_AUDIO is in the denied
            // list.
            if(deniedPermissions.contains(Manifest.permission.RECORD_AUDIO)){
                showPermissionDeniedDialog(Manifest.permission.RECORD_AUDIO);
            }


        }
    }

    private void closeLanguageDialog(View view) {
        languageDialog.dismiss();
    }

    /**
     * The preference is read again on every pass. Because the entries are unique, scrollToPosition
     * runs at most once, for example at index 3 for "English".
     */
    private void scrollToSelectedLanguage() {
        for(int i=0;i<languages.length;i++){
            String lang=PreferenceManager.getDefaultSharedPreferences(this).getString("selected_language","English");
            if(lang.equals(languages[i])){
                languageList.scrollToPosition(i);
            }

        }
    }

    /**
     * Does the same work as scrollToSelectedLanguage, and is posted from the first-run picker.
     */
    private void scrollToSelectedLanguageDelayed() {
        for(int i=0;i<languages.length;i++){
            String lang=PreferenceManager.getDefaultSharedPreferences(this).getString("selected_language","English");
            if(lang.equals(languages[i])){
                languageList.scrollToPosition(i);
            }

        }
    }

    /**
     * When permission is granted, this opens the notes list and finishes this activity, so
     * returning does not lead back here.
     */
    private void onMyNotesPermissionResult(boolean granted, int requestCode, ArrayList grantedPermissions, ArrayList deniedPermissions) {
        if (granted) {
            Intent intent = new Intent(MainActivity.this, MyNotesActivity.class);
            startActivity(intent);
            finish();
        } else {
            if(deniedPermissions.contains(Manifest.permission.RECORD_AUDIO)){
                showPermissionDeniedDialog(Manifest.permission.RECORD_AUDIO);
            }


        }
    }

    private void dismissLanguageDialog(View view) {

        languageDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The banner and the native ad are destroyed before super.onDestroy.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Every permission result is passed to PermissionHelper, which calls back the lambda given
        // in requestPermissions.
        PermissionHelper.dispatchResult(requestCode, permissions, grantResults);
    }

    /**
     * When the platform says a rationale should be shown, a short toast is enough. Otherwise an
     * alert offers the app's settings page, where the permission can be turned on by hand.
     */
    public void showPermissionDeniedDialog(String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

            Toast.makeText(this, "Please allow the permission", Toast.LENGTH_SHORT).show();


        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("Please allow the permission or you can't use this application")
                    .setPositiveButton("Open settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(intent,103);
                        }
                    })
                    .setNegativeButton("Later",  (dialog1, which) -> {

                            })
                    .create();
            // The alert cannot be cancelled, so it closes only through one of its two buttons;
            // "Later" just dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    /**
     * Returns true only while "RanBefore" is unset and sets it at once, so only the first call
     * after install returns true. It uses the activity's own preferences file, not the default one
     * used for the language.
     */
    private boolean checkFirstRun() {

        final String RAN_BEFORE_KEY = "RanBefore";

        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean(RAN_BEFORE_KEY, false);

        if (!ranBefore) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(RAN_BEFORE_KEY, true);
            // commit writes at once, so the flag is stored before onCreate continues.
            editor.commit();
        }

        return !ranBefore;



    }
    /**
     * Works like checkFirstRun with its own key, so it returns true once and false on every later
     * call.
     */
    private boolean shouldShowLanguageInfo() {

        final String INFO_SHOWN_KEY = "showchangelanguageinfo";

        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        boolean infoShown = preferences.getBoolean(INFO_SHOWN_KEY, false);

        if (!infoShown) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(INFO_SHOWN_KEY, true);
            editor.commit();
        }

        return !infoShown;



    }

    private void loadNativeAd(Context context) {
        // The previous exit dialog's ad is released before the next one is made.
        if (nativeAd != null) nativeAd.destroy();
        // The placement ID comes from the string resource "native_ads", and the ad is kept in the
        // field so that onDestroy and the next back press can destroy it.
        nativeAd = new NativeAd(context, context.getString(R.string.native_ads));
        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                // Native ad finished downloading all assets
                Log.e(logTag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Native ad failed to load
                Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                showNativeAd(nativeAd, context);
                Log.d(logTag, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Native ad clicked
                Log.d(logTag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Native ad impression
                Log.d(logTag, "Native ad impression logged!");
            }
        };

        com.facebook.ads.NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();

        nativeAd.loadAd(loadAdConfig);
    }








    /**
     * Shows the languages list in the picker and highlights the stored choice. A tap stores the
     * tapped row's text as "selected_language".
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

        /**
         * The array passed in by the activity is kept as given, not copied.
         */
        private final String[] languages;


        public LanguageAdapter(String[] languages) {
            this.languages = languages;
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.change_language_item, parent, false);
            return new LanguageViewHolder(view);


        }


        @Override
        public void onBindViewHolder(LanguageViewHolder holder, int position) {

            // Highlight the currently selected language
            if(PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("selected_language","English")
                    .equals(languages[position]))holder.languageName.setTextColor(Color.parseColor("#9A0007"));
            else holder.languageName.setTextColor(Color.parseColor("#666666"));

            holder.languageName.setText(languages[position]);
            // The listener reads the holder's text instead of position, so it stores whatever the
            // row is showing when it is tapped.
            holder.languageName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(MainActivity.this, "Language : " + holder.languageName.getText().toString(), Toast.LENGTH_SHORT).show();
                            PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                                    .edit()
                                    .putString("selected_language", holder.languageName.getText().toString())
                                    .apply();
                           languageDialog.dismiss();
                            // Only the first-run picker goes on to the editor; the picker opened
                            // from the language button just closes.
                            if(firstRun){
                                Intent intent = new Intent(MainActivity.this, NotePadActivity.class);
                                startActivity(intent);
                                finish();
                            }


                        }
                    }

            );


        }

        @Override
        public int getItemCount() {
            // The row count is the length of the array passed in, 20 for the activity's list.
            return languages.length;
        }

        public class LanguageViewHolder extends RecyclerView.ViewHolder {

            TextView languageName;

            public LanguageViewHolder(View itemView) {
                super(itemView);
                // The row layout must contain language_name, since both the highlight and the
                // click handler use this view.
                languageName = itemView.findViewById(R.id.language_name);


            }
        }
    }

}
