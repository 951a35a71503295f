/*
 * Runs one of four deferred jobs against CalendarNotes_Activity, picked by taskId. Job 0 either
 * sets all four adManager flags directly or calls verifyInApp, depending on activity.displayFlags.
 * Job 1 runs the purchase status check while purchaseStep is at most 1, job 2 releases the billing
 * service, and any other id runs checkDailyBackup. Each job wraps its work in try blocks, so run
 * does not pass exceptions back to whatever executes it.
 */
package ads;

import android.util.Log;

import talnelio.CalendarNotes.CalendarNotes_Activity;

import app.logging.ErrorLogger;

public final class ActivityTaskRunner implements Runnable {
    // Fields
    // Selects which task runs
    public final int taskId;
    public final CalendarNotes_Activity activity;

    // Constructor
    public ActivityTaskRunner(CalendarNotes_Activity act, int id) {
        this.taskId = id;
        this.activity = act;
    }

    @Override
    public final void run() {
        final int taskId = this.taskId;
        final CalendarNotes_Activity activity = this.activity;
        switch (taskId) {
            case 0:
                try {
                    AppConfigManager appSettings = CalendarNotes_Activity.appSettings;
                    activity.getClass();

                    try {
                        // Only a displayFlags value of exactly 1 skips verifyInApp. Every other
                        // value, 0 included, runs it.
                        if (activity.displayFlags == 1) {
                            PublicityHelper adManager = activity.adManager;
                            adManager.adsDisabled = true;
                            adManager.listLoaded = true;
                            adManager.interstitialReady = true;
                            adManager.interstitialRequested = true;
                        } else {
                            activity.verifyInApp();
                        }
                    } catch (Exception e) {
                        String message = Log.getStackTraceString(e);
                        ErrorLogger.logError("Error_CalendarNotes:IniProcMyInApp", message);
                    }
                } catch (Exception e) {
                    // The outer catch covers failures outside the inner try, such as a null
                    // activity. It flushes ErrorLogger without logging this trace.
                    Log.getStackTraceString(e);
                    ErrorLogger.flush();
                }
                return;
            case 1:
                try {
                    if (activity.purchaseStep <= 1) {
                        CalendarNotes_Activity.checkPurchaseStatus(activity);
                        // The counter rises only after checkPurchaseStatus returns. If that call
                        // throws, purchaseStep stays put and the same step runs again on the next
                        // call. Starting from 0, the check runs on the first two successful calls.
                        activity.purchaseStep++;
                    }
                } catch (Exception e) {
                    String message = Log.getStackTraceString(e);
                    ErrorLogger.logError("Error_CalendarNotes:Run_HCheckPubli", message);
                }
                return;
            case 2:
                try {
                    InAppBilling billingService = activity.backupService;
                    // A null backupService throws here into the outer catch, before Stop_InApp is
                    // logged.
                    billingService.getClass();
                    InAppBilling.logInfo("Stop_InApp");
                    try {
                        // A failing release is recorded only as an info line through
                        // InAppBilling.logInfo, not through ErrorLogger.
                        billingService.release();
                    } catch (Exception e) {
                        InAppBilling.logInfo("Error: Stop_InApp");
                    }
                } catch (Exception e) {
                    String message = Log.getStackTraceString(e);
                    ErrorLogger.logError("Error_CalendarNotes:Run_HCheckPubli", message);
                }
                return;
            default:
                try {
                    activity.getClass();

                    try {
                        activity.checkDailyBackup();
                    } catch (Exception e) {
                        String message = Log.getStackTraceString(e);
                        ErrorLogger.logError("Error_CalendarNotes:MIPS1", message);
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    // As in job 0, the outer catch only flushes ErrorLogger.
                    ErrorLogger.flush();
                }
                return;
        }
    }
}
