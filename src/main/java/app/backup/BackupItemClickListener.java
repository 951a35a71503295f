/*
 * Routes list item clicks for three screens, chosen by kind: 0 is the Drive backup list, 1 the
 * local backup list, and any other value the alarm list. The target is cast to the matching type
 * before each try block, so a kind that does not match its target throws a ClassCastException that
 * the branch does not catch. The backup branches store the clicked position and switch to the
 * restore panel; the alarm branch fills the editor from the clicked entry.
 */
package app.backup;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;

import ads.LocalBackupDialog;

import app.logging.ErrorLogger;

public final class BackupItemClickListener implements AdapterView.OnItemClickListener {

    public final int kind;
    public final Object target;

    public BackupItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        switch (this.kind) {
            case 0:
                /* lvVistaBackup_GDrive */
                GDriveBackupBase base = (GDriveBackupBase) this.target;
                try {
                    // The clicked position is kept in indiceBackupSeleccionado. State 3 later downloads the
                    // entry at that position.
                    base.indiceBackupSeleccionado = index;
                    base.layoutListaBackupFicheros.setVisibility(View.GONE);
                    base.layoutPantallaRestaurarBackup.setVisibility(View.VISIBLE);
                } catch (Exception Err) {
                    ErrorLogger.logError("Error_GestorBackup_GDrive:IniAdapListView_BackupGDrive->lvVistaBackup_GDrive", Log.getStackTraceString(Err));
                }
                break;
            case 1:
                /* lvVistaBackup_Direc */
                LocalBackupDialog dialog = (LocalBackupDialog) this.target;
                try {
                    // The clicked position is kept in selectedIndex, and the local restore panel
                    // takes the place of the backup-now panel.
                    dialog.selectedIndex = index;
                    dialog.cpSegAhoraLayout.setVisibility(View.GONE);
                    dialog.restoreLayout.setVisibility(View.VISIBLE);
                } catch (Exception Err) {
                    ErrorLogger.logError("Error_GestBackup_Local:lvVistaBackup_Direc", Log.getStackTraceString(Err));
                }
                break;
            default:
                /* lvAlarm */
                CalendarNotes_Activity activity = (CalendarNotes_Activity) this.target;
                try {
                    // editingAlarm and selectedAlarm mark the insert panel as editing an existing
                    // entry instead of adding a new one.
                    activity.editingAlarm = true;
                    activity.selectedAlarm = index;
                    activity.alarmListLayout.setVisibility(View.GONE);
                    activity.insertAlarmLayout.setVisibility(View.VISIBLE);
                    String elelista = activity.alarmList.get(index);
                    // An entry holds fields separated by ';', with the time between the first and
                    // second ';' as hour:minute and the note after the second ';'. For
                    // "a;7:30;Gym" the separators are at 1 and 6, so the time is "7:30" (hour 7,
                    // minute 30) and the note is "Gym". A note that contains ';' keeps it. If
                    // there is no second ';', substring throws and the error is logged.
                    String horaCompleta = elelista.substring(elelista.indexOf(';') + 1, elelista.indexOf(';', elelista.indexOf(';') + 1));
                    String[] HoraMinuto = horaCompleta.split(":");
                    String Texto = elelista.substring(elelista.indexOf(';', elelista.indexOf(';') + 1) + 1);
                    activity.alarmTimePicker.setHour(Integer.parseInt(HoraMinuto[0]));
                    activity.alarmTimePicker.setMinute(Integer.parseInt(HoraMinuto[1]));
                    // While editing, the cancel button shows the delete label.
                    activity.cancelAlarmButton.setText(R.string.GTvEliminar);
                    activity.alarmNoteField.setText(Texto);
                } catch (Exception Err) {
                    ErrorLogger.logError("Error_CalendarNotes:DialogEditAlarma->lvAlarm", Log.getStackTraceString(Err));
                }
        }
    }
}
