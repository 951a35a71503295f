/*
 * Reports the end of a Drive restore to the user. It stops the backup list's animation, then sets
 * the status text and shows a long toast with either the success or the error message. Kinds other
 * than 28 do nothing.
 */
package worker;

import android.util.Log;
import android.widget.Toast;

import app.backup.GDriveBackupBase;
import app.logging.ErrorLogger;
import talnelio.CalendarNotes.R;

/**
 * One Runnable for the app's main-thread steps, picked by kind: 28 shows the outcome of a Drive
 * restore (resultadoRestauracion holds restoreCpSeg's result, 1 = restored) on a GDriveBackupBase.
 */
public final class RestoreResultTask implements Runnable {

    public final int kind;
    public final Object owner;

    public RestoreResultTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * run changes views and shows toasts, so it belongs on the main thread.
     */
    @Override
    public void run() {
        switch (kind) {
            case 28:
                GDriveBackupBase base = (GDriveBackupBase) owner;
                try {
                    base.detenerAnimacionInterfazBackupLista();
                    // Any value other than 1 shows the error message.
                    if (base.resultadoRestauracion == 1) {
                        base.InfoUsuarioTexto.setText(R.string.DialogBackup_TvFinImpCpSeg);
                        Toast.makeText(base.actividad, R.string.DialogBackup_TvFinImpCpSeg, Toast.LENGTH_LONG).show();
                    } else {
                        base.InfoUsuarioTexto.setText(R.string.TextoToast_ErrorImpCpSeg);
                        Toast.makeText(base.actividad, R.string.TextoToast_ErrorImpCpSeg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A failure while updating the screen is only logged, so the outcome may then
                    // go unshown.
                    ErrorLogger.logError("Error_GestorBackup_GDrive:Handler_Interfaz_InfoUsuEstado_FinRestBackup", Log.getStackTraceString(e));
                }
                break;
            default:
                break;
        }
    }
}
