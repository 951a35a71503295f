/*
 * Uploads queued error reports on a background thread. sendPending starts at most one ErrorTask at
 * a time through the static active flag. run copies ErrorLogger's pending reports, sends them in
 * one POST and waits for the request's listener to clear running. It then removes the sent reports
 * only when the answer is usable, and finished clears the flag however run ends.
 */
package reporting;

import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;

import ads.AppConfigManager;
import ads.HttpResponseListener;
import app.logging.ErrorLogger;
import talnelio.CalendarNotes.CalendarNotes_Activity;

/**
 * Sends the errors ErrorLogger queued (while the server's "ConfigInfoError" switch is on) to the
 * app's server, one request on its own thread at a time. Sent errors leave the queue; after a
 * failed send they stay queued for the next one.
 */
public final class ErrorTask implements Runnable {

    /**
     * Read and written only inside the two synchronized static methods, so checking and starting
     * in sendPending is one atomic step.
     */
    private static boolean active = false;

    /** cleared by the request's listener (HttpResponseListener kind 3) when the request ends */
    public volatile boolean running = false;

    public static synchronized void sendPending() {
        if (!active) {
            active = true;
            new Thread(new ErrorTask(), "HEnvInfoServErrores").start();
        }
    }

    private static synchronized void finished() {
        active = false;
    }

    @Override
    public void run() {
        try {
            ErrorLogger logger = ErrorLogger.instance;
            AppConfigManager config = CalendarNotes_Activity.appSettings;
            // Without the logger or the config nothing is sent; the finally below still clears the
            // flag.
            if (logger == null || config == null) {
                return;
            }
            String[] reports;
            synchronized (logger.pendingReports) {
                // Copied under the queue's lock; reports queued while this one is sending are left
                // for the next run.
                reports = logger.pendingReports.toArray(new String[0]);
            }
            if (reports.length == 0) {
                return;
            }
            HttpResponseListener listener = new HttpResponseListener(3, this);
            // Raised before the request is sent, so a listener that ends at once clears it and the
            // wait below ends; raising it afterwards could overwrite that clear.
            running = true;
            listener.sendRequest(25000, 25000, "POST https://" + config.serverUrlA + config.requestPathC,
                    "{'NombApp':'" + config.appName + "','VersApp':'" + config.appVersion + "','Errores':'" + String.join("\n\n", reports) + "'}");
            // Polls every 100 ms, holding this worker thread until the listener ends the request.
            while (running) {
                SystemClock.sleep(100L);
            }
            String answer = listener.getResponse();
            // A null answer or one starting with "-" counts as failed, and every report stays
            // queued. removeAll also drops any identical report queued in the meantime.
            if (answer != null && !answer.startsWith("-")) {
                synchronized (logger.pendingReports) {
                    logger.pendingReports.removeAll(Arrays.asList(reports));
                }
            }
        } catch (Exception e) {
            Log.e("Error_ML:Segui_EnvInfoSeguiApp:HEnvInfoServErrores", Log.getStackTraceString(e));
        } finally {
            // Runs after every return and every exception, so a later sendPending can start a new
            // task.
            finished();
        }
    }
}
