/*
 * Receives connection states from a Drive connection and moves the backup work forward through
 * flags stored on the shared GDriveBackupBase. Action 0 runs the create-and-upload flow with
 * FicheroCpSegMensualSubido, FicheroCpSegSemanalSubido, PrimeraFaseBackup_ArchivoCreado and
 * copiaSegEncontrada. Any other action runs the restore-list flow with
 * ConexCorrectaDriveLista_parte1, ConexCorrectaDriveLista_parte2 and
 * AdaptadorListaBackup_Iniciado. Each call reads flags that earlier calls set, so what a given
 * state does depends on the callbacks before it. Both flows handle state -2 by reconnecting and
 * share the manager's contadorConexionesIntentadas.
 */
package app.backup;

import android.app.Activity;
import android.util.Log;

import gdrive.DriveManager;

import app.logging.ErrorLogger;

/**
 * Extends DriveManager so that onResult is called with connection states; action is fixed at
 * construction and picks one of the two flows for every callback on this instance.
 */
public final class BackupConnectionCallback extends DriveManager {

    public final GDriveBackupBase manager;
    public final int action;

    public BackupConnectionCallback(GDriveBackupBase manager, Activity activity, String logTag, int action) {
        super(activity, logTag);
        this.action = action;
        this.manager = manager;
    }

