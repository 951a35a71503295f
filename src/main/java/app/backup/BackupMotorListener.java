/*
 * Turns backup state codes from onBackupStateChanged into actions on the upload activity. It
 * rebuilds the backup icon, downloads the chosen backup into a local file, and posts the
 * activity's Runnables to its handler. Codes 11 to 14 come from BackupConnectionCallback's upload
 * sequence: 11 when preparation starts, 12 and 13 when a copy is found, and 14 at close. Codes 0
 * and 2, and any code that is not listed, do nothing.
 */
package app.backup;

import android.app.Activity;
import android.util.Log;

import talnelio.CalendarNotes.Backup.Activity_SubirBackup_GDrive;

import java.io.File;

import app.logging.ErrorLogger;

public final class BackupMotorListener extends GDriveBackupBase {

    /**
     * The activity whose handler and Runnables receive the posts for codes 11 to 14 and -1.
     */
    public final Activity_SubirBackup_GDrive backupActivity;

    public BackupMotorListener(Activity_SubirBackup_GDrive backupActivity, Activity activity) {
        super(activity);
        this.backupActivity = backupActivity;
    }

    @Override
    public void onBackupStateChanged(int estado) {
        switch (estado) {
            case 0:
            case 2:
                break;
            case 1:
                try {
                    Activity_SubirBackup_GDrive.buildIconBackup(this.backupActivity);
                } catch (Exception Err) {
                    ErrorLogger.logError("Error_Activity_SubirBackup_GDrive:IniMotorBackup_GestGDrive->Listener", Log.getStackTraceString(Err));
                }
                break;
            // Creates the target folder and an empty file first, so downloadContent has somewhere
            // to write. If either step fails quietly, exists() returns false and no download is
            // started.
            case 3:
                try {
                    File BackupFile;
                    File Directorio = new File(this.carpetaBackupMotor);
                    if (!Directorio.exists())
                        try {
                            Directorio.mkdirs();
                        } catch (Exception ignored) {}
                    // The path is carpetaBackupMotor + "/" + nombreArchivoRestaurar +
                    // extensionArchivo. For example, "/b", "x" and ".db" give "/b/x.db".
                    BackupFile = new File(this.carpetaBackupMotor + "/" + this.nombreArchivoRestaurar + this.extensionArchivo);
                    if (!BackupFile.exists()) try {
                        BackupFile.createNewFile();
                    } catch (Exception ignored) {}
                    // indiceBackupSeleccionado holds the list position the user clicked, stored
                    // there by BackupItemClickListener.
                    if (BackupFile.exists())
                        this.conectorDriveLista.downloadContent(this.indiceBackupSeleccionado, BackupFile);
                } catch (Exception Err) {
                    ErrorLogger.logError("Error_Activity_SubirBackup_GDrive:IniMotorBackup_GestGDrive->Listener", Log.getStackTraceString(Err));
                }
                break;
            case 11:
                try {
                    // If the activity's handler is null, as it is before BackupUiRunnable mode 0
                    // has run, the post is skipped without any message.
                    if (this.backupActivity.handler != null)
                        this.backupActivity.handler.post(this.backupActivity.checkTask);
                } catch (Exception ignored) {}
                break;
            case 12:
                try {
                    if (this.backupActivity.handler != null)
                        this.backupActivity.handler.post(this.backupActivity.saveTask);
                    // After posting saveTask, older local backups are removed using the creation
                    // day, month and year held on this object.
                    Activity_SubirBackup_GDrive.deleteOldBackups(this.backupActivity, this.carpetaBackupMotor, this.diaCrearBackup, this.mesCrearBackup, this.añoCrearBackup);
                } catch (Exception ignored) {}
                break;
            case 13:
                try {
                    if (this.backupActivity.handler != null)
                        this.backupActivity.handler.post(this.backupActivity.restoreTask);
                    // Code 13 also asks the activity's backupManager to delete old backups.
                    this.backupActivity.backupManager.deleteOldBackups();
                } catch (Exception ignored) {}
                break;
            case 14:
                try {
                    if (this.backupActivity.handler != null)
                        this.backupActivity.handler.post(this.backupActivity.finishTask);
                } catch (Exception ignored) {}
                break;
            case -1:
                try {
                    if (this.backupActivity.handler != null)
                        this.backupActivity.handler.postDelayed(this.backupActivity.errorTask, 2500);
                } catch (Exception Err) {
                    ErrorLogger.logError("Error_Activity_SubirBackup_GDrive:onStart", Log.getStackTraceString(Err));
                }
        }
    }
}
