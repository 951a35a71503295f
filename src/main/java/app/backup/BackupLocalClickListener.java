/*
 * Routes clicks from the local backup dialog's controls to actions on the owning
 * LocalBackupDialog. The action is chosen by the integer code given when the listener is built.
 * Codes 0 to 7 have their own branches, and any other code runs the overwrite confirmation in the
 * default branch. Every branch works only through the owner's fields and methods, so the owner's
 * views must be bound before a click arrives. Each branch catches its own exceptions and logs them
 * under its own tag, so no exception leaves onClick.
 */
package app.backup;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import filelist.StringList;

import talnelio.CalendarNotes.R;

import ads.LocalBackupDialog;
import app.logging.ErrorLogger;

public final class BackupLocalClickListener implements View.OnClickListener {

    /**
     * Chooses the branch taken in onClick. It is fixed at construction, so each control needs its
     * own listener instance.
     */
    public final int modo;
    public final LocalBackupDialog owner;

    public BackupLocalClickListener(LocalBackupDialog owner, int modo) {
        this.modo = modo;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (modo) {
            case 0:
                try {
                    // Because the field is set to null after dismiss, a second click on close
                    // finds null and does nothing.
                    Dialog dialog = owner.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        owner.dialog = null;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestBackup_Local:DialogBackupLocal->DialogGestBackupLocal_BtIvCerrar", Log.getStackTraceString(e));
                }
                break;

            case 1:
                try {
                    // backupAvailable is read only after this event call returns.
                    owner.handleMotorEvent(1, -1);
                    if (owner.backupAvailable) {
                        // When a backup can be made, the info text is hidden and the progress
                        // layout is shown. The button is hidden with INVISIBLE, which unlike GONE
                        // keeps its space in the layout. startBackupThread(1) then runs the work.
                        owner.infoCpSegAhoraText.setVisibility(View.GONE);
                        owner.cpSegAhoraLayout.setVisibility(View.VISIBLE);
                        owner.cpSegAhoraButton.setVisibility(View.INVISIBLE);
                        owner.startBackupThread(1);
                    } else {
                        // Without permission, only the folder info text changes, showing the
                        // no-permission message. No thread is started.
                        owner.infoUserFolderText.setVisibility(View.VISIBLE);
                        owner.infoUserFolderText.setText(owner.context.getString(R.string.DialogBackup_TvCpSegSinPermiso));
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestBackup_Local:DialogBackupLocal->btCpSegAhora", Log.getStackTraceString(e));
                }
                break;

            case 2:
                try {
                    // Codes 2, 3 and 4 all call exportBackup and differ only in the argument (1, 2
                    // and 3) and in the log tag.
                    owner.exportBackup(1);
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestBackup_Local:btEnviarBackupxBluetooth->onClick", Log.getStackTraceString(e));
                }
                break;

            case 3:
                try {
                    owner.exportBackup(2);
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestBackup_Local:btEnviarBackupxCompartir->onClick", Log.getStackTraceString(e));
                }
                break;

            case 4:
                try {
                    owner.exportBackup(3);
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestBackup_Local:btEnviarBackupxCaptDownload->onClick", Log.getStackTraceString(e));
                }
                break;

            case 5:
                try {
                    // Code 5 only swaps the panels back and starts nothing.
                    owner.cpSegAhoraLayout.setVisibility(View.VISIBLE);
                    owner.restoreLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestBackup_Local:DialogBackupLocal->btCpSeg_BackupCancelBlueDown", Log.getStackTraceString(e));
                }
                break;

            case 6:
                try {
                    owner.cpSegAhoraLayout.setVisibility(View.VISIBLE);
                    owner.restoreLayout.setVisibility(View.GONE);
                    StringList backupList = owner.fileList;
                    // A null fileList skips the restore, but the panels above have already been
                    // swapped.
                    if (backupList != null) {
                        // backupPath is set before the worker starts so the new thread sees
                        // the chosen entry.
                        owner.backupPath = backupList.get(owner.selectedIndex);
                        try {
                            // Any running worker is interrupted before the new one is stored.
                            // interrupt only signals the old thread and does not wait for it to
                            // end.
                            Thread worker = owner.workerThread;
                            if (worker != null) {
                                worker.interrupt();
                            }
                            (owner.workerThread = new LocalBackupTaskThread(owner, 1)).start();
                        } catch (Exception e) {
                            // A failure to start the thread is only counted by recordFailure, with
                            // no stack trace. The outer catch is not reached.
                            ErrorLogger.recordFailure();
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestBackup_Local:DialogBackupLocal->btCpSeg_BackupRestaurarBlueDown", Log.getStackTraceString(e));
                }
                break;

            case 7:
                try {
                    // Code 7 cancels the overwrite prompt and restores the panel that code default
                    // also returns to.
                    owner.cpSegAhoraLayout.setVisibility(View.VISIBLE);
                    owner.overwriteLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestBackup_Local:DialogBackupLocal->btCpSeg_SobrescribirBackupCancelarDown", Log.getStackTraceString(e));
                }
                break;

            // Default is the overwrite confirmation. Like code 6, it replaces the worker, but it
            // uses mode 0, which makes the thread call handleMotorEvent(3, -1) instead of (4, -1).
            // It also does not set backupPath.
            default:
                try {
                    owner.cpSegAhoraLayout.setVisibility(View.VISIBLE);
                    owner.overwriteLayout.setVisibility(View.GONE);
                    try {
                        Thread worker = owner.workerThread;
                        if (worker != null) {
                            worker.interrupt();
                        }
                        (owner.workerThread = new LocalBackupTaskThread(owner, 0)).start();
                    } catch (Exception e) {
                        ErrorLogger.recordFailure();
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_GestBackup_Local:DialogBackupLocal->btCpSeg_SobrescribirBackupAceptDown", Log.getStackTraceString(e));
                }
                break;
        }
    }
}
