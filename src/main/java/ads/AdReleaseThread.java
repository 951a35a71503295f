/*
 * Runs the LiberarPubliApp request with up to three retries, then sorts the reply into a
 * promoStatus from 1 to 5. Only a reply that decrypts into four fields naming this app and this
 * device's Id is saved to fLibPubliApp and gives 5.
 */
package ads;

import android.util.Log;

import talnelio.CalendarNotes.CalendarNotes_Activity;

import app.file.FileUtils;

import crypto.CryptoHelper;

import app.logging.ErrorLogger;

/**
 * Sends the release request off the UI thread. It reports through the activity's promoStatus and
 * then posts promoToastTask once.
 */
public final class AdReleaseThread extends Thread {

    public final CalendarNotes_Activity activity;
    public final String libraryCode;

    public AdReleaseThread(CalendarNotes_Activity activity, String libraryCode) { this.activity = activity; this.libraryCode = libraryCode; }

    @Override public final void run() {
        CalendarNotes_Activity act = activity;
        try {
            HttpResponseListener listener = new HttpResponseListener(1, this);
            // The first attempt always runs. Attempts 1 to 3 run only while isValidResponse
            // rejects the listener's state, so at most four calls reach retryRequest, each given
            // its attempt index.
            for (int attempt = 0; attempt < 4 && (attempt == 0 || !CalendarNotes_Activity.isValidResponse(act, listener)); attempt++) {
                String json = "{'NombApp':'" + CalendarNotes_Activity.appSettings.appName + "','CodIdLib':'" + libraryCode + "'}";
                CalendarNotes_Activity.retryRequest(act, listener, "LiberarPubliApp", json, attempt);
            }
            String data = listener.getResponse();
            // No answer means the request was not sent (1); the literal text "null" from the server
            // means result 2.
            if (data == null) { act.promoStatus = 1; }
            else if (data.equals("null")) { act.promoStatus = 2; }
            else {
                String decrypted = new CryptoHelper().decrypt(CalendarNotes_Activity.appSettings.appName, data);
                if (decrypted == null) { act.promoStatus = 3; }
                else {
                    // split drops trailing empty fields. With appName Notes and Id 42, the text
                    // a;Notes;42;b gives 5, while a;Notes;42; splits into three parts and gives 4.
                    String[] parts = decrypted.split(";");
                    if (parts.length == 4 && parts[1].equals(CalendarNotes_Activity.appSettings.appName) && parts[2].equals(CalendarNotes_Activity.appSettings.deviceData.getValue("Id"))) {
                        // The raw server text is what gets written, not the decrypted one.
                        FileUtils.writeTextToPath(data, CalendarNotes_Activity.appSettings.filesPath + "/fLibPubliApp", false);
                        act.promoStatus = 5;
                    } else { act.promoStatus = 4; }
                }
            }
            // Reached only when nothing above threw; an exception is logged and then no toast task
            // is posted.
            act.mainHandler.post(act.promoToastTask);
        } catch (Exception e) { ErrorLogger.logError("Error_CalendarNotes:HEnvServProcSoliLibPubliApp->Thread", Log.getStackTraceString(e)); }
    }
}
