/*
 * Clears a caller's busy flag when its HTTP request reports a result; kind chooses which flag, and
 * target holds it. Code 5 or any negative code clears the flag, and other codes leave it set. Kind
 * 0 expects a WorkerThread owned by a CalendarNotes_Activity and kind 1 an AdReleaseThread, both
 * clearing the activity's waitingFlag. Kind 2 clears a PublicityHelper's redirectPending and kind
 * 3 an ErrorTask's running.
 */
package ads;

import android.util.Log;

import app.net.HttpRequestTask;

import download.HttpBusyFlag;

import talnelio.CalendarNotes.CalendarNotes_Activity;

import worker.WorkerThread;

import reporting.ErrorTask;

import app.logging.ErrorLogger;

public final class HttpResponseListener extends HttpRequestTask {

    /**
     * kind must match target's type. A mismatch throws ClassCastException, which kinds 0 to 3
     * catch and log.
     */
    public final int kind;
    public final Object target;

    public HttpResponseListener(int kind, Object target) { this.kind = kind; this.target = target; }

    @Override public final void onHttpResult(int code) {
        switch (kind) {
            case 0: {
                try {
                    // Both branches set the same flag; the split only separates code 5 from
                    // negative codes.
                    if (code == 5) { ((CalendarNotes_Activity) ((WorkerThread) target).owner).waitingFlag = false; }
                    else if (code < 0) { ((CalendarNotes_Activity) ((WorkerThread) target).owner).waitingFlag = false; }
                } catch (Exception e) { ErrorLogger.logError("Error_CalendarNotes:HEnvInfoServXaLiberarPubli:PetHttp->ListenerPetHttp", Log.getStackTraceString(e)); }
                break;
            }
            case 1: {
                try {
                    // AdReleaseThread builds this with kind 1 and itself as target, so this clears
                    // waitingFlag on that thread's activity.
                    if (code == 5) { ((AdReleaseThread) target).activity.waitingFlag = false; }
                    else if (code < 0) { ((AdReleaseThread) target).activity.waitingFlag = false; }
                } catch (Exception e) { ErrorLogger.logError("Error_CalendarNotes:HEnvServProcSoliLibPubliApp:PetHttp->ListenerPetHttp", Log.getStackTraceString(e)); }
                break;
            }
            case 2: {
                if (code == 5) {
                    try { ((PublicityHelper) target).redirectPending = false; } catch (Exception e) { ErrorLogger.logError("Error_MLGA_AdPubliAdapt:IniCargGestAutoPubli->ListenerSSHTTP", Log.getStackTraceString(e)); }
                } else if (code < 0) {
                    try { ((PublicityHelper) target).redirectPending = false; } catch (Exception e) { ErrorLogger.logError("Error_MLGA_AdPubliAdapt:IniCargGestAutoPubli->ListenerSSHTTP", Log.getStackTraceString(e)); }
                }
                break;
            }
            case 3: {
                if (code == 5) {
                    try { ((ErrorTask) target).running = false; } catch (Exception e) { Log.e("Error_ML:Segui_EnvInfoSeguiApp:HEnvInfoServErrores->ListenerPetHttp", Log.getStackTraceString(e)); }
                } else if (code < 0) {
                    try { ((ErrorTask) target).running = false; } catch (Exception e) { Log.e("Error_ML:Segui_EnvInfoSeguiApp:HEnvInfoServErrores->ListenerPetHttp", Log.getStackTraceString(e)); }
                }
                break;
            }
            // The default kind ignores target and clears the static HttpBusyFlag.busy, which every
            // listener of that kind shares.
            default: {
                if (code == 5) {
                    try { HttpBusyFlag.busy = false; } catch (Exception e) { Log.getStackTraceString(e); ErrorLogger.logSilentError(); }
                } else if (code < 0) {
                    try { HttpBusyFlag.busy = false; } catch (Exception e) { Log.getStackTraceString(e); ErrorLogger.logSilentError(); }
                }
                break;
            }
        }
    }
}
