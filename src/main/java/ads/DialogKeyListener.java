/*
 * Key listener for the alarm dialog. When Back is released it dismisses activity.currentDialog and
 * clears the field, so a later Back finds null and does nothing.
 */
package ads;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import talnelio.CalendarNotes.CalendarNotes_Activity;

import app.logging.ErrorLogger;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    // Fields
    public final CalendarNotes_Activity activity;

    // Constructor
    public DialogKeyListener(CalendarNotes_Activity act) {
        this.activity = act;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        activity.getClass();

        try {
            // Back key released: close the alarm dialog. It closes when Back is released, not
            // when it is pressed.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    Dialog dialog = activity.currentDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        activity.currentDialog = null;
                    }
                }
            }
        } catch (Exception e) {
            String message = Log.getStackTraceString(e);
            ErrorLogger.logError("Error_CalendarNotes:DialogAlarmActiva->dialogFl.setOnKeyListener", message);
        }

        // True is returned for every key, not only Back, so every key event counts as handled and
        // the dialog's own default key handling does not run.
        return true;
    }
}
