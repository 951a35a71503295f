/*
 * Connects a SpeechHelper to the activity's second note editor. startListening hands SpeechHelper
 * five VoiceListener objects with codes 0 to 4. For statuses 1 to 4, onVoiceStatus redraws the
 * note as voiceBuffer followed by partialText, and on 4 it also resets the microphone icon. These
 * methods make the Handler and the SpeechHelper lazily, each only while its field is null;
 * language holds the code passed to SpeechHelper.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;

import speech.SpeechHelper;
import speech.VoiceListener;

import app.logging.ErrorLogger;

public final class VoiceController {

    public final CalendarNotes_Activity calendarActivity;
    public Handler handler;
    public Activity context = null;
    public SpeechHelper transVoz;
    public String language = "es";
    public String text = "";
    public boolean listening = false;
    public boolean paused = false;
    public String partialText = "";
    public int state = -1;

    /**
     * Both activity arguments are kept separately. context is what SpeechHelper is built with, and
     * idiom replaces the default language es.
     */
    public VoiceController(CalendarNotes_Activity calActivity, CalendarNotes_Activity context, String idiom){
        calendarActivity = calActivity;
        this.context = context;
        language = idiom;
        initHandler();
        initTransVoz();
    }

    /**
     * These field initializers run before the constructor body, so all five listeners exist before
     * any call to startListening.
     */
    public final VoiceListener resultListener = new VoiceListener(this,0);
    public final VoiceListener errorListener = new VoiceListener(this,1);
    public final VoiceListener partialListener = new VoiceListener(this,2);
    public final VoiceListener endListener = new VoiceListener(this,3);
    public final VoiceListener timeoutListener = new VoiceListener(this,4);

    public final void onVoiceStatus(int status){
        // A negative status only clears listening and leaves the note untouched.
        if(status<0){
            try{
                listening=false;
            }catch (Exception e){
                ErrorLogger.logError("Error_CalendarNotes:CaptVozMicro->EstListener",Log.getStackTraceString(e));
            }
        }else if(status==1 || status==2 || status==3){
            try{
                // The whole note is rewritten each time: with voiceBuffer Hi and partialText
                // there, it becomes Hi there, and then the cursor moves to the end.
                calendarActivity.editorHolder.secondNoteText.setHtmlContent(calendarActivity.voiceBuffer+partialText);
                calendarActivity.editorHolder.secondNoteText.moveCursorToEnd();
            }catch (Exception e){
                ErrorLogger.logError("Error_CalendarNotes:CaptVozMicro->EstListener",Log.getStackTraceString(e));
            }
        }else if(status==4) {//Estado 4: el micrófono se muestra inactivo
            try{
                // audioCapture 0 shows ico_micro_inactivo; any other value shows
                // ico_micro_auto_inactivo.
                if (calendarActivity.audioCapture == 0) {
                    calendarActivity.micButton.setImageResource(R.drawable.ico_micro_inactivo);
                } else {
                    calendarActivity.micButton.setImageResource(R.drawable.ico_micro_auto_inactivo);
                }
                calendarActivity.editorHolder.secondNoteText.setHtmlContent(calendarActivity.voiceBuffer+partialText);
                calendarActivity.editorHolder.secondNoteText.moveCursorToEnd();
            }catch (Exception e){
                ErrorLogger.logError("Error_CalendarNotes:CaptVozMicro->EstListener",Log.getStackTraceString(e));
            }
        }
    }

    /** starts automatic dictation into the note: the note's text so far is kept in voiceBuffer */
    public final void startListening(){
        try{
            // Creates transVoz if it is still null, so a SpeechHelper exists before use.
            initTransVoz();
            calendarActivity.voiceBuffer = calendarActivity.editorHolder.secondNoteText.getHtml();
            // Clearing partialText keeps the note equal to the saved HTML until partialText
            // changes.
            partialText = "";
            listening = true;
            transVoz.startListening(language, resultListener, errorListener, partialListener, endListener, timeoutListener);
        }catch (Exception e){
            ErrorLogger.logError("Error_TransVozFacil:IniCaptVoz",Log.getStackTraceString(e));
        }
    }

    public final void initHandler(){
        try{
            if(handler==null){
                handler=new Handler(Looper.getMainLooper());
            }
        }catch (Exception e){
            ErrorLogger.logError("Error_TransVozFacil:IniHandler",Log.getStackTraceString(e));
        }
    }
    public final void initTransVoz(){
        try{
            // With a null context, transVoz stays null; startListening's call then throws and is
            // logged.
            if(transVoz==null&&context!=null){
                transVoz=new SpeechHelper(context);
            }
        }catch (Exception e){
            ErrorLogger.logError("Error_TransVozFacil:IniMyTransVoz",Log.getStackTraceString(e));
        }
    }
}
