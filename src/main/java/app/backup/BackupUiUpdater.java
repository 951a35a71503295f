/*
 * Applies UI changes to a LocalBackupDialog, chosen by an action code, as a Runnable the caller
 * posts. It touches views, so it must run on the thread that owns them. Action 0 shows the folder
 * list and reloads the backup files, 1 switches to the overwrite panel, 2 shows whether the copy
 * was saved, and any other code reports the restore result.
 */
package app.backup;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import talnelio.CalendarNotes.R;

import ads.LocalBackupDialog;
import app.logging.ErrorLogger;

public final class BackupUiUpdater implements Runnable {

    public final int action;
    public final LocalBackupDialog owner;

    public BackupUiUpdater(LocalBackupDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                try {
                    owner.infoUserFolderText.setVisibility(View.GONE);
                    // The list view is made visible before loadBackupFiles fills it, and both
                    // happen in the same run.
                    owner.folderListView.setVisibility(View.VISIBLE);
                    LocalBackupDialog.loadBackupFiles(owner);
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestorBackup_GDrive:Handler_Interfaz_InfoUsuEstado_FinRestBackup", Log.getStackTraceString(e));
                }
                break;

            case 1:
                try {
                    owner.cpSegAhoraLayout.setVisibility(View.GONE);
                    owner.overwriteLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestorBackup_GDrive:Handler_Interfaz_InfoUsuEstado_FinRestBackup", Log.getStackTraceString(e));
                }
                break;

            case 2:
                try {
                    // copySaved chooses between the saved and not-saved messages.
                    Toast.makeText(owner.context, owner.copySaved ? owner.context.getString(R.string.DialogBackup_TvCpSegGuardCarpDownload) : owner.context.getString(R.string.DialogBackup_TvCpSegNoGuardada), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestorBackup_GDrive:Handler_Interfaz_InfoUsuEstado_FinRestBackup", Log.getStackTraceString(e));
                }
                break;

            default:
                try {
                    // Only a restoreResult of exactly 1 counts as success. Zero or any other value
                    // shows the error toast and leaves the dialog open.
                    if (owner.restoreResult != 1) {
                        Toast.makeText(owner.context, owner.context.getString(R.string.TextoToast_ErrorImpCpSeg), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(owner.context, owner.context.getString(R.string.DialogBackup_TvFinImpCpSeg), Toast.LENGTH_LONG).show();

                        // On success, the dialog is dismissed and its field cleared, the same
                        // teardown the close icon performs.
                        Dialog dialog = owner.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            owner.dialog = null;
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestorBackup_GDrive:Handler_Interfaz_InfoUsuEstado_FinRestBackup", Log.getStackTraceString(e));
                }
                break;
        }
    }
}
