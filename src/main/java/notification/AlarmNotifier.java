/*
 * Builds the high-priority alarm notification. prepare must run first: it gets the notification
 * manager and, from Android 8, creates the channel the builder posts to. build returns a builder
 * and leaves posting to the caller. A tap opens the app's launch activity with the ringtone and
 * the note as extras, and each of the IBA_IS service's actions becomes a button that starts IBA_IS
 * with that action.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import talnelio.CalendarNotes.Notify.IBA_IS;
import talnelio.CalendarNotes.R;

/** Builds the notification of a ringing alarm, with one action button to IBA_IS per name. */
public class AlarmNotifier extends ContextWrapper {

    public static final String CHANNEL_ID = "CalendarNotes_Alarm";

    public NotificationManager manager;
    /** the alarm's sound, handed with its note to the app that the notification opens */
    public String ringtoneUrl;

    public AlarmNotifier(Context base) {
        super(base);
    }

    /** gets the notification manager and, from Android 8, the alarm channel */
    public void prepare() {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the existing one, so calling
            // prepare again is harmless.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.Alarma), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
    }

    public NotificationCompat.Builder build(String title, String subtitle, String content, IBA_IS service) {
        // getLaunchIntentForPackage may return null; the notification is then built without a tap
        // action.
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ico_alarm)
                .setContentTitle(title)
                .setSubText(subtitle)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true);
        if (open != null) {
            // CLEAR_TOP with SINGLE_TOP delivers the intent to a running main screen through
            // onNewIntent, where showRingingAlarm reads these two extras. A null ringtoneUrl makes
            // it show nothing.
            open.putExtra("MyAlarm_Url", ringtoneUrl).putExtra("MyAlarm_Nota", content)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means a newer alarm's extras replace those
            // of an earlier pending intent; FLAG_IMMUTABLE satisfies Android 12's rule that every
            // PendingIntent declares its mutability.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, open,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // service.count must not exceed the lengths of actions and names. Each button gets request
        // code i and no icon (0).
        for (int i = 0; i < service.count; i++) {
            Intent action = new Intent(this, IBA_IS.class).setAction(service.actions[i]);
            builder.addAction(0, service.names[i], PendingIntent.getService(this, i, action,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return builder;
    }
}
