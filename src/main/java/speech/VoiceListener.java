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
        VoiceController voice = this.controller;
        switch (code) {
            case 0:
                // the final text joins the buffer and the partial text is dropped
                String buffer = voice.calendarActivity.voiceBuffer;
                voice.calendarActivity.voiceBuffer = buffer + (buffer.isEmpty() ? "" : " ") + text;
                voice.partialText = "";
                voice.text = text;
                voice.listening = false;
                voice.state = 0;
                voice.onVoiceStatus(4);
                break;
            case 1:
                // an error drops the partial text and shows the note and mic as a timeout does
                voice.partialText = "";
                voice.listening = false;
                voice.state = 1;
                voice.onVoiceStatus(4);
                break;
            case 2:
                voice.partialText = (voice.calendarActivity.voiceBuffer.isEmpty() ? "" : " ") + text;
                voice.state = 2;
                voice.onVoiceStatus(2);
                break;
            case 3:
                voice.state = 3;
                voice.onVoiceStatus(3);
                break;
            default:
                voice.partialText = "";
                voice.listening = false;
                voice.state = 4;
                voice.onVoiceStatus(4);
                break;
        }
    }
}
