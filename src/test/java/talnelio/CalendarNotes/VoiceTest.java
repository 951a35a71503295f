/*
 * Drives the main activity's mic button under Robolectric, with RECORD_AUDIO granted and a fixed
 * screen size. Clicks go through DoubleClickHandler, whose click threads count each click in a
 * static counter. clickMic() waits for that count before idling the main looper, so one click
 * starts dictation and two open the mic menu that chooseMode() uses. Manual mode is checked
 * through the recognizer activity started for a result, and automatic mode through Robolectric's
 * shadow SpeechRecognizer, whose callbacks the tests fire by hand. Results and restarts are read
 * back from the note editor.
 */
package talnelio.CalendarNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import app.file.DoubleClickHandler;

/** Dictation into the day's note with the mic button, manual and automatic modes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class VoiceTest {

    /**
     * Destroyed and rebuilt by restart() to show what survives.
     */
    private ActivityController<CalendarNotes_Activity> ctl;
    private CalendarNotes_Activity act;

    @Before
    public void setUp() {
        // The handler's click history and burst counter are static and outlive a test, so each
        // test starts with a clean count.
        DoubleClickHandler.lastClickTime = 0;
        DoubleClickHandler.clickCount = 1;
        DoubleClickHandler.doubleClickCount = 0;
        DoubleClickHandler.lastId = -1;
        // Granted before the activity starts so dictation is allowed. The permission test denies
        // it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        start();
    }

    private void start() {
        ctl = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible();
        act = ctl.get();
        // Lets startup work posted to the main looper finish before a test touches the views.
        idle();
    }

    private void restart() {
        ctl.pause().stop().destroy();
        start();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** n quick clicks on the mic button; its click threads report before the burst runs */
    private void clickMic(int n) throws InterruptedException {
        DoubleClickHandler.lastClickTime = 0; // a pause since the last burst
        for (int i = 1; i <= n; i++) {
            act.micButton.performClick();
            // Waits up to 300 × 5 ms = 1.5 s of real time for the click thread to count click i.
            // For n = 2 the count goes to 1, then 2, and only then does idling run the burst.
            for (int t = 0; t < 300 && DoubleClickHandler.doubleClickCount != i; t++) {
                Thread.sleep(5);
            }
            assertEquals(i, DoubleClickHandler.doubleClickCount);
        }
        idle();
        // Reset so the next burst counts from 1 again.
        DoubleClickHandler.doubleClickCount = 0;
    }

    /** the mic menu (double click) and one of its modes */
    private void chooseMode(int item) throws InterruptedException {
        clickMic(2);
        // After a double click, the latest popup is the mic menu, and the item's handler runs
        // directly.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private String note() {
        return act.editorHolder.secondNoteText.getText().toString().trim();
    }

    private int micIcon() {
        // The resource id the button's drawable was created from, as Robolectric's shadow drawable
        // records it.
        return shadowOf(((ImageView) act.findViewById(R.id.BtMicro)).getDrawable()).getCreatedFromResId();
    }

    private static Bundle results(String... texts) {
        // Texts go under RESULTS_RECOGNITION, the key SpeechRecognizer uses in its result bundles.
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return b;
    }

    /**
     * Of the two candidates only the first is appended, after some whitespace, and the note
     * survives a full restart.
     */
    @Test
    public void manualDictationAppendsTheFirstResultAndKeepsIt() throws Exception {
        act.editorHolder.secondNoteText.setText("Shopping:");
        clickMic(1);
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        shadowOf(act).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("buy bread", "by bread"))));
        idle();
        assertTrue(note(), note().matches("Shopping:\\s+buy bread"));
        restart();
        assertTrue(note(), note().matches("Shopping:\\s+buy bread"));
    }

    /**
     * Automatic mode starts no activity. A partial result shows at once and the final one replaces
     * it, so "buy" appears only once. Then listening stops and the icon returns to the inactive
     * automatic one.
     */
    @Test
    public void automaticDictationShowsPartialThenFinalText() throws Exception {
        chooseMode(R.id.Opc_CaptMicroAuto);
        act.editorHolder.secondNoteText.setText("Note");
        clickMic(1);
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull(recognizer);
        assertTrue(act.voiceController.listening);
        shadowOf(recognizer).triggerOnPartialResults(results("buy"));
        idle();
        assertTrue(note(), note().matches("Note\\s+buy"));
        shadowOf(recognizer).triggerOnResults(results("buy bread"));
        idle();
        assertTrue(note(), note().matches("Note\\s+buy bread"));
        assertFalse(act.voiceController.listening);
        assertEquals(R.drawable.ico_micro_auto_inactivo, micIcon());
    }

    /**
     * The mode is kept in audioCapture (0 manual, 1 automatic) and sets both the icon and the
     * CaptAudio option, which is read back after a restart.
     */
    @Test
    public void micMenuSwitchesModeIconAndSavedOption() throws Exception {
        assertEquals(R.drawable.ico_micro_inactivo, micIcon());
        chooseMode(R.id.Opc_CaptMicroAuto);
        assertEquals(1, act.audioCapture);
        assertEquals(R.drawable.ico_micro_auto_inactivo, micIcon());
        assertEquals("1", CalendarNotes_Activity.appSettings.userConfig.getValue("CaptAudio"));
        restart();
        assertEquals(1, act.audioCapture);
        assertEquals(R.drawable.ico_micro_auto_inactivo, micIcon());
        chooseMode(R.id.Opc_CaptMicroManual);
        assertEquals(0, act.audioCapture);
        assertEquals(R.drawable.ico_micro_inactivo, micIcon());
        assertEquals("0", CalendarNotes_Activity.appSettings.userConfig.getValue("CaptAudio"));
    }

    /**
     * With RECORD_AUDIO denied, a manual click asks for the permission instead of starting
     * recognition, and an automatic click creates no SpeechRecognizer.
     */
    @Test
    public void withoutMicPermissionNothingStartsAndItIsAskedFor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        clickMic(1);
        // Whatever was started for a result here is not a speech recognition intent.
        assertFalse(RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(shadowOf(act).getNextStartedActivityForResult().intent.getAction()));
        assertTrue(Arrays.asList(shadowOf(act).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
        chooseMode(R.id.Opc_CaptMicroAuto);
        clickMic(1);
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /**
     * A cancelled manual result, a network error and errors after a partial result all leave the
     * note as it was. The later triggers go to the recognizer taken after the first automatic
     * click.
     */
    @Test
    public void recognizerErrorTimeoutAndCancelLeaveTheNote() throws Exception {
        act.editorHolder.secondNoteText.setText("Note");
        clickMic(1);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Note", note());

        chooseMode(R.id.Opc_CaptMicroAuto);
        clickMic(1);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        idle();
        assertFalse(act.voiceController.listening);
        assertEquals("Note", note());
        // no speech after a partial: the partial text goes away again
        clickMic(1);
        assertTrue(act.voiceController.listening);
        shadowOf(recognizer).triggerOnPartialResults(results("buy"));
        idle();
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        idle();
        assertFalse(act.voiceController.listening);
        assertEquals("Note", note());
        // a network error after a partial drops it as well
        clickMic(1);
        shadowOf(recognizer).triggerOnPartialResults(results("also buy"));
        idle();
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        idle();
        assertEquals("Note", note());
    }
}
