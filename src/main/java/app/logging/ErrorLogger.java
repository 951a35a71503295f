/*
 * Writes every tagged error to Logcat. Once an instance exists and reporting is on, it also queues
 * the error and asks reporting.ErrorTask to send the queue. The untagged calls only increase
 * failureCount, and the other Log helpers write fixed verbose or info lines.
 */
package app.logging;

import android.util.Log;

/**
 * The app's error logger: every class logs its caught exceptions here under a tag
 * ("Error_<part>:<place>"). It also carries the file list that the note editor hands to the
 * media viewer.
 */
public final class ErrorLogger {

    /**
     * Null until ensureInstance runs. Before that, log still writes to Logcat but nothing is
     * queued.
     */
    public static ErrorLogger instance;

    /** set by the server's config ("ConfigInfoError"): send the logged errors to the server */
    public boolean reportEnabled = false;

    /** the errors waiting to be sent by reporting.ErrorTask while reportEnabled is on */
    public final java.util.ArrayList<String> pendingReports = new java.util.ArrayList<>();

    /** errors caught and counted without a tag */
    public static int failureCount = 0;

    /** the files the media viewer shows, set by the editor before it starts the viewer */
    public static boolean hasVisorFiles = false;
    public static String[] visorFiles = null;

    public static void ensureInstance() {
        if (instance == null) {
            instance = new ErrorLogger();
        }
    }

    public static void log(String tag, String trace) {
        // A null trace is logged as empty text, but it is queued as the word null.
        Log.e(tag, trace == null ? "" : trace);
        ErrorLogger logger = instance;
        if (logger != null && logger.reportEnabled) {
            // The queue is locked while adding because log is called from several threads,
            // including the HTTP request thread.
            synchronized (logger.pendingReports) {
                logger.pendingReports.add(tag + ": " + trace);
            }
            reporting.ErrorTask.sendPending();
        }
    }

    public static void logError(String tag, String trace) {
        log(tag, trace);
    }

    public static void logInfo() {
        Log.i("CalendarNotes", "device start");
    }

    public static void trace() {
        Log.v("CalendarNotes", "trace");
    }

    public static void logSilent() {
        Log.v("CalendarNotes", "silent");
    }

    public static void flush() {
        Log.v("CalendarNotes", "flush");
    }

    public static void recordFailure() {
        // report, reportError, logSilentError and handleOutOfMemory all end here, and reset sets
        // the count back to 0.
        failureCount++;
    }

    public static void report() {
        recordFailure();
    }

    public static void reportError() {
        recordFailure();
    }

    public static void logSilentError() {
        recordFailure();
    }

    public static void handleOutOfMemory() {
        recordFailure();
    }

    public static void reset() {
        failureCount = 0;
    }
}