    /**
     * Dispatches first on action, then on state. In the upload flow an exception is logged and the
     * Drive connection is closed; in the list flow it is only logged.
     */
    @Override
    public void onResult(int state) {
        switch (this.action) {
            case 0:
                try {
                    switch (state) {
                        case 0:
                            this.manager.onBackupStateChanged(0);
                            break;
                        case 1:
                        case 3:
                            // States 1 and 3 both hand the manager to the static
                            // verificarSubirUltimoBackup.
                            GDriveBackupBase.verificarSubirUltimoBackup(this.manager);
                            break;
                        case 2:
                            // Once both the monthly and weekly flags are set, each state 2 advances
                            // one step: prepare the copy, upload it, then report 14 and close.
                            // Until both flags are set, state 2 goes back to
                            // verificarSubirUltimoBackup.
                            if (this.manager.FicheroCpSegMensualSubido && this.manager.FicheroCpSegSemanalSubido) {
                                if (!this.manager.PrimeraFaseBackup_ArchivoCreado) {
                                    this.manager.onBackupStateChanged(11);
                                    GDriveBackupBase.PrepararSubirNuevoBackup(this.manager);
                                } else if (!this.manager.copiaSegEncontrada) {
                                    this.manager.subirFicheroBackup();
                                } else {
                                    this.manager.onBackupStateChanged(14);
                                    this.manager.closeDriveConnection();
                                }
                                break;
                            }
                            GDriveBackupBase.verificarSubirUltimoBackup(this.manager);
                            break;
                        case 4:
                            // Marks the new file as created, so the next state 2 uploads it rather
                            // than preparing it again.
                            this.manager.PrimeraFaseBackup_ArchivoCreado = true;
                            break;
                        case 6:
                            // Setting copiaSegEncontrada makes the next state 2 report 14 and
                            // close; codes 12 and 13 are reported in that order.
                            this.manager.copiaSegEncontrada = true;
                            this.manager.onBackupStateChanged(12);
                            this.manager.onBackupStateChanged(13);
                            break;
                        case -2:
                            // Clearing all four flags makes a reconnect restart the sequence from
                            // the beginning. The counter starts at 0 after BackupConnectThread
                            // action 0, so the first two failures reconnect (counter 1 and 2) and
                            // the third (counter 3) closes the connection.
                            this.manager.FicheroCpSegMensualSubido = false;
                            this.manager.FicheroCpSegSemanalSubido = false;
                            this.manager.PrimeraFaseBackup_ArchivoCreado = false;
                            this.manager.copiaSegEncontrada = false;
                            this.manager.contadorConexionesIntentadas++;
                            if (this.manager.contadorConexionesIntentadas < 3) {
                                this.disconnect();
                                this.connect();
                            } else this.manager.closeDriveConnection();
                            break;
                        default:
                            // Any other negative state closes the connection; other non-negative
                            // states are ignored.
                            if (state >= 0) {
                                if (state == 0) this.manager.onBackupStateChanged(0);
                            } else this.manager.closeDriveConnection();
                    }
                } catch (Exception Err) {
                    ErrorLogger.logError("Error_GestorBackup_GDrive:IniConexGDrive_ProcCrearSubirBackup(Act)->GestCrearSubirBackup_GDrive", Log.getStackTraceString(Err));
                    this.manager.closeDriveConnection();
                }
                break;
            // List flow for the restore dialog.
            default:
                try {
                    if (state == 1) {
                        // State 1 starts the list animation and then carries on to the folder
                        // checks below.
                        this.manager.iniciarAnimacionInterfazBackupLista();
                    } else if (state == 2) {
                        // With both folders confirmed and the adapter started, state 2 replaces
                        // the items with an empty array and refreshes the view, then leaves before
                        // the folder checks.
                        if (this.manager.ConexCorrectaDriveLista_parte1 && this.manager.ConexCorrectaDriveLista_parte2 && this.manager.AdaptadorListaBackup_Iniciado) {
                            this.manager.AdaptadorListaBackup.items = new z1.DataHolder[0];
                            this.manager.AdaptadorListaBackup.notifyDataSetChanged();
                            break;
                        }
                    } else if (state != 3) {
                        if (state == 7) {
                            try {
                                // State 7 starts a BackupConnectThread with action 1, which
                                // reports state 4 and posts retrasarProcesandoEntradasUsuario.
                                this.manager.tareaListaBackup = new BackupConnectThread(this.manager, 1);
                                this.manager.tareaListaBackup.start();
                            } catch (Exception Err) {
                                ErrorLogger.reportError();
                            }
                            break;
                        }
                        if (state == -2) {
                            // Clears the readiness flags so that a reconnect checks both folders
                            // again. The attempt counter is the same one used by the upload flow;
                            // on the third failure the animation stops and the list connection is
                            // closed.
                            this.manager.ConexCorrectaDriveLista_parte1 = false;
                            this.manager.ConexCorrectaDriveLista_parte2 = false;
                            this.manager.AdaptadorListaBackup_Iniciado = false;
                            this.manager.contadorConexionesIntentadas++;
                            if (this.manager.contadorConexionesIntentadas < 3) {
                                this.disconnect();
                                this.connect();
                                break;
                            }
                            this.manager.detenerAnimacionInterfazBackupLista();
                        } else if (state >= 0) {
                            if (state == 0) this.manager.onBackupStateChanged(0);
                            break;
                        }
                        this.manager.closeListConnection();
                        break;
                    }
                    // States 1 and 3, and 2 while the list is not ready yet, go on to check the backup folders
                    try {
                        // Each callback performs at most one folder step and then breaks, and the
                        // monthly folder is always confirmed before the weekly one is checked.
                        int folderState;
                        if (!this.manager.ConexCorrectaDriveLista_parte1) {
                            folderState = this.manager.conectorDriveLista.checkFolderExists(this.manager.nomCarpetaBackupMensual);
                            // The flag is set only when the connection also reports the folder's listing queued.
                            // Otherwise the same folder is checked again on the next callback.
                            if (folderState >= 0) {
                                // Éxito: actualizar estado y salir
                                if (this.manager.conectorDriveLista.isRequestPending())
                                    this.manager.ConexCorrectaDriveLista_parte1 = true;
                                break;
                            }

                            // A result of -4 requests the folder's creation; any other negative
                            // result does nothing, and a later callback checks again.
                            if (folderState == -4) {
                                this.manager.conectorDriveLista.createFolderIfMissing(this.manager.nomCarpetaBackupMensual);
                            }
                            break;

                        }

                        if (!this.manager.ConexCorrectaDriveLista_parte2) {
                            folderState = this.manager.conectorDriveLista.checkFolderExists(this.manager.nomCarpetaBackupSemanal);
                            if (folderState >= 0) {
                                if (this.manager.conectorDriveLista.isRequestPending())
                                    this.manager.ConexCorrectaDriveLista_parte2 = true;
                                break;
                            }
                            if (folderState == -4) {
                                this.manager.conectorDriveLista.createFolderIfMissing(this.manager.nomCarpetaBackupSemanal);
                            }
                            break;

                        }
                        // Reached only when both flags are set, and again on every later callback
                        // that gets this far.
                        this.manager.initBackupList();
                    } catch (Exception Err) {
                        ErrorLogger.logError("Error_GestorBackup_GDrive:VerifDircBackup_ListRestaurarBackup", Log.getStackTraceString(Err));
                    }
                } catch (Exception Err) {
                    ErrorLogger.logError("Error_GestorBackup_GDrive:IniConexGDrive_GestListRestaurarBackup->ListenerGest_GDrive", Log.getStackTraceString(Err));
                }
        }
    }
}
