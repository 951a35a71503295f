/*
 * Exercises the app's alarm receivers under Robolectric, using the shadow alarm manager and an
 * alarm store file that setUp deletes so every test starts empty. Alarms are stored through
 * AlarmScheduler.insertAlarm, which also arms one; the tests read the pending intents it leaves,
 * deliver them to MyAlarm_Receiver or MyIniDisp_Receiver, and then check the notification posted
 * and the alarm armed next. clearAlarms runs before each receiver call, so any alarm found
 * afterwards was armed by that receiver and not by the scheduler.
 */
package talnelio.CalendarNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import ads.AlarmScheduler;
import talnelio.CalendarNotes.Notify.IBA_IS;
import talnelio.CalendarNotes.Receiver.MyAlarm_Receiver;
import talnelio.CalendarNotes.Receiver.MyIniDisp_Receiver;

/** The alarm jobs that need no screen: an alarm fires, its notification is turned off, a reboot re-arms. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {

    private Application context;
    private ShadowAlarmManager alarms;
    private String alarmFile;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Kept as a shadow so tests can peek at, and cancel, what the app scheduled without real
        // time passing.
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The same path the app's scheduler and receivers are handed, under the app's external
        // files directory.
        alarmFile = context.getExternalFilesDir(null) + "/.CalendarNotes/Alarm";
        new File(alarmFile).delete();
    }

    /** stores an alarm the given number of days ahead, at 10:30, through the scheduler the app uses */
    private Calendar storeAlarm(int daysAhead, String note) {
        // getInstance keeps the current seconds and milliseconds; only the returned copy is moved
        // to 10:30:00, so callers compare by minute rather than by exact millis.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // The month goes in as Calendar's zero-based value, the form insertAlarm receives here.
        new AlarmScheduler(context, alarmFile).insertAlarm(day.get(Calendar.DAY_OF_MONTH),
                day.get(Calendar.MONTH), day.get(Calendar.YEAR), 10, 30, note);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 30);
        day.set(Calendar.SECOND, 0);
        return day;
    }

    private void clearAlarms() {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Each cancel uses the peeked alarm's own PendingIntent, which removes it from the shadow
        // list; the loop ends when the list is empty.
        while (alarms.peekNextScheduledAlarm() != null) {
            manager.cancel(alarms.peekNextScheduledAlarm().operation);
        }
    }

    /**
     * Whole minutes since the epoch, so leftover milliseconds don't matter: 90,030,000 ms and
     * 90,000,000 ms both give 1500.
     */
    private static long minute(long millis) {
        return millis / 60000;
    }

    @Test
    public void anAlarmFiresPostsItsNotificationAndArmsTheNextOne() {
        storeAlarm(1, "Dentist");
        Calendar second = storeAlarm(2, "Gym");
        // Of the two stored alarms, the earliest scheduled one must carry the nearer note,
        // Dentist.
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertNotNull(first);
        // A copy of the intent the alarm would deliver, kept so it can be handed to the receiver
        // after the pending intents are cancelled.
        Intent fired = new Intent(shadowOf(first.operation).getSavedIntent());
        assertEquals("Dentist", fired.getStringExtra("MyAlarm_Nota"));
        clearAlarms();

        // the first alarm is past when it fires: only the second one is left in the future
        new File(alarmFile).delete();
        // Rebuilding the store with Gym alone gives the state at firing time, when Dentist is no
        // longer in the future; the alarm this insert arms is cleared next.
        storeAlarm(2, "Gym");
        clearAlarms();
        new MyAlarm_Receiver().onReceive(context, fired);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts under id 1891314, the same id the turn-off test expects IBA_IS to
        // cancel.
        Notification shown = shadowOf(manager).getNotification(1891314);
        assertNotNull(shown);
        // The title is two string resources followed by the stored alarm time, and the text is the
        // note.
        assertEquals(context.getString(R.string.Alarma) + context.getString(R.string.Guion) + "10:30",
                shown.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Dentist", shown.extras.getString(NotificationCompat.EXTRA_TEXT));
        assertEquals(1, shown.actions.length);
        // The single action must start IBA_IS with the action string the next test shows removing
        // the notification.
        Intent turnOff = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        assertEquals(IBA_IS.class.getName(), turnOff.getComponent().getClassName());
        assertEquals("jam.Notify.action.Apagar", turnOff.getAction());
        assertNotNull(manager.getNotificationChannel("CalendarNotes_Alarm"));

        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertNotNull(next);
        // After firing, the receiver arms the remaining future alarm, Gym, two days ahead at
        // 10:30.
        assertEquals(minute(second.getTimeInMillis()), minute(next.getTriggerAtMs()));
    }

    @Test
    public void theTurnOffActionRemovesTheNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1891314, new Notification());
        Intent other = new Intent(context, IBA_IS.class).setAction("jam.Notify.action.Otra");
        Intent turnOff = new Intent(context, IBA_IS.class).setAction("jam.Notify.action.Apagar");
        // Building and creating the service does not call onHandleIntent; the calls below deliver
        // each intent directly.
        IBA_IS service = Robolectric.buildIntentService(IBA_IS.class, turnOff).create().get();

        // An action other than jam.Notify.action.Apagar leaves the notification in place.
        service.onHandleIntent(other);
        assertNotNull(shadowOf(manager).getNotification(1891314));
        service.onHandleIntent(turnOff);
        assertNull(shadowOf(manager).getNotification(1891314));
    }

    @Test
    public void aRebootArmsTheEarliestFutureAlarmAndOtherActionsNone() {
        // Stored out of order and with one in the past, so the receiver has to pick the earliest
        // future alarm, not the last stored or the earliest overall.
        Calendar later = storeAlarm(3, "Later");
        Calendar earlier = storeAlarm(1, "Earlier");
        storeAlarm(-1, "Yesterday");
        clearAlarms();

        // TIME_SET is not acted on: nothing is armed.
        new MyIniDisp_Receiver().onReceive(context, new Intent("android.intent.action.TIME_SET"));
        assertNull(alarms.peekNextScheduledAlarm());

        // Boot completion arms Earlier, one day ahead, with its note in the intent.
        new MyIniDisp_Receiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm armed = alarms.peekNextScheduledAlarm();
        assertNotNull(armed);
        assertEquals(minute(earlier.getTimeInMillis()), minute(armed.getTriggerAtMs()));
        assertEquals("Earlier", shadowOf(armed.operation).getSavedIntent().getStringExtra("MyAlarm_Nota"));
        assertTrue(later.after(earlier));

        clearAlarms();
        // QUICKBOOT_POWERON arms an alarm just as a boot does.
        new MyIniDisp_Receiver().onReceive(context, new Intent("android.intent.action.QUICKBOOT_POWERON"));
        assertNotNull(alarms.peekNextScheduledAlarm());
    }
}
