/*
 * Drives one SpeechRecognizer and turns its callbacks into calls on five VoiceListeners.
 * startListening stores the listeners, creates the recognizer on first use with this object as its
 * RecognitionListener, and starts a free-form session with partial results. Final and partial
 * results pass on their first hypothesis. No-match and speech timeout go to the timeout listener,
 * other errors to the error listener, and end of speech to the end listener. SpeechRecognizer has
 * to be used from the main thread, so these methods are too.
 */
package speech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;

import app.logging.ErrorLogger;

/**
 * The app's wrapper of Android's SpeechRecognizer: one listening session at a time, whose events
 * go to the VoiceListeners given to startListening.
 */
public final class SpeechHelper implements RecognitionListener {
    public final Activity activity;
    /**
     * Made on the first start and reused until destroy.
     */
    public SpeechRecognizer recognizer;
    public VoiceListener onResult;
    public VoiceListener onError;
    public VoiceListener onPartial;
    public VoiceListener onEnd;
    public VoiceListener onTimeout;

    public SpeechHelper(Activity activity) {
        this.activity = activity;
    }

    /** starts listening in the language ("es", "en-US"...; "auto" or empty = the device's) */
    public void startListening(String language, VoiceListener result, VoiceListener error,
                               VoiceListener partial, VoiceListener end, VoiceListener timeout) {
        // The listeners are replaced on every start, so callbacks from a session still running go
        // to the new set.
        onResult = result;
        onError = error;
        onPartial = partial;
        onEnd = end;
        onTimeout = timeout;
        try {
            if (recognizer == null) {
                // Created once; this object is its only listener.
                recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
                recognizer.setRecognitionListener(this);
            }
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Partial results are requested so that onPartialResults receives text while the user
            // is still speaking.
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            // null, empty or "auto" adds no language, leaving the recognizer's default.
            if (language != null && !language.isEmpty() && !language.equals("auto")) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
            }
            recognizer.startListening(intent);
        } catch (Exception e) {
            // A failed create or start, for example on a device with no recognition service, is
            // logged and reported to the given error listener with null, just as onError reports
            // it.
            ErrorLogger.log("Error_TransVozFacil:IniReconocimiento", Log.getStackTraceString(e));
            if (error != null) {
                error.onEvent(null);
            }
        }
    }

    public void stopListening() {
        if (recognizer != null) {
            // Ends the session while its results can still arrive; nothing happens before a
            // recognizer exists.
            recognizer.stopListening();
        }
    }

    public void destroy() {
        if (recognizer != null) {
            recognizer.destroy();
            // Nulled so that the next startListening creates a fresh recognizer.
            recognizer = null;
        }
    }

    private static String first(Bundle results) {
        // A null bundle, a missing list or an empty list all give null; otherwise the first entry
        // is used.
        ArrayList<String> texts = results == null ? null
                : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null || texts.isEmpty() ? null : texts.get(0);
    }

    private static void send(VoiceListener listener, String text) {
        if (listener != null) {
            listener.onEvent(text);
        }
    }

    @Override
    public void onResults(Bundle results) {
        String text = first(results);
        // A final result with no text counts as a timeout: an empty list calls onTimeout with
        // null.
        send(text == null ? onTimeout : onResult, text);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        String text = first(partialResults);
        // Partial results without text are dropped.
        if (text != null) {
            send(onPartial, text);
        }
    }

    @Override
    public void onError(int error) {
        // Speech timeout and no match go to the timeout listener; every other code, for example
        // ERROR_NETWORK, goes to the error listener.
        if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT || error == SpeechRecognizer.ERROR_NO_MATCH) {
            send(onTimeout, null);
        } else {
            send(onError, null);
        }
    }

    @Override
    public void onEndOfSpeech() {
        // End of speech comes before the final result, which arrives later through onResults.
        send(onEnd, null);
    }

    /**
     * The remaining callbacks are required by RecognitionListener and do nothing here.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
