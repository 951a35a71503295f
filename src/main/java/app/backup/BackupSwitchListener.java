package app.backup;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import talnelio.CalendarNotes.R;

import ads.GoogleDriveBackupListener;

import app.logging.ErrorLogger;

/**
 * Turns Drive backup on or off from the switch. On sets mode 1, shows the list and opens the
 * connection. Off sets mode 0, hides the list and closes the list connection.
 */
public final class BackupSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final GDriveBackupBase manager;
    public final SwitchCompat switchBackup;

    public BackupSwitchListener(GoogleDriveBackupListener manager, SwitchCompat switchBackup) {
        this.manager = manager;
        this.switchBackup = switchBackup;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch itself serves as the label for the active or inactive text.
        TextView switchText = this.switchBackup;
        try {
            if (isChecked) {
                manager.mode = 1;
                switchText.setText(R.string.GTvActivo);
                manager.activeText.setVisibility(View.GONE);
                manager.listLayout.setVisibility(View.VISIBLE);
                manager.restorePanel.setVisibility(View.GONE);
                manager.infoText.setText(manager.activity.getString(R.string.GTextVacio));
                manager.initDriveConnection();
            } else {
                manager.mode = 0;
                switchText.setText(R.string.GTvInactivo);
                manager.activeText.setVisibility(View.VISIBLE);
                manager.listLayout.setVisibility(View.GONE);
                manager.restorePanel.setVisibility(View.GONE);
                manager.closeListConnection();
            }
            // State 2 is reported after either branch, once the views and the connection have been
            // updated.
            manager.onBackupStateChanged(2);
        } catch (Exception E) {
            ErrorLogger.logError("Error_GestorBackup_GDrive:DialogUsuActivaRestaurarBackup_GDrive->swBtActivarBackup_GDrive", Log.getStackTraceString(E));
        }
    }
}
