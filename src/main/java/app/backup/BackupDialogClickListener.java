/*
 * Handles clicks on the buttons of the Drive backup dialog, picking the behaviour from the action
 * fixed at construction. The buttons switch between the two panels layoutListaBackupFicheros and
 * layoutPantallaRestaurarBackup, and pass upload and restore requests to the manager as
 * onBackupStateChanged codes 1 and 3. Each branch catches and logs its own exceptions under its
 * own tag.
 */
package app.backup;

import android.util.Log;
import android.view.View;

import talnelio.CalendarNotes.R;

import ads.GoogleDriveBackupListener;

import app.logging.ErrorLogger;

/**
 * Handles the backup dialog buttons. Action 0 closes the dialog, 1 cancels a restore, 3 uploads
 * a backup now, and any other value starts a restore.
 */
public final class BackupDialogClickListener implements View.OnClickListener {

    public final GDriveBackupBase manager;
    public final int action;

    public BackupDialogClickListener(GoogleDriveBackupListener manager, int action) {
        this.action = action;
        // A GoogleDriveBackupListener is stored in a GDriveBackupBase field, so the state codes
        // sent from here reach that listener's onBackupStateChanged.
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                try {
                    // The null check makes a second close click do nothing; clearing the field
                    // stops a second dismiss and a second closeListConnection.
                    if (this.manager.DialogoBackupMotor != null) {
                        this.manager.DialogoBackupMotor.dismiss();
                        this.manager.DialogoBackupMotor = null;
                        this.manager.closeListConnection();
                    }
                } catch (Exception E) {
                    ErrorLogger.logError("Error_GestorBackup_GDrive:DialogUsuActivaRestaurarBackup_GDrive->DialogBackup_BtIvCerrar", Log.getStackTraceString(E));
                }
                break;
            case 1:
                try {
                    // Going back to the list panel leaves indiceBackupSeleccionado as it was, so a
                    // later restore uses the last clicked entry unless another is clicked.
                    this.manager.layoutListaBackupFicheros.setVisibility(View.VISIBLE);
                    this.manager.layoutPantallaRestaurarBackup.setVisibility(View.GONE);
                } catch (Exception E) {
                    ErrorLogger.logError("Error_GestorBackup_GDrive:DialogUsuActivaRestaurarBackup_GDrive->btCpSeg_BackupCancelar", Log.getStackTraceString(E));
                }
                break;
            case 3:
                try {
                    // "Upload now": state 1 runs the automatic backup.
                    this.manager.onBackupStateChanged(1);
                } catch (Exception E) {
                    ErrorLogger.logError("Error_GestorBackup_GDrive:DialogUsuActivaRestaurarBackup_GDrive->BtSubirBakupAhoraGDrive", Log.getStackTraceString(E));
                }
                break;
            default:
                try {
                    this.manager.layoutListaBackupFicheros.setVisibility(View.VISIBLE);
                    this.manager.layoutPantallaRestaurarBackup.setVisibility(View.GONE);
                    // The panel switch is done before this inner try, so a failure while starting
                    // the restore is logged under its own tag and leaves the list panel showing.
                    try {
                        this.manager.iniciarAnimacionInterfazBackupLista();
                        this.manager.InfoUsuarioTexto.setText(R.string.DialogBackup_TvIniImpCpSeg);
                        // State 3 makes BackupMotorListener download the entry at
                        // indiceBackupSeleccionado into a local file.
                        this.manager.onBackupStateChanged(3);
                    } catch (Exception Err) {
                        ErrorLogger.logError("Error_GestorBackup_GDrive:IniDescBackupSelecUsu_GDrive", Log.getStackTraceString(Err));
                    }
                } catch (Exception E) {
                    ErrorLogger.logError("Error_GestorBackup_GDrive:DialogUsuActivaRestaurarBackup_GDrive->btCpSeg_BackupRestaurar", Log.getStackTraceString(E));
                }
                break;
        }
    }
}
