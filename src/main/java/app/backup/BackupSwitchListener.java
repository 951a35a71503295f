/*
 * Handles the backup on/off switch. Turning it on sets modoBackup to 1, shows the backup list
 * panel and starts the list connection. Turning it off sets modoBackup to 0, shows the inactive
 * notice, hides both panels and closes the list connection. In both cases state 2 is reported
 * after the panels change.
 */
package app.backup;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import talnelio.CalendarNotes.R;

import ads.GoogleDriveBackupListener;

import app.logging.ErrorLogger;

public final class BackupSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final GDriveBackupBase manager;
    public final SwitchCompat switchBackup;

    public BackupSwitchListener(GoogleDriveBackupListener manager, SwitchCompat switchBackup) {
        this.manager = manager;
        this.switchBackup = switchBackup;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            if (isChecked) {
                // modoBackup holds 1 for on and 0 for off.
                manager.modoBackup = 1;
                switchBackup.setText(R.string.GTvActivo);
                manager.InfoBackupActivoTexto.setVisibility(View.GONE);
                manager.layoutListaBackupFicheros.setVisibility(View.VISIBLE);
                manager.layoutPantallaRestaurarBackup.setVisibility(View.GONE);
                // Clears any earlier status message by setting the GTextVacio string.
                manager.InfoUsuarioTexto.setText(manager.actividad.getString(R.string.GTextVacio));
                manager.iniciarListaBackup();
            } else {
                manager.modoBackup = 0;
                switchBackup.setText(R.string.GTvInactivo);
                manager.InfoBackupActivoTexto.setVisibility(View.VISIBLE);
                manager.layoutListaBackupFicheros.setVisibility(View.GONE);
                manager.layoutPantallaRestaurarBackup.setVisibility(View.GONE);
                manager.closeListConnection();
            }
            manager.onBackupStateChanged(2);
        } catch (Exception E) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:DialogUsuActivaRestaurarBackup_GDrive->swBtActivarBackup_GDrive", Log.getStackTraceString(E));
        }
    }
}
