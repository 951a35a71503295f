/*
 * A single Runnable class for several UI steps of the backup upload activity, chosen by mode. Mode
 * 0 marks the activity as started, creates a main-looper handler if there is none and starts the
 * backup process. Mode 1 starts the process again. Modes 2 to 6 show progress messages one to
 * five. Any other mode leaves the activity and clears started.
 */
package app.backup;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import talnelio.CalendarNotes.Backup.Activity_SubirBackup_GDrive;
import talnelio.CalendarNotes.R;

import app.logging.ErrorLogger;

public final class BackupUiRunnable implements Runnable {

    public final int mode;
    public final Activity_SubirBackup_GDrive activity;

    public BackupUiRunnable(Activity_SubirBackup_GDrive activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                try {
                    this.activity.started = true;
                    // The handler is created before initBackupProcess, since BackupMotorListener
                    // skips its posts while the handler is null.
                    if (this.activity.handler == null)
                        this.activity.handler = new Handler(Looper.getMainLooper());
                    Activity_SubirBackup_GDrive.initBackupProcess(this.activity);
                } catch (Exception Err) {
                    ErrorLogger.logError("Error_Activity_SubirBackup_GDrive:Run_IniSubirBackupGDrive", Log.getStackTraceString(Err));
                    // If starting fails, the error is logged and the activity is closed.
                    this.activity.exitActivity();
                }
                break;
            case 1:
                try {
                    // Unlike mode 0, this mode leaves started and handler untouched; a failure
                    // closes the activity, as in mode 0.
                    Activity_SubirBackup_GDrive.initBackupProcess(this.activity);
                } catch (Exception Err) {
                    ErrorLogger.logError("Error_Activity_SubirBackup_GDrive:Run_HandlerSubirBackupGDrive", Log.getStackTraceString(Err));
                    this.activity.exitActivity();
                }
                break;
            case 2:
                try {
                    // Failures while setting progress text are ignored, so a missing view does not
                    // interrupt the backup.
                    this.activity.infoText.setText(R.string.DialogBackup_TvGenerandoCpSeg1);
                } catch (Exception ignored) {
                }
                break;
            case 3:
                try {
                    this.activity.infoText.setText(R.string.DialogBackup_TvGenerandoCpSeg2);
                } catch (Exception ignored) {
                }
                break;
            case 4:
                try {
                    this.activity.infoText.setText(R.string.DialogBackup_TvGenerandoCpSeg3);
                } catch (Exception ignored) {
                }
                break;
            case 5:
                try {
                    this.activity.infoText.setText(R.string.DialogBackup_TvGenerandoCpSeg4);
                } catch (Exception ignored) {
                }
                break;
            case 6:
                try {
                    this.activity.infoText.setText(R.string.DialogBackup_TvGenerandoCpSeg5);
                } catch (Exception ignored) {
                }
                break;
            default:
                try {
                    // exitActivity runs before started is cleared, so if it throws, started stays
                    // true.
                    this.activity.exitActivity();
                    this.activity.started = false;
                } catch (Exception Err) {
                    ErrorLogger.logError("Error_Activity_SubirBackup_GDrive:Run_HandlerSalirActivity", Log.getStackTraceString(Err));
                }
        }
    }
}
