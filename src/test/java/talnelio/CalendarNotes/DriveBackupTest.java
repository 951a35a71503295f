/*
 * Runs the Drive backup flows end to end in Robolectric against LocalDriveServer, a local server
 * whose stored files the tests reach as plain Files. Each test starts a fresh server on a
 * temporary directory, clears BaseGDrive.driveService, restores the signed-in account and builds
 * the main activity. Dialogs are reached through the menu and the backup switch, and background
 * work is awaited with waitFor, which idles the main looper while it polls. Backups are made and
 * checked with the pieces the upload itself uses: BackupFiles.pack, BackupImage join and split,
 * and ArchiveWriter.
 */
package talnelio.CalendarNotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import image.BackupImage;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import account.AccountStore;
import ads.PublicityHelper;
import app.archive.ArchiveWriter;
import app.backup.BackupFiles;
import drivestub.LocalDriveServer;
import gdrive.BaseGDrive;
import talnelio.CalendarNotes.Backup.Activity_SubirBackup_GDrive;
import talnelio.CalendarNotes.Receiver.IniBackupBackGround_Receiver;

/** Drive backups against the Drive stand-in on loopback: turn on, upload now, restore, the daily upload, failures. */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {

    private LocalDriveServer drive;
    private CalendarNotes_Activity act;
    private File backups;
    private final Calendar today = Calendar.getInstance();
    /**
     * Today's day, month counted from 1 and year: the parts of note keys such as y-m-d and of
     * backup names such as BackupCNAuto_y-m-d, without zero padding.
     */
    private final int d = today.get(Calendar.DAY_OF_MONTH), m = today.get(Calendar.MONTH) + 1, y = today.get(Calendar.YEAR);

    @Before
    public void setUp() throws Exception {
        PublicityHelper.elapsedTime = 0; // no full-screen ad over the dialogs from earlier use
        drive = new LocalDriveServer(Files.createTempDirectory("drive").toFile());
        drive.start();
        // The Drive folder the app uploads into, as a local directory; it may not exist until
        // something is written there.
        backups = drive.fileAt("CalendarNotes/BackupCN");
        // Clearing the static service makes the app create its Drive connection again, for this
        // test's server.
        BaseGDrive.driveService = null;
        AccountStore store = AccountStore.getInstance(null);
        synchronized (store) {
            // Puts the account a new AccountStore starts with back into the shared instance,
            // undoing the null the sign-in test sets; the same lock guards every change the tests
            // make.
            store.signedInAccount = new AccountStore().signedInAccount;
        }
        act = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible().get();
    }

    @After
    public void tearDown() {
        drive.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 seconds. Each pass advances the main looper by 100 ms so callbacks
        // posted from background threads run, then checks the condition, then sleeps 20 ms of real
        // time so those threads can progress. The assert fails the test once the deadline has
        // passed.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** main menu button, "Backups", then the Drive choice: the Drive backup dialog */
    private Dialog openDriveBackups() throws InterruptedException {
        act.findViewById(R.id.BtMenuOp).performClick();
        waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the MOpImportExport item, which opens the
        // dialog for choosing where backups go.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.MOpImportExport));
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogSelecOpBackup_TvBackupGDrive).performClick();
        // Idles so the Drive dialog opened by the click is the latest dialog when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** turns the switch on and waits for the Drive list */
    private ListView switchOn(Dialog dialog) throws InterruptedException {
        SwitchCompat backupSwitch = dialog.findViewById(R.id.SwBt_Backup);
        // Precondition: backups start off, so this click turns them on.
        assertFalse(backupSwitch.isChecked());
        backupSwitch.performClick();
        ListView list = dialog.findViewById(R.id.DialogBackup_Lista);
        // Waits only until the list has an adapter; callers wait separately for its row count.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String backupApp() {
        return CalendarNotes_Activity.appSettings.userConfig.getValue("BackupApp");
    }

    private static String rowText(ListView list, int row) {
        // Builds the row view through the adapter and reads its file-name label.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.VistPerso_ListView_NombArcCpSeg)).getText().toString();
    }

    /** the daily tick alarm, or null */
    private static ShadowAlarmManager.ScheduledAlarm dailyAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Picks out the alarm whose intent targets IniBackupBackGround_Receiver, skipping any
        // other scheduled alarm.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(IniBackupBackGround_Receiver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** a backup of the current notes, as the upload makes it (icon + archive), stored on the Drive stand-in */
    private File driveBackup(String name) throws Exception {
        File work = Files.createTempDirectory("work").toFile();
        File archive = new File(work, "a.bup");
        File icon = new File(work, "icon.png");
        try (InputStream in = act.getAssets().open("img/icofilebackup.png")) {
            Files.copy(in, icon.toPath());
        }
        // Packs the app's config folder, notes included, into the archive, as the upload does.
        assertTrue(BackupFiles.pack(CalendarNotes_Activity.appSettings.externalConfigPath, archive));
        backups.mkdirs();
        // Joins the icon and the archive into one file in the Drive folder; the returned path adds
        // .png to the name given to join.
        assertTrue(new BackupImage(1).join(icon.getPath(), archive.getPath(), new File(backups, name).getPath()));
        return new File(backups, name + ".png");
    }

    /** starts the upload activity the app asked for and waits until it has finished */
    private Activity_SubirBackup_GDrive runUpload(Intent started) throws InterruptedException {
        assertNotNull(started);
        assertEquals(Activity_SubirBackup_GDrive.class.getName(), started.getComponent().getClassName());
        // Built from the very intent the app started, so the upload runs with the extras the app
        // chose.
        Activity_SubirBackup_GDrive upload = Robolectric.buildActivity(Activity_SubirBackup_GDrive.class, started).setup().get();
        // The activity finishes itself when the upload ends, whether or not it succeeded.
        waitFor(upload::isFinishing);
        return upload;
    }

    private File todaysDriveBackup() {
        // The name the upload gives today's backup, with month and day not zero-padded.
        return new File(backups, "BackupCNAuto_" + y + "-" + m + "-" + d + ".png");
    }

    /** the note of today in an uploaded backup */
    private static String noteIn(File uploaded, String day) throws Exception {
        File work = Files.createTempDirectory("check").toFile();
        File archive = new File(work, "x.bup");
        // split undoes join and recovers the archive. Once it is unpacked, the tree sits under x,
        // the archive's base name, with one note file per y-m-d day.
        assertTrue(new BackupImage(1).split(uploaded.getPath(), archive.getPath()));
        new ArchiveWriter().unpackArchive(archive.getPath(), work.getPath());
        return new String(Files.readAllBytes(new File(work, "x/.CalendarNotes/Notes/" + day).toPath()), "UTF-8");
    }

    @Test
    public void switchOnStoresItListsTheDriveBackupsAndArmsTheDailyUploadOffUndoesIt() throws Exception {
        // A note is stored first so that the packed backup has content.
        act.noteStore.setNote(d, m, y, "<p>Any</p>");
        driveBackup("BackupCNAuto_2020-1-5");
        Dialog dialog = openDriveBackups();
        ListView list = switchOn(dialog);
        // The listing shows the one stored backup by name, without its .png ending.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("BackupCNAuto_2020-1-5", rowText(list, 0));
        assertEquals("1", backupApp());
        // Turning on stores BackupApp as 1 and arms the daily tick.
        assertNotNull(dailyAlarm());

        ((SwitchCompat) dialog.findViewById(R.id.SwBt_Backup)).performClick();
        // Turning off stores 0, hides the backup list's info and drops the listing connection.
        assertEquals("0", backupApp());
        assertEquals(View.GONE, dialog.findViewById(R.id.DialogBackup_InfoListaBackup).getVisibility());
        assertNull(act.driveBackupDialog.conectorDriveLista);
    }

    @Test
    public void uploadNowPutsTodaysBackupInCalendarNotesBackupCNAndKeepsAnOlderLocalOne() throws Exception {
        act.noteStore.setNote(d, m, y, "<p>Upload me</p>");
        // A local backup of an older day, which must survive the upload.
        File older = new File(CalendarNotes_Activity.appSettings.externalConfigPath + "/.CpSeg/BackupCNAuto_2020-1-5.bup");
        older.getParentFile().mkdirs();
        assertTrue(older.createNewFile());
        Dialog dialog = openDriveBackups();
        switchOn(dialog);
        dialog.findViewById(R.id.DialogBackup_BtSubirBakupAhoraGDrive).performClick();
        // The upload button starts the upload activity, and the test runs it to the end.
        runUpload(shadowOf(act).getNextStartedActivity());

        // The uploaded file holds the note written before the upload.
        assertEquals("<p>Upload me</p>", noteIn(todaysDriveBackup(), y + "-" + m + "-" + d));
        assertTrue(older.exists()); // only the local backups of the last days are dropped
    }

    @Test
    public void restoringAListedDriveBackupBringsBackItsNotes() throws Exception {
        act.noteStore.setNote(d, m, y, "<p>Original</p>");
        driveBackup("BackupCNAuto_2020-1-5");
        act.noteStore.setNote(d, m, y, "<p>Changed</p>");

        Dialog dialog = openDriveBackups();
        ListView list = switchOn(dialog);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.DialogBackup_PantRestaurarBackup).getVisibility());
        dialog.findViewById(R.id.DialogBackup_BtBackupAcept).performClick();

        String restored = act.getString(R.string.DialogBackup_TvFinImpCpSeg);
        waitFor(() -> restored.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("<p>Original</p>", act.noteStore.getNote(d, m, y));
    }

    /** turns "BackupApp" on or off as the switch stores it */
    private static void setBackupApp(String value) {
        CalendarNotes_Activity.appSettings.userConfig.setValue("BackupApp", value);
        CalendarNotes_Activity.appSettings.updateConfigInDb();
    }

    @Test
    public void aDailyTickReArmsLeavesTheMarkerAndTheNextStartUploadsAndDropsTheBackupOfThreeDaysBefore() throws Exception {
        // Daily backups on, as the switch would store them.
        setBackupApp("1");
        act.noteStore.setNote(d, m, y, "<p>Daily</p>");
        Calendar before = (Calendar) today.clone();
        before.add(Calendar.DAY_OF_MONTH, -3);
        if (m == 3 && d <= 3) {
            // Three days before the 1st to the 3rd of March lands in February and is taken as 25 +
            // d; for d = 2 that is February 27.
            before.set(y, Calendar.FEBRUARY, 25 + d); // the upload counts February as 28 days
        }
        File old = driveBackup("BackupCNAuto_" + before.get(Calendar.YEAR) + "-" + (before.get(Calendar.MONTH) + 1) + "-"
                + before.get(Calendar.DAY_OF_MONTH));
        File marker = new File(CalendarNotes_Activity.appSettings.externalConfigPath + "/.CpSeg/DiaGBup");

        // One tick of the daily receiver: it arms the next tick and leaves the DiaGBup marker file
        // for the next start.
        new IniBackupBackGround_Receiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        ShadowAlarmManager.ScheduledAlarm next = dailyAlarm();
        assertNotNull(next);
        long now = System.currentTimeMillis();
        // The next tick lies in the future and under 31 hours away, that is less than 111,600,000
        // ms from now.
        assertTrue(next.triggerAtTime > now && next.triggerAtTime < now + 31 * 3600 * 1000L);
        assertTrue(marker.isFile());

        // A new start finds the marker and asks for the upload activity.
        CalendarNotes_Activity next2 = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().get();
        runUpload(shadowOf(next2).getNextStartedActivity());

        assertEquals("<p>Daily</p>", noteIn(todaysDriveBackup(), y + "-" + m + "-" + d));
        // a backup of the 1st is kept (the rule of the upload)
        assertEquals(before.get(Calendar.DAY_OF_MONTH) == 1, old.exists());
        // After the upload the marker is removed and no local BackupCNAuto_ file remains.
        assertFalse(marker.exists());
        String[] local = new File(CalendarNotes_Activity.appSettings.externalConfigPath + "/.CpSeg").list((dir, name) -> name.startsWith("BackupCNAuto_"));
        assertArrayEquals(new String[0], local);
    }

    @Test
    public void withBackupOffADailyTickArmsNothingAndTheNextStartUploadsNothing() throws Exception {
        setBackupApp("0");
        // With backups off, the tick arms no further tick and leaves no marker, so the next start
        // starts no activity.
        new IniBackupBackGround_Receiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertNull(dailyAlarm());
        assertFalse(new File(CalendarNotes_Activity.appSettings.externalConfigPath + "/.CpSeg/DiaGBup").exists());

        CalendarNotes_Activity next = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void withTheDriveServerDownTheListAndTheUploadEndWithTheirFailures() throws Exception {
        Dialog dialog = openDriveBackups();
        // The server stops after the dialog is open, so the listing triggered by the switch fails.
        drive.stop();
        SwitchCompat backupSwitch = dialog.findViewById(R.id.SwBt_Backup);
        backupSwitch.performClick();
        // The connection field returns to null when the listing fails, and the failure is logged
        // under the BaseGDrive listener tag.
        waitFor(() -> act.driveBackupDialog.conectorDriveLista == null);
        assertEquals(View.GONE, dialog.findViewById(R.id.DialogBackup_ImgInfoUsu).getVisibility());
        assertFalse(ShadowLog.getLogsForTag("Error_BaseGDrive:Listener_GDrive(1)").isEmpty());

        dialog.findViewById(R.id.DialogBackup_BtSubirBakupAhoraGDrive).performClick();
        runUpload(shadowOf(act).getNextStartedActivity());
        // The upload also fails, so the Drive folder is never created.
        assertFalse(backups.exists());
    }

    @Test
    public void aFirstSignInGoesThroughTheSignInScreenAndACancelledOneEndsTheUpload() throws Exception {
        AccountStore store = AccountStore.getInstance(null);
        synchronized (store) {
            // With no signed-in account, turning backups on must go through the sign-in screen.
            store.signedInAccount = null;
        }
        act.noteStore.setNote(d, m, y, "<p>Any</p>");
        driveBackup("BackupCNAuto_2020-1-5");
        Dialog dialog = openDriveBackups();
        SwitchCompat backupSwitch = dialog.findViewById(R.id.SwBt_Backup);
        backupSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent signIn = shadowOf(act).getNextStartedActivityForResult().intent;
        // Answering the sign-in request with RESULT_OK and AccountStore.EMAIL lets the listing go
        // on, and it shows the one backup.
        shadowOf(act).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("account", AccountStore.EMAIL));
        ListView list = dialog.findViewById(R.id.DialogBackup_Lista);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        synchronized (store) {
            // The account is cleared again so the upload has to ask for sign-in by itself.
            store.signedInAccount = null;
        }
        dialog.findViewById(R.id.DialogBackup_BtSubirBakupAhoraGDrive).performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        Activity_SubirBackup_GDrive upload = Robolectric.buildActivity(Activity_SubirBackup_GDrive.class, started).setup().get();
        // the upload thread asks for the sign-in screen inside the connection's constructor and keeps the
        // connection (which takes the result) just after; a screen's result can't come back sooner
        waitFor(() -> upload.backupManager != null && upload.backupManager.conectorDriveBackup != null);
        assertNotNull(shadowOf(upload).getNextStartedActivityForResult());
        // A cancelled sign-in ends the upload without writing today's backup.
        shadowOf(upload).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        waitFor(upload::isFinishing);
        assertFalse(todaysDriveBackup().exists());
    }
}
