/*
 * Exercises the alarm dialog of the main screen through its real views. A day cell of the calendar
 * grid is clicked, the alarm button opens the dialog, and the test drives the add panel's time
 * picker, note field and buttons. Each step is checked three ways: the rows the list adapter
 * renders, the lines of the alarm file in the external files folder, and the next alarm the shadow
 * AlarmManager holds, compared to the minute. The last test hands the scheduled intent to the
 * alarm receiver and reopens the app from the notification to check the ringing dialog and its
 * tone.
 */
package talnelio.CalendarNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import ads.PublicityHelper;
import app.calendar.DayClickListener;
import app.calendar.MyTvCalendar;
import talnelio.CalendarNotes.Receiver.MyAlarm_Receiver;

/** The alarms of the main screen: add, refuse a past time, edit, delete, and the ringing dialog. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDialogTest {

    private ActivityController<CalendarNotes_Activity> controller;
    private CalendarNotes_Activity act;
    private ShadowAlarmManager alarms;
    private File alarmFile;
    private View dialog;

    @Before
    public void setUp() {
        PublicityHelper.elapsedTime = 0; // no full-screen ad over the dialogs from earlier use
        Context context = RuntimeEnvironment.getApplication();
        alarmFile = new File(context.getExternalFilesDir(null), ".CalendarNotes/Alarm");
        // Each test starts with no stored alarms.
        alarmFile.delete();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The settings are static, so clearing them makes the new activity load its own instead of
        // reusing an earlier test's.
        CalendarNotes_Activity.appSettings = null;
        controller = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible();
        act = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Calendar day(int daysAhead, int hour, int minute) {
        // Counts from today, so a day ahead is always in the future whatever the hour of the test
        // run.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the minute comparisons below are exact.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** the grid cell of that date (the month shown is moved on to reach it) */
    private MyTvCalendar cell(Calendar c) {
        // If the date is not in the grid shown, the next month is shown once and searched again,
        // which covers dates a day or two ahead.
        for (int tries = 0; tries < 2; tries++) {
            ViewGroup weeks = act.findViewById(R.id.Cal_ContenedorSemanas);
            for (int r = 0; r < weeks.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) weeks.getChildAt(r);
                for (int i = 0; i < row.getChildCount(); i++) {
                    DayClickListener l = (DayClickListener) shadowOf(row.getChildAt(i)).getOnClickListener();
                    // The listener holds the cell's date with a 0-based month, as Calendar does.
                    if (l.day == c.get(Calendar.DAY_OF_MONTH) && l.month == c.get(Calendar.MONTH)
                            && l.year == c.get(Calendar.YEAR)) {
                        return (MyTvCalendar) row.getChildAt(i);
                    }
                }
            }
            act.findViewById(R.id.BtMesProx).performClick();
        }
        throw new AssertionError("no cell");
    }

    /** selects the day and opens its alarm dialog with the main screen's button */
    private void openAlarms(Calendar c) {
        cell(c).performClick();
        // The cell click first makes that day the selected one, and the alarm button then opens
        // the dialog for it.
        act.findViewById(R.id.BtAlarma).performClick();
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        dialog = shown.findViewById(R.id.DialogEditAlarma);
        assertNotNull(dialog);
    }

    private void fill(int hour, int minute, String note) {
        TimePicker picker = dialog.findViewById(R.id.TpAlarm);
        picker.setHour(hour);
        picker.setMinute(minute);
        ((EditText) dialog.findViewById(R.id.EtNotaAlarm)).setText(note);
    }

    private void add(int hour, int minute, String note) {
        // The add button shows the add panel with the time picker and the note field.
        dialog.findViewById(R.id.btIvInsertAlarm).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.LLInsertAlarm).getVisibility());
        fill(hour, minute, note);
        dialog.findViewById(R.id.btGuardarAlarm).performClick();
        idle();
    }

    private ListView list() {
        return dialog.findViewById(R.id.lvAlarm);
    }

    /** hour, date and note of a row of the list */
    private String row(int position) {
        ListView list = list();
        // Renders the row straight from the adapter, so rows need not be laid out on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.VistPerso_ListView_Alarm_Hora)).getText() + " "
                + ((TextView) row.findViewById(R.id.VistPerso_ListView_Alarm_Fecha)).getText() + " "
                + ((TextView) row.findViewById(R.id.VistPerso_ListView_Alarm_Nota)).getText();
    }

    private void pick(int position) {
        ListView list = list();
        // Clicking a row opens it in the edit panel, where the cancel button becomes delete.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private String file() throws Exception {
        return alarmFile.isFile() ? new String(Files.readAllBytes(alarmFile.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static String entry(Calendar c, String note) {
        // A stored line holds the day, the 0-based month and the year, then the hour and minute
        // without padding, then the note and a fixed tail. Day 5 of Calendar month 2 at 10:05
        // gives a line starting "5/2/", then the year, then ";10:5;Dentist;F:H:NOTA:EXT".
        return c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.YEAR) + ";"
                + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ";" + note + ";F:H:NOTA:EXT\n";
    }

    private static String shown(Calendar c, String note) {
        // The list shows the padded hour and minute, then the date with the month counted from 1,
        // then the note. The same alarm reads "10:05 05/03/", then the year, then " Dentist".
        return String.format(java.util.Locale.ROOT, "%02d:%02d %02d/%02d/%04d %s", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR), note);
    }

    private long armedMinute() {
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // Trigger times are compared as whole minutes since the epoch, and -1 means nothing is
        // scheduled.
        return next == null ? -1 : next.getTriggerAtMs() / 60000;
    }

    @Test
    public void addingAFutureAlarmListsStoresArmsAndMarksIt() throws Exception {
        Calendar at = day(1, 10, 30);
        assertFalse(cell(at).icoAlarm);
        openAlarms(at);
        add(10, 30, "Dentist");
        assertEquals(1, list().getAdapter().getCount());
        assertEquals(shown(at, "Dentist"), row(0));
        assertTrue(file().contains(entry(at, "Dentist")));
        // armedMinute reads the next scheduled alarm, which is this one while it is the only
        // alarm.
        assertEquals(at.getTimeInMillis() / 60000, armedMinute());
        assertTrue(cell(at).icoAlarm);
        // an earlier one of the same day becomes the alarm the system holds
        Calendar earlier = day(1, 9, 5);
        add(9, 5, "Bus");
        assertEquals(2, list().getAdapter().getCount());
        assertEquals(earlier.getTimeInMillis() / 60000, armedMinute());
    }

    @Test
    public void aTimeAlreadyPastIsRefusedAndNothingIsStored() throws Exception {
        Calendar now = Calendar.getInstance();
        openAlarms(now);
        // The current hour and minute on today's date is not later than now, so the save is
        // refused.
        add(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), "Late");
        assertEquals(act.getString(R.string.TextoToast_ErrorAlarmAntigua), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getAdapter().getCount());
        assertFalse(file().contains("Late"));
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(cell(now).icoAlarm);
    }

    @Test
    public void pickingARowFillsThePanelAndSavingReplacesTheAlarm() throws Exception {
        Calendar at = day(2, 10, 30);
        openAlarms(at);
        add(10, 30, "Dentist");
        pick(0);
        TimePicker picker = dialog.findViewById(R.id.TpAlarm);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.LLInsertAlarm).getVisibility());
        assertEquals(10, (int) picker.getHour());
        assertEquals(30, (int) picker.getMinute());
        assertEquals("Dentist", ((EditText) dialog.findViewById(R.id.EtNotaAlarm)).getText().toString());
        // The note holds the file's field separator ';', which must come back whole in both the
        // list and the stored line.
        fill(11, 15, "Doctor; room 4");
        // Saving after picking a row edits that alarm in place instead of adding a second one.
        dialog.findViewById(R.id.btGuardarAlarm).performClick();
        idle();
        Calendar moved = day(2, 11, 15);
        assertEquals(1, list().getAdapter().getCount());
        assertEquals(shown(moved, "Doctor; room 4"), row(0));
        assertFalse(file().contains("Dentist"));
        assertTrue(file().contains(entry(moved, "Doctor; room 4")));
        assertEquals(moved.getTimeInMillis() / 60000, armedMinute());
    }

    @Test
    public void deletingLeavesTheNextRemainingAlarmOrNone() throws Exception {
        Calendar first = day(1, 9, 0);
        Calendar second = day(1, 10, 30);
        openAlarms(first);
        add(9, 0, "Bus");
        add(10, 30, "Dentist");
        // With two alarms, the earlier one is armed.
        assertEquals(first.getTimeInMillis() / 60000, armedMinute());

        pick(0);
        TextView delete = dialog.findViewById(R.id.btCancelarAlarm);
        assertEquals(act.getString(R.string.GTvEliminar), delete.getText().toString());
        // Deleting the armed alarm arms the next remaining one. Deleting the last one arms nothing
        // and clears the day's mark.
        delete.performClick();
        idle();
        assertEquals(1, list().getAdapter().getCount());
        assertEquals(shown(second, "Dentist"), row(0));
        assertFalse(file().contains("Bus"));
        assertEquals(second.getTimeInMillis() / 60000, armedMinute());

        pick(0);
        delete.performClick();
        idle();
        assertEquals(0, list().getAdapter().getCount());
        assertFalse(file().contains("Dentist"));
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(cell(first).icoAlarm);
    }

    @Test
    public void eachDayListsOnlyItsAlarmsAndTheyAreBackAfterARestart() {
        Calendar first = day(1, 10, 30);
        Calendar second = day(2, 8, 0);
        openAlarms(first);
        add(10, 30, "Dentist");
        openAlarms(second);
        assertEquals(0, list().getAdapter().getCount());
        add(8, 0, "Gym");
        assertEquals(1, list().getAdapter().getCount());
        assertEquals(shown(second, "Gym"), row(0));
        // cancelling the add panel stores nothing
        dialog.findViewById(R.id.btIvInsertAlarm).performClick();
        fill(9, 0, "Nothing");
        // With no row picked, this button only closes the add panel and goes back to the list.
        dialog.findViewById(R.id.btCancelarAlarm).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.LLListAlarm).getVisibility());
        assertEquals(1, list().getAdapter().getCount());
        dialog.findViewById(R.id.BtIV_DialogCerrar).performClick();
        // The close button also clears the activity's current dialog.
        assertNull(act.currentDialog);
        controller.pause().stop().destroy();

        // A fresh activity reads the file back: both days are marked, and the nearest alarm is the
        // one armed.
        controller = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible();
        act = controller.get();
        idle();
        assertTrue(cell(first).icoAlarm);
        assertTrue(cell(second).icoAlarm);
        openAlarms(first);
        assertEquals(1, list().getAdapter().getCount());
        assertEquals(shown(first, "Dentist"), row(0));
        assertEquals(first.getTimeInMillis() / 60000, armedMinute());
    }

    @Test
    public void theAlarmsNotificationOpensTheRingingDialogAndClosingItStopsTheSound() {
        Calendar at = day(1, 10, 30);
        openAlarms(at);
        add(10, 30, "Dentist");
        // The intent the alarm will fire carries the sound to play.
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        String sound = fired.getStringExtra("MyAlarm_Url");
        assertNotNull(sound);
        // a device whose sound is on, and a sound file one minute long
        AudioManager audio = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // Robolectric's player needs media info for the data source, and 60000 ms is the sound's
        // length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(act, android.net.Uri.parse(sound)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Delivers the alarm by hand instead of waiting for the system.
        new MyAlarm_Receiver().onReceive(act, fired);
        Notification shown = shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1891314);
        // The notification's sub-text is the date with the month counted from 1, not the stored
        // 0-based month.
        assertEquals(at.get(Calendar.DAY_OF_MONTH) + "/" + (at.get(Calendar.MONTH) + 1) + "/" + at.get(Calendar.YEAR),
                String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        // Tapping the notification passes the same sound on to the activity.
        assertEquals(sound, open.getStringExtra("MyAlarm_Url"));
        controller.pause().stop().destroy();

        // the app opened from the notification: the dialog rings until its close button
        controller = Robolectric.buildActivity(CalendarNotes_Activity.class, open).setup().visible();
        act = controller.get();
        idle();
        Dialog ringing = ShadowDialog.getLatestDialog();
        assertTrue(ringing.isShowing());
        assertEquals("Dentist", ((TextView) ringing.findViewById(R.id.TvDialogAlarmActiva)).getText().toString());
        // The activity keeps the tone in alarmRingtone while the dialog rings and clears it on
        // close.
        Ringtone tone = act.alarmRingtone;
        assertTrue(tone.isPlaying());
        ringing.findViewById(R.id.BtCerrar).performClick();
        idle();
        assertFalse(ringing.isShowing());
        assertFalse(tone.isPlaying());
        assertNull(act.alarmRingtone);

        // opened again while the app runs: Back closes it, as does any dismissal
        controller.newIntent(open);
        idle();
        ringing = ShadowDialog.getLatestDialog();
        tone = act.alarmRingtone;
        assertTrue(tone.isPlaying());
        // Back on key-down alone leaves the dialog up. It closes on key-up, and the tone stops.
        ringing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ringing.isShowing());
        ringing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(ringing.isShowing());
        assertFalse(tone.isPlaying());

        controller.newIntent(open);
        idle();
        tone = act.alarmRingtone;
        // A dismissal from outside the dialog's buttons also stops the tone.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertFalse(tone.isPlaying());
    }
}
