/*
 * Exercises MainActivity under Robolectric: first and later launches, the language picker,
 * permission handling, the exit dialog and the more-options menu. home builds an activity and
 * settles it, and started reads and consumes the next started intent. languageList forces the
 * picker's RecyclerView into a laid-out state so rows can be fetched by position, and deny feeds a
 * denial back as the prompt's result. Repeated home calls within one test act as later launches,
 * which the tooltip and language tests depend on.
 */
package com.alsalin.universalnotepadlanguage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during startup run before the test makes its checks.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String started(Activity a) {
        // Reading the intent removes it from the queue; null means nothing was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Lays out the language list of the latest dialog after its delayed scroll; returns the list. */
    private static RecyclerView languageList() {
        // 400 ms of looper time lets the dialog's delayed scroll run. The fixed 480 by 600 measure
        // and layout then make the layout manager create views for the rows in view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.language_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        return list;
    }

    private static TextView row(RecyclerView list, int position) {
        // findViewByPosition gives null for rows outside the laid-out area, so only rows on screen
        // after the scroll can be fetched.
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.language_name);
    }

    @Test
    public void homeBannerTooltipOnSecondLaunchAndExitDialog() {
        MainActivity first = home();
        // On the first launch the banner holds an AdView, the change-language button is hidden and
        // no popup exists.
        assertTrue(((ViewGroup) first.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, first.findViewById(R.id.change_language).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        MainActivity second = home();
        assertEquals(View.VISIBLE, second.findViewById(R.id.change_language).getVisibility());
        // The second launch shows the button and a tooltip. On the third launch the latest popup
        // is still this dismissed one, so no new tooltip appeared.
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("You can change note language from here.", ((TextView) tooltip.getContentView()).getText().toString());
        tooltip.dismiss();

        home();
        assertSame(tooltip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Back opens the exit dialog with a native ad and an AdOptionsView. No only dismisses it,
        // while Yes finishes the activity.
        first.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        ViewGroup adContainer = exit.findViewById(R.id.native_ad_container);
        assertEquals(1, adContainer.getChildCount());
        assertNotNull(adContainer.getChildAt(0).findViewById(R.id.native_ad_call_to_action));
        assertTrue(((ViewGroup) exit.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdOptionsView);
        exit.findViewById(R.id.No_btn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(first.isFinishing());

        first.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.Yes_btn).performClick();
        assertTrue(first.isFinishing());
    }

    @Test
    public void languageDialogHighlightsScrollsToAndSavesPick() {
        // Two launches make change_language visible, and Urdu is preset so the test can check that
        // the current pick is marked.
        home();
        MainActivity a = home();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selected_language", "Urdu").commit();
        a.findViewById(R.id.change_language).performClick();
        RecyclerView list = languageList();
        assertEquals(20, list.getAdapter().getItemCount());
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // Urdu is the last of 20 rows, at index 19. It must be the last visible row, and the first
        // visible row must be past 0, which shows the list scrolled to it.
        assertEquals(19, lm.findLastVisibleItemPosition());
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        // The current language's row uses a different text colour from the other rows.
        assertEquals(Color.parseColor("#9A0007"), row(list, 19).getCurrentTextColor());
        TextView other = row(list, 18);
        assertEquals("Telugu", other.getText().toString());
        assertEquals(Color.parseColor("#666666"), other.getCurrentTextColor());

        // Picking a row saves it and closes the dialog; from this button nothing is started.
        other.performClick();
        assertEquals("Telugu", PreferenceManager.getDefaultSharedPreferences(app).getString("selected_language", null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(started(a));
    }

    @Test
    public void startAsksLanguageOnFirstRunThenOpensNotepad() {
        // Granting RECORD_AUDIO up front keeps the system permission prompt from being the next
        // started activity.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity first = home();
        first.findViewById(R.id.start_btn).performClick();
        // With no language saved yet, start opens the language dialog instead of the notepad.
        // Picking row 0, Amharic, saves it and then opens the notepad.
        assertNull(started(first));
        RecyclerView list = languageList();
        row(list, 0).performClick();
        assertEquals("Amharic", PreferenceManager.getDefaultSharedPreferences(app).getString("selected_language", null));
        assertEquals(NotePadActivity.class.getName(), started(first));
        assertTrue(first.isFinishing());

        MainActivity later = home();
        // Once a language is saved, start goes straight to the notepad.
        later.findViewById(R.id.start_btn).performClick();
        assertEquals(NotePadActivity.class.getName(), started(later));
        assertTrue(later.isFinishing());
    }

    // Denial leads to the settings dialog, or to the toast when a rationale is due
    @Test
    public void deniedPermissionOpensSettingsOrShowsToast() {
        MainActivity a = home();
        // An interrupted prompt answers with empty arrays: nothing is granted, nothing opens.
        a.findViewById(R.id.my_notes_btn).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[0])
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[0]));
        assertNull(started(a));
        assertFalse(a.isFinishing());

        // When no rationale is due, a denial shows the settings dialog. Its positive button opens
        // this app's details page in system settings and keeps the activity open.
        a.findViewById(R.id.start_btn).performClick();
        deny(a);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(a.isFinishing());

        // When a rationale is due, the denial only shows a toast: the latest alert dialog is still
        // the earlier one and nothing starts.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        a.findViewById(R.id.start_btn).performClick();
        deny(a);
        assertEquals("Please allow the permission", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(started(a));
    }

    /** Answers the system permission prompt with a denial, as the platform does. */
    private static void deny(MainActivity a) {
        Intent prompt = shadowOf(a).getNextStartedActivity();
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        // The prompt must ask for RECORD_AUDIO alone; the reply uses the same extra keys the
        // prompt carries.
        assertArrayEquals(perms, prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        shadowOf(a).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", perms)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        // Runs any work the result handling posted before the caller checks for a dialog or toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myNotesOpensNotesList() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity a = home();
        // With the permission granted, My Notes opens the notes list directly and home finishes.
        a.findViewById(R.id.my_notes_btn).performClick();
        assertEquals(MyNotesActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void moreOptionsShareRateAndPrivacy() throws Exception {
        MainActivity a = home();
        // The store link is built from the package name. The share text must end with it, and rate
        // must open it over http.
        String store = "play.google.com/store/apps/details?id=" + app.getPackageName();
        option(a, R.id.shareapp);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

        option(a, R.id.rateapp);
        Dialog rate = ShadowDialog.getLatestDialog();
        // The rate dialog reached from this menu hides its remind-me option.
        assertEquals(View.GONE, rate.findViewById(R.id.di_remindme).getVisibility());
        rate.findViewById(R.id.di_rate_now).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://" + store, view.getDataString());
        assertFalse(rate.isShowing());

        option(a, R.id.privacy);
        Intent policy = shadowOf(a).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());
        PolicyActivity p = Robolectric.buildActivity(PolicyActivity.class, policy).setup().get();
        // The policy page must be a local asset, and webView is read directly from PolicyActivity.
        String url = shadowOf(p.webView).getLastLoadedUrl();
        assertTrue(url.startsWith("file:///android_asset/"));
        // Opening the asset throws if the file is missing, which fails the test.
        app.getAssets().open(url.substring("file:///android_asset/".length())).close();
        p.findViewById(R.id.settingback).performClick();
        assertTrue(p.isFinishing());
    }

    private static void option(MainActivity a, int id) {
        // Opens the more-options popup and clicks the item in its content view; the click itself
        // must close the popup.
        a.findViewById(R.id.more_options).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        assertFalse(popup.isShowing());
    }
}
