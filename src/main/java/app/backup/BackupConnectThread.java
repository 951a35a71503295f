package app.backup;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.logging.ErrorLogger;

/**
 * Worker thread for Drive backup. Action 0 resets the upload flags and opens a new connection. Any
 * other value reports state 4 and posts retrasarProcesandoEntradasUsuario on the main thread.
 */
public final class BackupConnectThread extends Thread {

    public final GDriveBackupBase manager;
    public final int action;

    public BackupConnectThread(GDriveBackupBase manager, int action) {
        super();
        this.action = action;
        this.manager = manager;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0:
                try {
                    // The counter and all four flags are reset before connecting, so the
                    // callback's state 2 logic starts from the beginning.
                    this.manager.contadorConexionesIntentadas = 0;
                    this.manager.FicheroCpSegMensualSubido = false;
                    this.manager.FicheroCpSegSemanalSubido = false;
                    this.manager.PrimeraFaseBackup_ArchivoCreado = false;
                    this.manager.copiaSegEncontrada = false;
                    // With no activity, no connection is made and conectorDriveBackup keeps its
                    // previous value.
                    if (this.manager.actividad != null)
                        this.manager.conectorDriveBackup = new BackupConnectionCallback(this.manager, this.manager.actividad, this.manager.TAG, 0);
                } catch (Exception Err) {
                    ErrorLogger.logError("Error_GestorBackup_GDrive:IniConexGDrive_ProcCrearSubirBackup", Log.getStackTraceString(Err));
                    this.manager.closeDriveConnection();
                }
                break;
            default:
                try {
                    this.manager.onBackupStateChanged(4);
                    if (this.manager.HandlerListaBackup == null)
                        this.manager.HandlerListaBackup = new Handler(Looper.getMainLooper());
                    this.manager.HandlerListaBackup.post(this.manager.retrasarProcesandoEntradasUsuario);
                } catch (Exception Err) {
                    ErrorLogger.reportError();
                }
        }
    }
}
