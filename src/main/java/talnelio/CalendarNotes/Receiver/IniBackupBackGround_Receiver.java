/*
 * Runs a daily backup cycle on its own broadcast, because the alarm it arms targets this same
 * class. On each receipt, if the user setting BackupApp equals 1, it arms the next run and then
 * creates a marker file .CpSeg/DiaGBup under the manager's external directory. onReceive must
 * store the Context first, since uploadBackupToDrive and rescheduleNextBackup both read the
 * context field. Each method catches its failures and logs them under its own tag instead of
 * throwing.
 */
package talnelio.CalendarNotes.Receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import base.RandomHelper;

import java.io.File;
import java.util.Calendar;

import app.manager.AppManager;

import app.logging.ErrorLogger;

import ads.AppSettings;

public class IniBackupBackGround_Receiver extends BroadcastReceiver {

    public Context context;

    public AppManager backup = null;

    public final void uploadBackupToDrive() {
        try {
            AppSettings appSetting = new AppSettings();
            this.backup = new AppManager(this.context, appSetting);

            if(this.backup.configUsu != null) {
                // A non-numeric setting makes Integer.valueOf throw NumberFormatException, which
                // the catch logs, so no next backup is armed.
                if(Integer.valueOf(this.backup.configUsu.getValue("BackupApp")  )== 1) {
                    // Rescheduling comes before the file work, so a failure to create the marker
                    // still leaves tomorrow's alarm set.
                    this.rescheduleNextBackup();
                    File ficDisSerad = new File(this.backup.externalDirPath + "/.CpSeg/DiaGBup");
                    // Leaves an existing file untouched; a missing .CpSeg directory is made first.
                    ficDisSerad.getParentFile().mkdirs();
                    ficDisSerad.createNewFile();
                }
            }
        } catch(Exception e) {
            ErrorLogger.logError("Error_IniBackupBackGround_Receiver:IniProcSubirBackupGDrive", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            if(this.backup != null) {
                this.backup = null;
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_IniBackupBackGround_Receiver:onDestroy", Log.getStackTraceString(e));
        }

        super.finalize();
    }

    public final void rescheduleNextBackup() {
        try {
            int numHoras = 1, numMinutos = 0;

            Calendar camNotDrive = Calendar.getInstance();
            camNotDrive.setTimeInMillis(System.currentTimeMillis());
            // Replaces only the hour and minute of the current date; seconds and milliseconds keep
            // their present values. For example, at 14:20 a draw of hour 3 and minute 45 gives
            // today 03:45, and the next step moves that to tomorrow 03:45.
            camNotDrive.set(Calendar.HOUR_OF_DAY, RandomHelper.between(numHoras, 6));
            camNotDrive.set(Calendar.MINUTE, RandomHelper.between(numMinutos, 59));
            // Moves the chosen time forward one day.
            camNotDrive.setTimeInMillis(camNotDrive.getTimeInMillis() + AlarmManager.INTERVAL_DAY);

            Intent alaNotDrive = new Intent(this.context, IniBackupBackGround_Receiver.class);

            // A fixed request code with FLAG_CANCEL_CURRENT cancels any earlier pending intent for
            // this receiver, so only the newest backup alarm stays armed.
            PendingIntent pendienteIntentNotDrive = PendingIntent.getBroadcast(this.context, 14031982, alaNotDrive, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager algAlarmNotDrive = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

            // RTC_WAKEUP with setExactAndAllowWhileIdle fires at the wall-clock time even if the
            // device is asleep or idle.
            algAlarmNotDrive.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, camNotDrive.getTimeInMillis(), pendienteIntentNotDrive);
        } catch (Exception e) {
            ErrorLogger.logError("Error_IniBackupBackGround_Receiver:ReProgProxBackup", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // Must be set before uploadBackupToDrive, which builds AppManager from this field.
            this.context = context;

            this.uploadBackupToDrive();
        } catch (Exception e) {
            ErrorLogger.logError("Error_IniBackupBackGround_Receiver:onReceive", Log.getStackTraceString(e));
        }
    }
}
