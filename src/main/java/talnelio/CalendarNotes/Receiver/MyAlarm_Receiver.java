/*
 * Turns a user alarm broadcast into a notification and then arms the next stored alarm. onReceive
 * reads the URL, note, time and date extras, and builds the title from two string resources
 * followed by the time. It passes an IBA_IS created with the single name "Apagar" to
 * AlarmNotifier.build. It posts the result under id 1891314, the same id IBA_IS cancels.
 * refreshAlarms points AlarmScheduler at the Alarm folder under external files/.CalendarNotes.
 */
package talnelio.CalendarNotes.Receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import talnelio.CalendarNotes.Notify.IBA_IS;
import talnelio.CalendarNotes.R;

import app.logging.ErrorLogger;

import notification.AlarmNotifier;

import ads.AlarmScheduler;

import androidx.core.app.NotificationCompat;

public class MyAlarm_Receiver extends BroadcastReceiver {

    public static final int requestCode = 0;

    public static void refreshAlarms(Context contexto) {
        try {
            String rutaFicheros = (contexto.getExternalFilesDir(null)).toString() + "/.CalendarNotes";
            AlarmScheduler alarm = new AlarmScheduler(contexto, (rutaFicheros + "/Alarm"));
            alarm.scheduleNextAlarm();
        } catch (Exception e) {
            ErrorLogger.logError("Error_MyAlarm_Receiver:IniAutoActProxAlarmaUsu", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            Log.i("Prueba", " >>> Recibido 2 <<< ");

            String titulo = context.getString(R.string.Alarma) + context.getString(R.string.Guion);

            String url = intent.getStringExtra("MyAlarm_Url");
            String content = intent.getStringExtra("MyAlarm_Nota");
            String subTitu = intent.getStringExtra("MyAlarm_Hora");
            String subTitu2 = intent.getStringExtra("MyAlarm_Fecha");

            // The time extra becomes the title suffix, and the date extra goes to build as the
            // second text.
            titulo = titulo + subTitu;

            AlarmNotifier alarmUsuario = new AlarmNotifier(context);

            alarmUsuario.prepare();
            // opening the app from the notification rings this sound
            alarmUsuario.ringtoneUrl = url;

            String[] nombres = {"Apagar"};

            IBA_IS servicio = new IBA_IS(nombres);
            NotificationCompat.Builder alarmNotification = alarmUsuario.build(titulo, subTitu2, content, servicio);

            // Falls back to AlarmNotifier's own getSystemService when prepare left manager unset.
            if (alarmUsuario.manager == null) {
                alarmUsuario.manager = (NotificationManager) alarmUsuario.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            alarmUsuario.manager.notify(1891314, alarmNotification.build());

            // Runs only after the notify call succeeds; any earlier exception skips re-arming for
            // this receipt.
            MyAlarm_Receiver.refreshAlarms(context);
        } catch (Exception e) {
            ErrorLogger.logError("Error_MyAlarmReceiver:onReceive", Log.getStackTraceString(e));
        }
    }
}
