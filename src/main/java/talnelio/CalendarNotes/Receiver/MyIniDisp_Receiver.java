/*
 * Re-arms the next user alarm after the device starts. It reacts only to the BOOT_COMPLETED and
 * QUICKBOOT_POWERON actions and ignores any other or null action. refreshAlarms builds the same
 * Alarm path as MyAlarm_Receiver and asks AlarmScheduler for the next alarm, logging failures
 * instead of throwing them.
 */
package talnelio.CalendarNotes.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.logging.ErrorLogger;

import ads.AlarmScheduler;

public class MyIniDisp_Receiver extends BroadcastReceiver {
    public static void refreshAlarms(Context contexto) {
        try {
            String rutaFicheros = (contexto.getExternalFilesDir(null)).toString() + "/.CalendarNotes";
            AlarmScheduler alarm = new AlarmScheduler(contexto, (rutaFicheros + "/Alarm"));
            alarm.scheduleNextAlarm();
        } catch (Exception e) {
            ErrorLogger.logError("Error_MyIniDisp_Receiver:IniAutoActProxAlarmaUsu", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // Checking for null first keeps the equals calls below from throwing when the
            // broadcast has no action.
            if(intent.getAction()  != null) {
                if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED") || intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")) {
                    ErrorLogger.logInfo();

                    MyIniDisp_Receiver.refreshAlarms(context);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MyIniDisp_Receiver:onReceive", Log.getStackTraceString(e));
        }
    }
}
