/*
 * Handles dialog dismissals in the activity, with the branch chosen by the actionId given at
 * construction. Ids 0 and 1 clear the stored info dialog and its showing flag, then ask the
 * activity to show the next info dialog and call onInfoDialogClosed; any other id stops and
 * releases the activity's alarm ringtone. Exceptions are logged with a tag for each branch.
 */
package ads;

import android.content.DialogInterface;
import android.util.Log;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import app.logging.ErrorLogger;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final CalendarNotes_Activity activity; // Tipo para la clase principal
    /**
     * Only 0 and 1 have their own cases; every other value stops the ringtone.
     */
    public final int actionId;

    public DismissListener(CalendarNotes_Activity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (actionId) {
            case 0: {
                // Listener DialogInfoCpPirata -> setOnDismissListener -> dialogFlCpPirat
                try {
                    // The field is cleared before showInfoDialog runs, so that call starts with
                    // nothing stored in piracyInfoDialog. Case 1 does the same with lastUpdateInfoDialog.
                    if (activity.piracyInfoDialog != null) {
                        activity.piracyInfoDialog.dismiss();
                        activity.piracyInfoDialog = null;
                    }
                    activity.piracyInfoShowing = false;
                    activity.showInfoDialog();
                    // Called after the next dialog has been requested, in both info branches.
                    activity.onInfoDialogClosed();
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogInfoCpPirata->dialogFlCpPirat", Log.getStackTraceString(ex));
                }
                break;
            }
            case 1: {
                // Listener DialogInfoUltAct -> setOnDismissListener -> dialogFlUltAct
                try {
                    if (activity.lastUpdateInfoDialog != null) {
                        activity.lastUpdateInfoDialog.dismiss();
                        activity.lastUpdateInfoDialog = null;
                    }
                    activity.dialogShowing = false;
                    activity.showInfoDialog2();
                    activity.onInfoDialogClosed();
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogInfoUltAct->dialogFlUltAct", Log.getStackTraceString(ex));
                }
                break;
            }
            default: {
                // Listener cuando el dialog es desactivado, para detener el sonido.
                try {
                    // The null check and clearing the field mean a second dismissal does nothing,
                    // and later code can read null as no sound playing.
                    if (activity.alarmRingtone != null) {
                        activity.alarmRingtone.stop();
                        activity.alarmRingtone = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_CalendarNotes:DialogAlarmActiva->dialogFl.setOnDismissListener", Log.getStackTraceString(ex));
                }
                break;
            }
        }
    }
}
