/*
 * Checks the local backup flow from the main menu through to the archive code it relies on. Each
 * test clears the FileProvider root cache and the backup folders, then builds and shows the
 * activity. It stores a note, a mark and an alarm through the app's own stores, then drives the
 * backup dialog by clicking its views. A click can start a worker thread, so the test joins that
 * thread before it asserts anything. The last two tests call ArchiveWriter and FileList directly,
 * with no dialog, to check that an archive unpacks byte for byte.
 */
package talnelio.CalendarNotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import ads.PublicityHelper;
import app.archive.ArchiveWriter;
import app.backup.BackupFiles;
import files.FileUtil;
import filelist.FileList;

/** Local backups from the main menu: back up now, overwrite, restore, export; and the archive they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LocalBackupTest {

    /**
     * The built activity. It is replaced in every setUp, so no dialog or worker thread carries
     * over from one test to the next.
     */
    private CalendarNotes_Activity act;
    /**
     * The CalendarNotes folder under the public Documents directory, where back up now writes its
     * file.
     */
    private File documents;
    /**
     * The app's data folder. The tests compare its Notes/, Marks and Alarm files with what the
     * archive unpacks.
     */
    private File data;
    private final Calendar today = Calendar.getInstance();
    /**
     * Today's date as plain ints. Calendar.MONTH counts from zero, so the +1 gives the usual month
     * number, for example 3 for the third month. These feed the note keys and the backup file
     * name.
     */
    private final int d = today.get(Calendar.DAY_OF_MONTH), m = today.get(Calendar.MONTH) + 1, y = today.get(Calendar.YEAR);

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the storage roots of the first test that shared a file; each test has new folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible and is read with a null
        // instance.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        PublicityHelper.elapsedTime = 0; // no full-screen ad over the dialogs from earlier use
        // as on a device, Documents and Download lie in the external storage root
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        documents = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "CalendarNotes");
        // Removes backups left by an earlier test, so neither the list count nor the same-day
        // overwrite question is affected by old files.
        FileUtil.delete(documents.getAbsolutePath());
        FileUtil.delete(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        // setup().visible() takes the activity through resume and attaches its window, which
        // performClick on its buttons needs.
        act = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible().get();
        data = new File(CalendarNotes_Activity.appSettings.externalConfigPath);
    }

    /**
     * Runs every task posted to the main looper so far. In this test runner, posted UI work such
     * as showing dialogs and toasts only happens when the looper is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 15-second limit for conditions that depend on work the main looper has not run yet.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            // The condition is checked before the deadline, so if it becomes true on the last pass
            // the test still passes.
            if (done.getAsBoolean()) {
                return;
            }
            // On time-out this fails the test instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** main menu button, "Backups", then the local choice: the local backup dialog */
    private Dialog openLocalBackups() throws InterruptedException {
        act.findViewById(R.id.BtMenuOp).performClick();
        // The popup menu is created from a posted task, so the test waits until the shadow
        // registry has one.
        waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener directly with the Backups item, which stands in for a
        // real tap on the item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.MOpImportExport));
        // The Backups item opens a chooser dialog. Its local choice replaces it with the local
        // backup dialog, which is returned after idling.
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogSelecOpBackup_TvBackupLocal).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** clicks a view of the dialog and waits for the backup worker it may start */
    private void click(Dialog dialog, int id) throws InterruptedException {
        dialog.findViewById(id).performClick();
        // The worker is read after the click because the click is what may create it. A click that
        // starts no work leaves it null.
        Thread worker = act.localBackupDialog.workerThread;
        if (worker != null) {
            // The join gives up after 15 s without failing. Any later assertion on the written
            // file then reports the problem.
            worker.join(15000);
        }
        idle();
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** a note shown and kept for today, a mark for today and an alarm for tomorrow, stored as the app stores them */
    private String storeDay(String note) {
        // The note goes through the editor so it is stored in the HTML form the editor produces.
        // The returned string is that form, for comparing after a restore.
        act.editorHolder.secondNoteText.setHtmlContent(note);
        note = act.editorHolder.secondNoteText.getHtml();
        act.noteStore.setNote(d, m, y, note);
        // setMark takes day, month, year. getMark, used in the tests below, takes year, month,
        // day.
        act.noteStore.setMark(d, m, y, "C", "B");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        act.alarmHelper.insertAlarm(tomorrow.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.YEAR), 9, 15, "Dentist");
        return note;
    }

    private File todaysBackup() {
        // The file name joins the ints without zero padding, so a single-digit month or day
        // appears as one digit.
        return new File(documents, "BackupCN_" + y + "-" + m + "-" + d + ".bup");
    }

    private static byte[] read(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    private static ListView list(Dialog dialog) {
        return dialog.findViewById(R.id.DialogGestBackupLocal_ListaCarpBlueDown);
    }

    /** unpacks an archive into a fresh folder; returns the packed root */
    private static File unpack(File archive) throws Exception {
        // Each call unpacks into a new temporary folder, so earlier unpacks cannot mix into the
        // result.
        File out = Files.createTempDirectory("unpacked").toFile();
        new ArchiveWriter().unpackArchive(archive.getAbsolutePath(), out.getAbsolutePath());
        String name = archive.getName();
        // The unpacked tree sits in a folder named after the archive without its extension:
        // pack.bup unpacks under pack. That folder must hold exactly one root. Every name passed
        // in here has a dot.
        File[] roots = new File(out, name.substring(0, name.lastIndexOf('.'))).listFiles();
        assertNotNull(roots);
        assertEquals(1, roots.length);
        return roots[0];
    }

    @Test
    public void backUpNowWritesTodaysBackupWithNotesMarksAndAlarmsAndListsIt() throws Exception {
        grantStorage();
        storeDay("<p>Buy bread</p>");
        // This change is only in the editor. The later check on the packed note shows back up now
        // saves the editor's text before packing.
        act.editorHolder.secondNoteText.getText().insert(9, " and milk"); // typed after "Buy bread", not yet kept
        Dialog dialog = openLocalBackups();
        click(dialog, R.id.DialogGestBackupLocal_BtCpSegAhora);

        File backup = todaysBackup();
        assertTrue(backup.isFile());
        File packed = unpack(backup);
        assertTrue(new String(read(new File(packed, "Notes/" + y + "-" + m + "-" + d)), StandardCharsets.UTF_8).contains("Buy bread and milk"));
        for (String part : new String[]{"Notes/" + y + "-" + m + "-" + d, "Marks", "Alarm"}) {
            // The stored files equal their packed copies byte for byte, so the note, Marks and
            // Alarm are packed exactly as stored.
            assertArrayEquals(part, read(new File(data, part)), read(new File(packed, part)));
        }
        // The dialog's list is refreshed after the worker finishes and shows the one new backup.
        assertEquals(1, list(dialog).getAdapter().getCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.DialogGestBackupLocal_BtCpSegAhora).getVisibility());
    }

    @Test
    public void withoutStoragePermissionBackUpNowAsksWritesNothingAndWorksOnceGranted() throws Exception {
        storeDay("<p>Buy bread</p>");
        Dialog dialog = openLocalBackups();
        // No permission has been granted, so this click asks for it and writes nothing.
        click(dialog, R.id.DialogGestBackupLocal_BtCpSegAhora);

        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(act.getString(R.string.DialogBackup_TvCpSegSinPermiso),
                ((TextView) dialog.findViewById(R.id.DialogGestBackupLocal_TextoInfoUsuCarpBlueDown)).getText().toString());
        assertFalse(todaysBackup().exists());

        grantStorage();
        // Simulates the user allowing the request, which the activity receives with request code
        // 0. The next click then writes the backup.
        act.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        click(dialog, R.id.DialogGestBackupLocal_BtCpSegAhora);
        assertTrue(todaysBackup().isFile());
    }

    @Test
    public void backingUpAgainTheSameDayAsksToOverwriteCancelKeepsAcceptReplaces() throws Exception {
        grantStorage();
        storeDay("<p>First</p>");
        Dialog dialog = openLocalBackups();
        click(dialog, R.id.DialogGestBackupLocal_BtCpSegAhora);
        byte[] first = read(todaysBackup());
        // The editor text is changed without using noteStore. The replaced backup must still
        // contain it, which shows the editor is saved before each backup.
        act.editorHolder.secondNoteText.setText("Second");
        String second = act.editorHolder.secondNoteText.getHtml();

        // A backup for today already exists, so the click shows the overwrite question instead of
        // writing.
        click(dialog, R.id.DialogGestBackupLocal_BtCpSegAhora);
        View question = dialog.findViewById(R.id.DialogGestBackupLocal_PantSobrescribirBackUpDown);
        assertEquals(View.VISIBLE, question.getVisibility());
        click(dialog, R.id.DialogGestBackupLocal_BtSobrescribirBackupCancelarDown);
        assertEquals(View.GONE, question.getVisibility());
        // Cancel leaves the first backup's bytes unchanged.
        assertArrayEquals(first, read(todaysBackup()));

        click(dialog, R.id.DialogGestBackupLocal_BtCpSegAhora);
        assertEquals(View.VISIBLE, question.getVisibility());
        click(dialog, R.id.DialogGestBackupLocal_BtSobrescribirBackupAceptDown);
        assertEquals(second, new String(read(new File(unpack(todaysBackup()), "Notes/" + y + "-" + m + "-" + d)),
                StandardCharsets.UTF_8));
    }

    /** clicks the list row of the backup with that file name, then accepts the restore */
    private void restore(Dialog dialog, String fileName) throws InterruptedException {
        // Rows are matched through the dialog's fileList, whose indices follow the adapter's rows.
        // Matching on "/" plus the name means only a full file name counts, and if several rows
        // match, the last one is used.
        ListView rows = list(dialog);
        int row = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (act.localBackupDialog.fileList.get(i).endsWith("/" + fileName)) {
                row = i;
            }
        }
        assertTrue(fileName + " listed", row >= 0);
        // The row's view comes from the adapter, so the item click reaches the dialog's listener
        // as a real tap would.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        // A row click only opens the restore question. Accepting it is what restores.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.DialogGestBackupLocal_PantRestaurarBackupBlueDown).getVisibility());
        click(dialog, R.id.DialogGestBackupLocal_BtBackupAceptBlueDown);
    }

    @Test
    public void restoringAListedBackupBringsBackNotesMarksAndAlarms() throws Exception {
        grantStorage();
        String kept = storeDay("<p>Kept</p>");
        // The alarm file's bytes are taken before the backup, to compare with what the restore
        // writes back.
        byte[] alarms = read(new File(data, "Alarm"));
        Dialog dialog = openLocalBackups();
        click(dialog, R.id.DialogGestBackupLocal_BtCpSegAhora);

        act.noteStore.setNote(d, m, y, "<p>Changed</p>");
        act.noteStore.setMark(d, m, y, "A", "A");
        // Removing the file means the restore has to create Alarm again, not just leave an
        // existing one in place.
        new File(data, "Alarm").delete();
        restore(dialog, todaysBackup().getName());

        assertEquals(act.getString(R.string.DialogBackup_TvFinImpCpSeg), ShadowToast.getTextOfLatestToast());
        assertEquals(kept, act.noteStore.getNote(d, m, y));
        // setMark("C", "B") comes back as "CB", the same as before the change to "A", "A".
        assertEquals("CB", act.noteStore.getMark(y, m, d));
        assertArrayEquals(alarms, read(new File(data, "Alarm")));
    }

    @Test
    public void aDamagedBackupGivesTheErrorToastAndChangesNothing() throws Exception {
        grantStorage();
        String current = storeDay("<p>Current</p>");
        documents.mkdirs();
        File damaged = new File(documents, "BackupCN_2020-1-1.bup");
        // A file with a backup name is listed, even though its content is not an archive.
        Files.write(damaged.toPath(), "UnuMv:\nnot an archive".getBytes(StandardCharsets.ISO_8859_1));
        // a real backup whose entry list breaks partway, at the offset of "Marks"
        File brokenList = new File(documents, "BackupCN_2020-1-2.bup");
        // A backup packed from the current data, so only the single changed byte below makes it
        // unreadable.
        assertTrue(BackupFiles.pack(data.getPath(), brokenList));
        // ISO-8859-1 maps each byte to one char and back, so the binary archive survives the trip
        // through a StringBuilder unchanged.
        StringBuilder bytes = new StringBuilder(new String(read(brokenList), StandardCharsets.ISO_8859_1));
        // "\nMarks " is 7 chars long, so the index is the first char after that header in its last
        // occurrence.
        bytes.setCharAt(bytes.lastIndexOf("\nMarks ") + 7, 'x');
        Files.write(brokenList.toPath(), bytes.toString().getBytes(StandardCharsets.ISO_8859_1));
        Dialog dialog = openLocalBackups();
        restore(dialog, brokenList.getName());
        assertEquals(act.getString(R.string.TextoToast_ErrorImpCpSeg), ShadowToast.getTextOfLatestToast());
        // Clearing the toast means the next assertion cannot pass just because of the first
        // restore's toast.
        ShadowToast.reset();
        restore(dialog, damaged.getName());

        assertEquals(act.getString(R.string.TextoToast_ErrorImpCpSeg), ShadowToast.getTextOfLatestToast());
        // After both failed restores the note, the mark and the Alarm file are the ones stored
        // before.
        assertEquals(current, act.noteStore.getNote(d, m, y));
        assertEquals("CB", act.noteStore.getMark(y, m, d));
        assertTrue(new File(data, "Alarm").isFile());
    }

    @Test
    public void exportSharesSendsByBluetoothAndCopiesToDownload() throws Exception {
        grantStorage();
        storeDay("<p>Export me</p>");
        Dialog dialog = openLocalBackups();
        click(dialog, R.id.DialogGestBackupLocal_BtCpSegAhora);
        File backup = todaysBackup();

        click(dialog, R.id.DialogGestBackupLocal_BtEnviarBackupxCompartir);
        // Share wraps an ACTION_SEND intent in a chooser. The file goes as a content Uri from the
        // app's FileProvider authority.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("talnelio.CalendarNotes.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + backup.getName()));

        // The Bluetooth button sends the same Uri straight to the Bluetooth package, with no
        // chooser.
        click(dialog, R.id.DialogGestBackupLocal_BtEnviarBackupxBluetooth);
        Intent bluetooth = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, bluetooth.getAction());
        assertEquals("com.android.bluetooth", bluetooth.getPackage());
        assertEquals(uri, bluetooth.getParcelableExtra(Intent.EXTRA_STREAM));

        // Download uses the external storage root set up in setUp. The copy must equal today's
        // backup byte for byte.
        click(dialog, R.id.DialogGestBackupLocal_BtEnviarBackupxCaptDownload);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), backup.getName());
        assertArrayEquals(read(backup), read(copy));
        assertEquals(act.getString(R.string.DialogBackup_TvCpSegGuardCarpDownload), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListShowsOnlyNamesWithThePrefixAndSuffixFromDocumentsAndDownload() throws Exception {
        grantStorage();
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        documents.mkdirs();
        download.mkdirs();
        // Only the first two names have the BackupCN_ prefix and the .bup suffix. The .txt file,
        // the Other_ file and BackupCN.bup, which has no underscore, must be left out of the list.
        for (File f : new File[]{new File(documents, "BackupCN_2020-1-2.bup"), new File(download, "BackupCN_2020-1-3.bup"),
                new File(documents, "BackupCN_2020-1-4.txt"), new File(download, "Other_2020-1-5.bup"),
                new File(documents, "BackupCN.bup")}) {
            Files.write(f.toPath(), new byte[]{1});
        }
        Dialog dialog = openLocalBackups();
        assertEquals(2, list(dialog).getAdapter().getCount());

        // With both folders gone, the dialog shows its not-found text in place of a list.
        FileUtil.delete(documents.getAbsolutePath());
        FileUtil.delete(download.getAbsolutePath());
        dialog = openLocalBackups();
        assertEquals(act.getString(R.string.DialogBackup_TvCpSegNoSeEncontro),
                ((TextView) dialog.findViewById(R.id.DialogGestBackupLocal_TextoInfoUsuCarpBlueDown)).getText().toString());
    }

    @Test
    public void theArchiveUnpacksNestedFilesAndANonAsciiNameIdentical() throws Exception {
        File source = Files.createTempDirectory("src").toFile();
        File root = new File(source, "Datos");
        new File(root, "Notes/2024/ñandú").mkdirs();
        Files.write(new File(root, "Marks").toPath(), "2024-1-2;CB\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "Notes/2024/ñandú/año niño.txt").toPath(), "¿Qué tal? ✓".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "Notes/2024/b.bin").toPath(), new byte[]{0, 1, 2, (byte) 255});
        new File(root, "Empty").mkdirs();

        FileList list = new FileList();
        // FileList.load walks the root folder, and its entries are what ArchiveWriter packs.
        list.load(root.getAbsolutePath());
        ArchiveWriter writer = new ArchiveWriter();
        writer.addFiles(list.getEntries());
        File archive = new File(source, "pack.bup");
        writer.packArchive(archive.getAbsolutePath());

        File out = unpack(archive);
        // The archive's top folder is the folder that was loaded, Datos, not its parent.
        assertEquals("Datos", out.getName());
        for (String part : new String[]{"Marks", "Notes/2024/ñandú/año niño.txt", "Notes/2024/b.bin"}) {
            assertArrayEquals(part, read(new File(root, part)), read(new File(out, part)));
        }
        // An empty folder still gets an entry and comes back as a directory.
        assertTrue(new File(out, "Empty").isDirectory());
        // Notes/2024 holds the ñandú folder and b.bin, so a count of 2 shows no extra entries were
        // made.
        assertEquals(2, new File(out, "Notes/2024").list().length);
    }

    @Test
    public void theArchiveKeepsAFileOutsideEveryFolderAtTheTopOfTheUnpackedTree() throws Exception {
        File source = Files.createTempDirectory("src").toFile();
        File root = new File(source, "Datos");
        root.mkdirs();
        Files.write(new File(root, "Marks").toPath(), "2024-1-2;CB\n".getBytes(StandardCharsets.UTF_8));
        File top = new File(source, "top.txt");
        Files.write(top.toPath(), "Top level".getBytes(StandardCharsets.UTF_8));

        FileList list = new FileList();
        list.load(root.getAbsolutePath());
        list.addEntry(0, top.length(), top.getAbsolutePath(), true); // parent 0: no enclosing folder
        ArchiveWriter writer = new ArchiveWriter();
        // This call adds the FileList itself, not getEntries(), so the entry added by hand is
        // packed too.
        writer.addFiles(list);
        File archive = new File(source, "pack.bup");
        writer.packArchive(archive.getAbsolutePath());

        File out = Files.createTempDirectory("unpacked").toFile();
        new ArchiveWriter().unpackArchive(archive.getAbsolutePath(), out.getAbsolutePath());
        // The file added with parent 0 unpacks straight under the archive's folder, pack, next to
        // Datos.
        assertArrayEquals(read(top), read(new File(out, "pack/top.txt")));
        assertArrayEquals(read(new File(root, "Marks")), read(new File(out, "pack/Datos/Marks")));
    }
}
