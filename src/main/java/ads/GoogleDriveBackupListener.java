/*
 * Handles backup events by calling into CalendarNotes_Activity, working through the base class's
 * shared fields. Event 1 runs the automatic backup and 2 saves modoBackup to the user settings.
 * Event 3 downloads the Drive backup at indiceBackupSeleccionado into carpetaBackupMotor, and 4
 * restores from that same file. Event 0 starts the daily Drive backup when modoBackup is 1. Each
 * event logs its own exceptions, and other codes are ignored.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import app.backup.GDriveBackupBase;

import talnelio.CalendarNotes.CalendarNotes_Activity;

import java.io.File;

import app.logging.ErrorLogger;

public final class GoogleDriveBackupListener extends GDriveBackupBase {

    public final CalendarNotes_Activity calendarActivity;

    public GoogleDriveBackupListener(CalendarNotes_Activity activity, Activity context) {
        super(context);
        calendarActivity = activity;
    }

    @Override
    public final void onBackupStateChanged(int eventType) {
        if (eventType == 1) {
            try {
                CalendarNotes_Activity.runAutoBackup(calendarActivity);
            } catch (Exception e) {
                ErrorLogger.logError("Error_CalendarNotes:IniMotorBackup_GestGDrive->Listener",Log.getStackTraceString(e));
            }
            return;
        }
        if (eventType == 2) {
            try {
                AppConfigManager ac = CalendarNotes_Activity.appSettings;
                // When the settings are not loaded, event 2 neither saves the mode nor starts a
                // daily backup.
                if (ac != null && ac.userConfig != null) {
                    // The mode is stored as decimal text under BackupApp and persisted by
                    // updateConfigInDb before mode 1 starts the daily Drive backup.
                    ac.userConfig.setValue("BackupApp",String.valueOf(modoBackup));
                    CalendarNotes_Activity.appSettings.updateConfigInDb();
                    if (modoBackup == 1) {
                        CalendarNotes_Activity.runDailyBackupGDrive(calendarActivity);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError("Error_App:accGuardConfBackupApp",Log.getStackTraceString(e));
            }
            return;
        }
        if (eventType == 3 || eventType == 4 || eventType == 0) {
            try {
                switch (eventType) {
                    case 3:
                        File backupDir = new File(carpetaBackupMotor);
                        if (!backupDir.exists()) { try { backupDir.mkdirs(); } catch (Exception e) { Log.e("", ""); } }
                        // The file name is nombreArchivoRestaurar followed by extensionArchivo,
                        // the same name event 4 restores from.
                        File backupFile = new File(carpetaBackupMotor + "/" + nombreArchivoRestaurar + extensionArchivo);
                        // An empty file is created first so downloadContent writes into an
                        // existing file; if creation fails and no file exists, the download is
                        // skipped.
                        if (!backupFile.exists()) { try { backupFile.createNewFile(); } catch (Exception e) { Log.e("", ""); } }
                        if (backupFile.exists()) { conectorDriveLista.downloadContent(indiceBackupSeleccionado, backupFile); }
                        break;
                    case 4:
                        // The result goes into the shared resultadoRestauracion field for the base
                        // class to read.
                        resultadoRestauracion = CalendarNotes_Activity.restoreCpSeg(calendarActivity, carpetaDatos, carpetaBackupMotor, nombreArchivoRestaurar + extensionArchivo);
                        break;
                    default:
                        // Event 0 repeats the scheduling step of event 2 without saving the mode.
                        if (modoBackup == 1) { CalendarNotes_Activity.runDailyBackupGDrive(calendarActivity); }
                        break;
                }
            } catch (Exception e) { ErrorLogger.logError("Error_CalendarNotes:IniMotorBackup_GestGDrive->Listener",Log.getStackTraceString(e)); }
        }
    }
}
