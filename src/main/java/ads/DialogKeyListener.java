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
        CalendarNotes_Activity activity = this.activity;
        activity.getClass();

        try {
            // Back key released: close the alarm dialog
            int action = event.getAction();
            // Action 1 is KeyEvent.ACTION_UP and key code 4 is KEYCODE_BACK, so the dialog closes
            // when Back is released, not when it is pressed.
            if (action == 1) {
                action = event.getKeyCode();
                if (action == 4) {
                    Dialog dialog = activity.alarmEditDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        // The field is cleared so later code sees that no alarm dialog is open.
                        activity.alarmEditDialog = null;
                    }
                }
            }
        } catch (Exception e) {
            String message = Log.getStackTraceString(e);
            ErrorLogger.logError("Error_CalendarNotes:DialogAlarmActiva->dialogFl.setOnKeyListener", message);
        }

        // Always returns true, so every key, including the Back press-down, is consumed and never
        // reaches the dialog's default handling.
        return true;
    }
}
