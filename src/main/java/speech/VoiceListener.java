/*
 * Turns one recognizer event into changes on VoiceController: each instance has a fixed code, and
 * onEvent updates the controller's fields and the activity's voiceBuffer, then calls
 * onVoiceStatus. Final text is appended to voiceBuffer, and partial text is held apart in
 * partialText until the final result replaces it. Codes 0, 1 and 4 end listening and report status
 * 4, code 2 reports 2 and code 3 reports 3. A code outside 0 to 3 behaves like 4.
 */
package speech;

import ads.VoiceController;

/**
 * One of the recognizer's events for the voice controller: 0 final result, 1 error, 2 partial
 * result, 3 end of speech, 4 no speech heard (timeout).
 */
public final class VoiceListener {
    public final VoiceController controller;
    public final int code;

    public VoiceListener(VoiceController controller, int code) {
        this.controller = controller;
        this.code = code;
    }

    /** text: the recognized text for codes 0 and 2, else null */
    public void onEvent(String text) {
        switch (code) {
            case 0:
                // the final text joins the buffer and the partial text is dropped
                String buffer = controller.calendarActivity.voiceBuffer;
                // A space goes in only when the buffer already has text: a buffer of "hello" with
                // "world" gives "hello world", and an empty buffer gives "world". SpeechHelper
                // sends this code only with non-null text.
                controller.calendarActivity.voiceBuffer = buffer + (buffer.isEmpty() ? "" : " ") + text;
                controller.partialText = "";
                controller.text = text;
                // Listening ends with the final result, and state records the code that ended it.
                controller.listening = false;
                controller.state = 0;
                controller.onVoiceStatus(4);
                break;
            case 1:
                // an error drops the partial text and shows the note and mic as a timeout does
                controller.partialText = "";
                controller.listening = false;
                controller.state = 1;
                controller.onVoiceStatus(4);
                break;
            case 2:
                // The leading space makes the buffer and the partial text read as one line: with
                // "hello" in the buffer, a partial "wor" becomes " wor".
                controller.partialText = (controller.calendarActivity.voiceBuffer.isEmpty() ? "" : " ") + text;
                controller.state = 2;
                controller.onVoiceStatus(2);
                break;
            case 3:
                controller.state = 3;
                controller.onVoiceStatus(3);
                break;
            // Code 4, and any other unknown code, ends listening as a timeout does.
            default:
                controller.partialText = "";
                controller.listening = false;
                controller.state = 4;
                controller.onVoiceStatus(4);
                break;
        }
    }
}
