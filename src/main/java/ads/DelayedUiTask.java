/*
 * Runs one of two posted UI jobs on CalendarNotes_Activity. Task id 1 restarts the app, and any
 * other id turns activity.promoStatus into a short toast. Statuses 0 to 5 each pick one string
 * resource, and any other status shows nothing. Exceptions inside either job are logged, while a
 * null activity throws before its try block.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;

import app.logging.ErrorLogger;

public final class DelayedUiTask implements Runnable {
    // Fields
    // Selects which task runs
    public final int taskId;
    public final CalendarNotes_Activity activity;

    // Constructor
    public DelayedUiTask(CalendarNotes_Activity act, int id) {
        this.taskId = id;
        this.activity = act;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 1:
                {
                    activity.getClass();

                    try {
                        // A restart failure is logged only, with no toast.
                        activity.restartApp();
                    } catch (Exception e) {
                        String message = Log.getStackTraceString(e);
                        ErrorLogger.logError("Error_CalendarNotes:Run_HReiniciarXCompraApp", message);
                    }

                    return;
                }
            default:
                {
                    activity.getClass();

                    try {
                        // promoStatus is read when the task runs, not when it was posted, so the
                        // toast reflects the value at that moment.
                        int status = activity.promoStatus;
                        Context baseContext;
                        String message;
                        if (status == 0) {
                            baseContext = activity.getBaseContext();
                            message = activity.activity.getString(R.string.ToastQuitarPubli_TvInfoUsuSolicitudEnviada);
                        } else if (status == 1) {
                            baseContext = activity.getBaseContext();
                            message = activity.activity.getString(R.string.ToastQuitarPubli_TvInfoUsuSolicitudNoEnviada);
                        } else if (status == 2) {
                            baseContext = activity.getBaseContext();
                            message = activity.activity.getString(R.string.ToastQuitarPubli_TvInfoUsuCodigInvalido);
                        } else if (status == 3) {
                            baseContext = activity.getBaseContext();
                            message = activity.activity.getString(R.string.ToastQuitarPubli_TvInfoUsuCodigErroneo);
                        } else if (status == 4) {
                            baseContext = activity.getBaseContext();
                            message = activity.activity.getString(R.string.ToastQuitarPubli_TvInfoUsuCodigNoValido);
                        } else {
                            // Values outside 0 to 5, for example -1 or 6, return here with no
                            // toast and no log.
                            if (status != 5) {
                                return;
                            }
                            baseContext = activity.getBaseContext();
                            message = activity.activity.getString(R.string.ToastQuitarPubli_TvInfoUsuCodigValido);
                        }
                        // The base context is used because the toast may be shown from a delayed
                        // post.
                        Toast.makeText(baseContext, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        String message = Log.getStackTraceString(e);
                        ErrorLogger.logError("Error_CalendarNotes:Run_HToastInfo", message);
                    }

                    return;
                }
        }
    }
}
