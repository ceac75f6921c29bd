/*
 * Exercises voice dictation in the editor. Setup registers a recognition service so the app finds
 * a recognizer, and gives Robolectric's network entries device-style type names before
 * NotePadActivity is built. Tests tap the speak button, take the newest shadow SpeechRecognizer,
 * and feed it partial or final results or errors. Main-looper time is then moved on so that the
 * editor's delayed listening restarts and its periodic check, every a.refreshDelay ms, can run.
 * assertRecording checks the label, loading view and button image together.
 */
package com.alsalin.universalnotepadlanguage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<NotePadActivity> editor;
    private NotePadActivity a;

    @Before
    public void openEditor() {
        // "Recognizer" is only a component name; declaring the RecognitionService interface on it
        // is enough for the package manager to report a recognition service.
        ComponentName service = new ComponentName(app, "Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        // Robolectric's networks lack the type names a device reports.
        for (NetworkInfo n : network().getAllNetworkInfo()) {
            // Wi-Fi entries get "WIFI" and all others "MOBILE".
            ReflectionHelpers.setField(n, "mTypeName", n.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        editor = Robolectric.buildActivity(NotePadActivity.class).setup();
        a = editor.get();
    }

    private ConnectivityManager network() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void speak() {
        a.findViewById(R.id.speak_btn).performClick();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static SpeechRecognizer listening() {
        // A restart builds a new SpeechRecognizer, so comparing instances shows whether one took
        // place.
        return ShadowSpeechRecognizer.getLatestSpeechRecognizer();
    }

    private static Bundle heard(String words) {
        Bundle b = new Bundle();
        // One candidate string, stored under the key the recognizer listener reads.
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        return b;
    }

    private void assertRecording(boolean on) {
        assertEquals(on ? "Stop" : "Start", ((TextView) a.findViewById(R.id.start_text)).getText().toString());
        assertEquals(on ? View.VISIBLE : View.GONE, a.findViewById(R.id.aviloading).getVisibility());
        // The button's image is identified by the resource id it was created from.
        assertEquals(on ? R.mipmap.record_animation : R.mipmap.recording,
                shadowOf(((ImageView) a.findViewById(R.id.speak_btn)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void spokenWordsLandInNoteAndButtonTogglesStartStop() {
        EditText note = a.findViewById(R.id.main_notepad_text);
        note.setText("Dear");
        // The caret sits at the end of "Dear", where dictation is inserted.
        note.setSelection(4);
        speak();
        assertRecording(true);
        // The test moves on 100 ms before any recognizer is looked up; the request asks for
        // partial results.
        idle(100);
        SpeechRecognizer first = listening();
        assertTrue(shadowOf(first).getLastRecognizerIntent().getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));
        shadowOf(first).triggerOnPartialResults(heard("hello"));
        assertEquals("Dear hello ", note.getText().toString());
        shadowOf(first).triggerOnPartialResults(heard("hello world"));
        // A longer partial result replaces the previous one of the same phrase instead of adding
        // to it, giving "Dear hello world " rather than "Dear hello hello world ".
        assertEquals("Dear hello world ", note.getText().toString());
        // The final result ends the phrase; listening starts again and the next phrase follows it.
        shadowOf(first).triggerOnResults(heard("hello world"));
        idle(200);
        // After a final result and 200 ms, a new recognizer is listening, and its text goes after
        // the finished phrase with one more space.
        assertNotSame(first, listening());
        shadowOf(listening()).triggerOnPartialResults(heard("again"));
        assertEquals("Dear hello world again  ", note.getText().toString());

        a.findViewById(R.id.copy_btn).performClick();
        // Copy is refused with a toast while recording.
        assertEquals("Stop recording", ShadowToast.getTextOfLatestToast());
        speak();
        assertRecording(false);
    }

    @Test
    public void periodicCheckRestartsOnlyAFailedEngineWhileRecording() {
        speak();
        idle(100);
        SpeechRecognizer engine = listening();
        // A whole check period without an error keeps the same engine.
        idle(a.refreshDelay);
        assertSame(engine, listening());

        shadowOf(engine).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        // After a network error, the next check builds a new recognizer and starts it listening.
        idle(a.refreshDelay + 200);
        SpeechRecognizer restarted = listening();
        assertNotSame(engine, restarted);
        assertNotNull(shadowOf(restarted).getLastRecognizerIntent());

        speak();
        assertRecording(false);
        shadowOf(restarted).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        // Once recording is stopped, an error is not followed by a restart, even across two check
        // periods.
        idle(2 * a.refreshDelay);
        assertSame(restarted, listening());

        // With every network disconnected, speak shows a toast and recording stays off.
        for (NetworkInfo n : network().getAllNetworkInfo()) shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        speak();
        assertEquals("Turn on the internet", ShadowToast.getTextOfLatestToast());
        assertRecording(false);

        // The check ends with the editor.
        assertTrue(ReflectionHelpers.<Boolean>callInstanceMethod(a.uiHandler, "hasMessagesOrCallbacks"));
        editor.pause().stop().destroy();
        assertFalse(ReflectionHelpers.<Boolean>callInstanceMethod(a.uiHandler, "hasMessagesOrCallbacks"));
    }
}
