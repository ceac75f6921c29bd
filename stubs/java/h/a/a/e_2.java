// Stand-in for the speech library's shared wrapper (h.a.a.e_2) over the platform SpeechRecognizer.
package h.a.a;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class e_2 {

    private static e_2 instance;

    private final Context context;
    private final String callingPackage;
    private final TextToSpeech textToSpeech;
    private SpeechRecognizer recognizer;
    private Locale locale = Locale.getDefault();
    private f_2 delegate;
    private boolean listening;

    private e_2(Context context, String callingPackage, TextToSpeech.OnInitListener ttsListener) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.callingPackage = callingPackage;
        this.textToSpeech = new TextToSpeech(this.context, ttsListener);
    }

    /** Creates the shared instance, replacing (and shutting down) any earlier one. */
    public static void b(Context context, String packageName, TextToSpeech.OnInitListener ttsListener) {
        if (instance != null) {
            instance.e();
        }
        instance = new e_2(context, packageName, ttsListener);
    }

    /** The shared instance; throws IllegalStateException when there is none. */
    public static e_2 a() {
        if (instance == null) {
            throw new IllegalStateException("Speech recognition is not initialized");
        }
        return instance;
    }

    /** Whether it is listening. */
    public boolean c() {
        return listening;
    }

    /** Sets the language. */
    public void d(Locale locale) {
        this.locale = locale;
    }

    /** Starts listening, with partial results, reporting to the delegate. */
    public void f(f_2 delegate) throws h_2, c_2 {
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            throw new h_2("Speech recognition is not available on this device");
        }
        this.delegate = delegate;
        try {
            if (recognizer == null) {
                recognizer = SpeechRecognizer.createSpeechRecognizer(context);
                recognizer.setRecognitionListener(new Listener());
            } else if (listening) {
                recognizer.cancel();
            }
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Build.VERSION.SDK_INT >= 21
                    ? locale.toLanguageTag() : locale.toString().replace('_', '-'));
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, callingPackage);
            recognizer.startListening(intent);
            listening = true;
        } catch (RuntimeException e) {
            listening = false;
            throw new c_2("Could not start listening", e);
        }
    }

    /** Stops listening. */
    public void h() {
        listening = false;
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    /** Shuts down the recognizer and text-to-speech; a() throws until b runs again. */
    public void e() {
        listening = false;
        delegate = null;
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        textToSpeech.shutdown();
        if (instance == this) {
            instance = null;
        }
    }

    private class Listener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle params) {}

        @Override
        public void onBeginningOfSpeech() {
            if (delegate != null) {
                delegate.l();
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            if (delegate != null) {
                delegate.f(rmsdB);
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {}

        @Override
        public void onEndOfSpeech() {}

        @Override
        public void onError(int error) {
            // A failed engine is released, so a() throws and the editor's periodic check
            // sets it up again.
            listening = false;
            e();
        }

        @Override
        public void onResults(Bundle results) {
            listening = false;
            List<String> list = candidates(results);
            if (delegate != null) {
                delegate.e(list.isEmpty() ? "" : list.get(0));
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            if (delegate != null) {
                delegate.i(candidates(partialResults));
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {}
    }

    private static List<String> candidates(Bundle bundle) {
        ArrayList<String> list = bundle == null ? null
                : bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return list != null ? list : Collections.<String>emptyList();
    }
}
