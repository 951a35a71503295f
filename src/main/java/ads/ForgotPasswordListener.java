/*
 * Handles the result of an HTTP request made for the activity: a negative result or code 5 clears
 * the activity's waitingFlag, and any other non-negative code returns with the flag left as it
 * was. The case 0 and default branches end the same way, and an exception while clearing the flag
 * is logged with ErrorLogger.
 */
package ads;

import android.util.Log;

import app.net.HttpRequestTask;

import talnelio.CalendarNotes.CalendarNotes_Activity;

import app.logging.ErrorLogger;

public final class ForgotPasswordListener extends HttpRequestTask {
    public final int mode;
    public final CalendarNotes_Activity activity;

    public ForgotPasswordListener(CalendarNotes_Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onHttpResult(int errorCode) {
        switch (mode) {
            case 0:
                // Example: -1 and 5 both clear the flag, while 0 or 200 return at once.
                if (errorCode != 5 && errorCode >= 0) {
                    return;
                }

                try {
                    activity.waitingFlag = false;
                    break;
                } catch (Exception e) {
                    ErrorLogger.log("Error_CalendarNotes:UsuOlvidoContraEnvioEmail:PetHttp->ListenerPetHttp", Log.getStackTraceString(e));
                    return;
                }
            default:
                if (errorCode != 5 && errorCode >= 0) {
                    return;
                }

                try {
                    activity.waitingFlag = false;
                } catch (Exception e) {
                    ErrorLogger.log("Error_CalendarNotes:UsuOlvidoContraEnvioEmail:PetHttp->ListenerPetHttp", Log.getStackTraceString(e));
                    return;
                }
        }

    }
}
