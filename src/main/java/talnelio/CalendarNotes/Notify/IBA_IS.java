/*
 * Dismisses the alarm notification with id 1891314 when a "jam.Notify.action.Apagar" intent
 * reaches this service's worker thread through onHandleIntent. The array constructor prefixes each
 * name with "jam.Notify.action.", so the name "Apagar" produces exactly the action that
 * cancelAlarmNotification checks for.
 */
package talnelio.CalendarNotes.Notify;

import android.app.IntentService;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

public class IBA_IS extends IntentService {

    public String[] names = null;
    public String[] actions = null;

    public int count = 0;

    public IBA_IS() {
        super("");

        count = 0;
    }

    /**
     * Keeps names and actions at the same index, so actions[i] is always the prefixed form of
     * names[i].
     */
    public IBA_IS(String[] actionNames) {
        super("InsertBtAccion_IntentService");

        count = actionNames.length;

        names = new String[count];
        actions = new String[count];

        for(int i = 0; i < count; i++) {
            names[i] = actionNames[i];
            actions[i] = "jam.Notify.action." + actionNames[i];
        }
    }

    public final void cancelAlarmNotification(Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals("jam.Notify.action.Apagar")) {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getApplicationContext());
                // A null tag with id 1891314 matches the notification that MyAlarm_Receiver posts.
                notificationManager.cancel(null, 1891314);
            }
        }
    }


    @Override
    public final void onHandleIntent(Intent intent) {
        this.cancelAlarmNotification(intent);
    }
}
