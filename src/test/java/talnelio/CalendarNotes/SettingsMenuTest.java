/*
 * Drives the main activity under Robolectric the way a user would. menu() clicks the menu button,
 * waits for a new popup and fires one item, and dialogView() and click() reach into whichever
 * shown dialog holds a view id. The tests read the effects in three places: the live views (note
 * editor, weekday header, date line), the in-memory settings, and the semicolon-separated config
 * row the app keeps in its SQLite database. Persistence is checked by destroying the controller
 * and building a fresh activity with start(), which reads everything back. Static click-timing
 * state is reset before each test and before each menu click, since the menu button acts only
 * after its double-click window.
 */
package talnelio.CalendarNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import ads.AppSettings;
import ads.PublicityHelper;
import app.file.DoubleClickHandler;
import jam.RichEditText.RichEditText;

/** The main menu, the settings dialog and the info, help and exit dialogs, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    /**
     * Rebuilt by start(). After a save that changes the language or the app typeface, get()
     * returns a recreated activity instead of act.
     */
    private ActivityController<CalendarNotes_Activity> controller;
    /**
     * The activity from the last start(). Tests that expect no recreation compare it with
     * controller.get().
     */
    private CalendarNotes_Activity act;

    @Before
    public void setUp() {
        // DoubleClickHandler keeps its click history in static fields that outlive a single test,
        // so they are cleared here. Otherwise a click left over from an earlier test could pair
        // with this test's first click.
        DoubleClickHandler.lastClickTime = 0;
        DoubleClickHandler.clickCount = 1;
        DoubleClickHandler.lastId = -1;
        PublicityHelper.elapsedTime = 0; // the full-screen ad is not due yet
        start();
    }

    private void start() {
        // setup() takes the activity through create, start, postCreate and resume to a shown
        // window, so views are laid out and clickable.
        controller = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible();
        act = controller.get();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 20 ms of the paused clock. This is enough
        // for posted UI work but not for longer delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times, each time sleeping 10 ms of real time and advancing 20 ms of
        // looper time, so at most about 10 s real and 20 s looper. Real sleeping is needed because
        // the click handling reports from other threads. The final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** one click on the main screen's menu button (it acts after its double-click window), then the item */
    private void menu(int item) throws InterruptedException {
        // Kept so that a popup left from an earlier menu() call is not mistaken for the new one.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        DoubleClickHandler.lastClickTime = 0; // a pause since the last click (SystemClock.sleep doesn't wait here)
        act.findViewById(R.id.BtMenuOp).performClick();
        waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != null && ShadowPopupMenu.getLatestPopupMenu() != before);
        // Runs the menu item's handler directly, as if the item had been chosen.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** a view of a dialog on screen (an ad may be shown over the app's dialogs) */
    private static View dialogView(int id) {
        // Returns the view from the first shown dialog that holds the id, or null when none does.
        // The assertNull checks on closed dialogs rely on that null, and click() throws a
        // NullPointerException in that case.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    private static void click(int id) {
        dialogView(id).performClick();
        idle();
    }

    /** an option as the app stored it in its config table */
    private String stored(String key) {
        // Opens the app's own database with mode 0 (private). Try-with-resources closes the cursor
        // first and then the database.
        try (SQLiteDatabase db = act.openOrCreateDatabase("BDGestorApps_CalendarNotes", 0, null);
             Cursor c = db.rawQuery("SELECT OpConfig FROM BDGestorApps_ConfigApp", null)) {
            // Only the first row is read, and an empty table fails here.
            assertTrue(c.moveToFirst());
            // The row holds the values joined by ';' in the order of AppSettings.keys, so a key's
            // position in keys picks its field. For example, if TamText were third in keys, a row
            // "a;b;40;c" would give "40". A key not in keys gives index -1 and an
            // ArrayIndexOutOfBoundsException.
            return c.getString(0).split(";")[Arrays.asList(new AppSettings().keys).indexOf(key)];
        }
    }

    private String firstHeaderDay() {
        // The first label in the weekday header's first row, that is, the day the week starts on:
        // Lu by default, Do after choosing weeks from Sunday.
        return ((TextView) ((ViewGroup) act.calendarView.weekdayContainer.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private float sp(int size) {
        // Converts sp to pixels with the activity's display metrics, so expected sizes compare in
        // the unit getTextSize() reports. With a scaled density of 2, 40 sp gives 80 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, act.getResources().getDisplayMetrics());
    }

    private String dateLine() {
        return ((TextView) act.findViewById(R.id.TvFechaSelec)).getText().toString();
    }

    /** text size 40, lines off, weeks from Sunday, format yyyy/mm/dd in the open settings dialog */
    private static void changeSettings() {
        ((SeekBar) dialogView(R.id.SbTamText)).setProgress(30);
        // Toggles the lines switch, which is on by default, to off.
        click(R.id.swBtVistaReglon);
        // The Anglo option makes the weekday header start on Sunday (Do).
        click(R.id.Rbt_TFCAnglo);
        ((Spinner) dialogView(R.id.SpFormCal)).setSelection(2);
        // Lets posted work run, including the spinners' selection callbacks, which Spinner
        // delivers after setSelection returns.
        idle();
    }

    /**
     * Dialogs stay open between items, and dialogView() still finds each new one by its own root
     * id. Exit comes last because it finishes the activity.
     */
    @Test
    public void menuItemsOpenTheirDialogsOrExit() throws Exception {
        menu(R.id.MOpInfo);
        assertNotNull(dialogView(R.id.DialogInfoApp));
        menu(R.id.MOpAyuda);
        assertNotNull(dialogView(R.id.DialogAyuda));
        menu(R.id.MOpConfig);
        assertNotNull(dialogView(R.id.DialogConfig));
        menu(R.id.MOpContraAcceso);
        assertNotNull(dialogView(R.id.DialogContraAccesoApp));
        menu(R.id.MOpImportExport);
        assertNotNull(dialogView(R.id.DialogSelecBackup));
        menu(R.id.MOpSalir);
        assertTrue(act.isFinishing());
    }

    /**
     * Saving applies the changes to the running activity at once and stores them. After a restart
     * the same values show on screen and in the reopened dialog.
     */
    @Test
    public void settingsSaveShowsAtOnceAndAfterRestart() throws Exception {
        menu(R.id.MOpConfig);
        changeSettings();
        click(R.id.btGuardar);
        // These options save without recreating the activity.
        assertSame(act, controller.get());
        assertNull(dialogView(R.id.DialogConfig));
        RichEditText note = act.editorHolder.secondNoteText;
        // Half a pixel of tolerance absorbs float rounding in the sp conversion.
        assertEquals(sp(40), note.getTextSize(), 0.5f);
        assertFalse(note.drawGuides);
        assertEquals(act.getString(R.string.Do), firstHeaderDay());
        // The text is passed as the message, so a line that misses the yyyy/mm/dd pattern is
        // printed on failure.
        assertTrue(dateLine(), dateLine().matches("\\d{4}/\\d{2}/\\d{2}"));
        assertEquals("40", stored("TamText"));

        // Full teardown, then a new activity that has to take every value from the database.
        controller.pause().stop().destroy();
        start();
        assertEquals(sp(40), act.editorHolder.secondNoteText.getTextSize(), 0.5f);
        assertEquals(act.getString(R.string.Do), firstHeaderDay());
        menu(R.id.MOpConfig);
        assertEquals("40", ((TextView) dialogView(R.id.TvTamText)).getText().toString());
        assertFalse(((CompoundButton) dialogView(R.id.swBtVistaReglon)).isChecked());
        assertEquals(R.id.Rbt_TFCAnglo, ((RadioGroup) dialogView(R.id.RgTFechaCal)).getCheckedRadioButtonId());
        assertEquals(2, ((Spinner) dialogView(R.id.SpFormCal)).getSelectedItemPosition());
    }

    /**
     * Changes preview live while the dialog is open, and both closers, cancel and the close icon,
     * undo them. The loop reopens the dialog for each closer.
     */
    @Test
    public void settingsCancelOrCloseStoresNothing() throws Exception {
        String date = dateLine();
        for (int closer : new int[]{R.id.btCancelar, R.id.BtIV_DialogCerrar}) {
            menu(R.id.MOpConfig);
            changeSettings();
            // The unsaved lines switch already shows on the editor before the dialog closes.
            assertFalse(act.editorHolder.secondNoteText.drawGuides);
            click(closer);
            assertNull(dialogView(R.id.DialogConfig));
            assertTrue(act.editorHolder.secondNoteText.drawGuides);
            // 28 sp, lines on, Monday first and format 0 are the defaults this test starts from.
            assertEquals(sp(28), act.editorHolder.secondNoteText.getTextSize(), 0.5f);
            assertEquals(act.getString(R.string.Lu), firstHeaderDay());
            assertEquals(date, dateLine());
            assertEquals("28", stored("TamText"));
            assertEquals("1", stored("VistaLineas"));
            assertEquals("0", stored("FormCal"));
            // The in-memory settings are unchanged too, not only the stored row.
            assertEquals("28", CalendarNotes_Activity.appSettings.userConfig.getValue("TamText"));
        }
    }

    /**
     * Spinner positions 1 and 0 here give Spanish and a serif face. Saving either of these options
     * recreates the activity, so the new instance from controller.get() is checked instead of act.
     */
    @Test
    public void languageOrAppTypefaceRestartsWithIt() throws Exception {
        menu(R.id.MOpConfig);
        ((Spinner) dialogView(R.id.SpIdioma)).setSelection(1);
        ((Spinner) dialogView(R.id.SpTipografiaApp)).setSelection(0);
        idle();
        click(R.id.btGuardar);
        assertEquals("1", stored("Idioma"));
        assertEquals("0", stored("TipografiaApp"));
        CalendarNotes_Activity restarted = controller.get();
        assertNotSame(act, restarted);
        assertEquals("es", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(Typeface.create("serif", Typeface.NORMAL), ((TextView) restarted.findViewById(R.id.TvDiaSemana)).getTypeface());
    }

    /**
     * The navigation bar is hidden by default. Each switch toggle followed by a save flips the
     * HIDE_NAVIGATION flag on the same decor view and stores 0 or 1.
     */
    @Test
    public void navigationBarOptionHidesOrShowsTheBars() throws Exception {
        View decor = act.getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        menu(R.id.MOpConfig);
        click(R.id.SwBt_OcultarBarraNavega);
        click(R.id.btGuardar);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertEquals("0", stored("OcultarBarraNavega"));
        menu(R.id.MOpConfig);
        click(R.id.SwBt_OcultarBarraNavega);
        click(R.id.btGuardar);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertEquals("1", stored("OcultarBarraNavega"));
    }

    /**
     * Contact opens a chooser around an ACTION_SEND intent addressed to the app's contact address.
     * Exiting with text in the note finishes the activity, writes the whole config row and keeps
     * the note for the next start.
     */
    @Test
    public void contactHelpAndExit() throws Exception {
        menu(R.id.MOpInfo);
        click(R.id.LLContact);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(act.getString(R.string.EmailContact), send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click(R.id.BtIV_DialogCerrar);
        assertNull(dialogView(R.id.DialogInfoApp));

        menu(R.id.MOpAyuda);
        assertNotNull(dialogView(R.id.DialogAyuda));
        click(R.id.btCancelar);
        assertNull(dialogView(R.id.DialogAyuda));

        act.editorHolder.secondNoteText.setText("Bye for today");
        DoubleClickHandler.lastClickTime = 0; // a pause since the menu click
        act.findViewById(R.id.BtSalirApp).performClick();
        // The exit button goes through the same delayed click handling as the menu button, so its
        // dialog is waited for rather than expected at once.
        waitFor(() -> dialogView(R.id.DialogSalir) != null);
        assertFalse(act.isFinishing());
        click(R.id.btAceptar);
        assertTrue(act.isFinishing());
        // The stored row equals the serialized in-memory settings, so exiting writes every option
        // in one row.
        assertEquals(CalendarNotes_Activity.appSettings.userConfig.serialize(), storedRow());
        controller.pause().stop().destroy();
        start();
        assertEquals("Bye for today", act.editorHolder.secondNoteText.getText().toString().trim());
    }

    /**
     * No reset of lastClickTime is needed: setUp set it to 0 and this is the test's first click.
     */
    @Test
    public void exitDialogCancelKeepsTheAppOpen() throws Exception {
        act.findViewById(R.id.BtSalirApp).performClick();
        waitFor(() -> dialogView(R.id.DialogSalir) != null);
        click(R.id.btCancelar);
        assertNull(dialogView(R.id.DialogSalir));
        assertFalse(act.isFinishing());
    }

    /**
     * Each of the four sections starts folded, and its header unfolds and refolds it. The
     * microphone and text typeface options then save without recreating the activity.
     */
    @Test
    public void sectionsFoldAndMicModeAndTextTypefaceSaveWithoutRestart() throws Exception {
        menu(R.id.MOpConfig);
        int[][] sections = {{R.id.LLDesplConfigSelecIdio, R.id.LLConfigSelecIdio}, {R.id.LLDesplConfigNotas, R.id.LLConfigNotas},
                {R.id.LLDesplConfigCalendar, R.id.LLConfigCalendar}, {R.id.LLDesplConfigCaptVoz, R.id.LLConfigCaptVoz}};
        for (int[] section : sections) {
            assertEquals(View.GONE, dialogView(section[1]).getVisibility());
            click(section[0]);
            assertEquals(View.VISIBLE, dialogView(section[1]).getVisibility());
            click(section[0]);
            assertEquals(View.GONE, dialogView(section[1]).getVisibility());
        }
        click(R.id.imgMicroAuto);
        ((Spinner) dialogView(R.id.SpTipografia)).setSelection(0);
        idle();
        // The serif face shows on the editor before saving.
        assertEquals(Typeface.create("serif", Typeface.NORMAL), act.editorHolder.secondNoteText.getTypeface());
        click(R.id.btGuardar);
        assertSame(act, controller.get());
        assertEquals("1", stored("CaptAudio"));
        assertEquals("0", stored("TipografiaTexto"));
    }

    /**
     * The whole config row, unsplit, for comparing with a serialized config.
     */
    private String storedRow() {
        try (SQLiteDatabase db = act.openOrCreateDatabase("BDGestorApps_CalendarNotes", 0, null);
             Cursor c = db.rawQuery("SELECT OpConfig FROM BDGestorApps_ConfigApp", null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }
}
