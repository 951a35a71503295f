/*
 * Drives the access-password feature end to end under Robolectric. It opens the dialog through the
 * main menu, fills the fields and clicks the buttons. It then checks the toast, the on/off flag in
 * the app's configuration table and the password file in the files folder. Restarting the activity
 * within a test keeps the database and the files, and that is how the tests reach the lock screen
 * at start. Helpers look for dialog views among all the dialogs shown, because another dialog may
 * lie on top.
 */
package talnelio.CalendarNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowToast;

import ads.AppSettings;
import app.file.DoubleClickHandler;

/** The access password: set, change or turn off, and the lock screen at start. */
@RunWith(RobolectricTestRunner.class)
public class AccessPasswordTest {

    private ActivityController<CalendarNotes_Activity> controller;
    private CalendarNotes_Activity act;

    @Before
    public void setUp() {
        // These statics survive from one test to the next, so they are reset to keep an earlier
        // test's clicks from counting toward a double click here.
        DoubleClickHandler.lastClickTime = 0;
        DoubleClickHandler.clickCount = 1;
        DoubleClickHandler.lastId = -1;
        controller = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible();
        act = controller.get();
    }

    private void restart() {
        controller.pause().stop().destroy();
        setUp();
    }

    private static void idle() {
        // Moves the main looper's clock on by 20 ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times, each with a real 10 ms sleep and a looper step, which is about
        // 10 s of wall time. It then fails if the condition still does not hold.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** the access password dialog, through the main screen's menu button */
    private void openAccessDialog() throws InterruptedException {
        // Kept so the wait below needs a new popup and not one left from an earlier opening.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        act.findViewById(R.id.BtMenuOp).performClick();
        waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != null && ShadowPopupMenu.getLatestPopupMenu() != before);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.MOpContraAcceso, 0);
        idle();
        assertNotNull(view(R.id.DialogContraAccesoApp));
    }

    /** a view of a dialog on screen (an ad may be shown over the app's dialogs) */
    private static View view(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, since dismissed ones stay in the shown list.
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    private static void click(int id) {
        view(id).performClick();
        idle();
    }

    private static void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String lockFlag() {
        try (SQLiteDatabase db = act.openOrCreateDatabase("BDGestorApps_CalendarNotes", 0, null);
             Cursor c = db.rawQuery("SELECT OpConfig FROM BDGestorApps_ConfigApp", null)) {
            assertTrue(c.moveToFirst());
            // The configuration is one ';'-separated row in the order of the AppSettings keys, so
            // the flag sits at the index of "ContraIniApp". "1" means the lock is on and "0" means
            // it is off.
            return c.getString(0).split(";")[Arrays.asList(new AppSettings().keys).indexOf("ContraIniApp")];
        }
    }

    private String savedFile() throws Exception {
        // The file holds the password, a newline and the e-mail, as setPasswordLocksTheNextStart
        // checks.
        return new String(Files.readAllBytes(new File(act.getFilesDir(), ".ContraAcceso").toPath()), "UTF-8");
    }

    private boolean notesShown() {
        // Once unlocked, the lock screen is removed from the hierarchy, not just hidden.
        return act.findViewById(R.id.LLPrincipal).getVisibility() == View.VISIBLE
                && act.findViewById(R.id.PantContraAcceso) == null;
    }

    /** switch on, password and e-mail, accept */
    private void setPassword(String pass) throws InterruptedException {
        openAccessDialog();
        // This click turns the switch on only when no password is set yet, so setPassword works
        // only from the dialog's off state.
        click(R.id.swBtActContraApp);
        type(R.id.EtContraNueva, pass);
        type(R.id.EtEmailContra, "me@example.org");
        click(R.id.btAceptar);
    }

    private void unlock(String pass) {
        ((EditText) act.findViewById(R.id.EtContraAcceso)).setText(pass);
        act.findViewById(R.id.btAccederApp).performClick();
        idle();
    }

    @Test
    public void setPasswordLocksTheNextStart() throws Exception {
        assertTrue(notesShown());
        setPassword("s3cret");
        // Accepting closes the dialog. The lock itself takes effect only from the next start.
        assertNull(view(R.id.DialogContraAccesoApp));
        assertEquals(act.getString(R.string.DialogCAA_TvContraValida), ShadowToast.getTextOfLatestToast());
        assertEquals("1", lockFlag());
        assertEquals("s3cret\nme@example.org", savedFile());
        restart();
        assertNotNull(act.findViewById(R.id.PantContraAcceso));
        assertEquals(View.INVISIBLE, act.findViewById(R.id.LLPrincipal).getVisibility());
    }

    @Test
    public void lockScreenOpensOnlyWithTheSavedPassword() throws Exception {
        setPassword("s3cret");
        restart();
        EditText field = act.findViewById(R.id.EtContraAcceso);
        field.setText("typed");
        // The eye button switches between plain and masked text on each click.
        act.findViewById(R.id.btGenericDesOcultarPassword).performClick();
        assertSame(HideReturnsTransformationMethod.getInstance(), field.getTransformationMethod());
        act.findViewById(R.id.btGenericDesOcultarPassword).performClick();
        assertSame(PasswordTransformationMethod.getInstance(), field.getTransformationMethod());

        unlock("wrong");
        assertTrue(!notesShown());
        assertEquals(act.getString(R.string.PantCA_ContraErronea), ShadowToast.getTextOfLatestToast());
        unlock("s3cret");
        assertTrue(notesShown());
    }

    @Test
    public void changeNeedsTheCurrentPasswordAndSwitchOffUnlocks() throws Exception {
        setPassword("old");
        restart();
        unlock("old");
        openAccessDialog();
        // With a password set, the new-password panel stays hidden until the current password is
        // confirmed, and a wrong one leaves it hidden.
        assertEquals(View.GONE, view(R.id.LLContraNueva).getVisibility());
        type(R.id.EtContraActual, "nope");
        click(R.id.btAccesoCambContraApp);
        assertEquals(View.GONE, view(R.id.LLContraNueva).getVisibility());
        type(R.id.EtContraActual, "old");
        click(R.id.btAccesoCambContraApp);
        assertEquals(View.VISIBLE, view(R.id.LLContraNueva).getVisibility());
        // Accepting with the new-password field empty keeps the dialog open and asks for a
        // password.
        click(R.id.btAceptar);
        assertEquals(act.getString(R.string.DialogCAA_TvIntroContra), ShadowToast.getTextOfLatestToast());
        assertNotNull(view(R.id.DialogContraAccesoApp));
        type(R.id.EtContraNueva, "new");
        click(R.id.btAceptar);
        assertTrue(savedFile().startsWith("new\n"));

        openAccessDialog();
        // The switch was on, so this click turns the password off. Closing then saves flag 0, and
        // the next start skips the lock.
        click(R.id.swBtActContraApp);
        click(R.id.BtIV_DialogCerrar);
        assertEquals("0", lockFlag());
        restart();
        assertTrue(notesShown());
    }
    @Test
    public void dialogEyesCancelAndCloseWithTheSwitchOnKeepThePassword() throws Exception {
        setPassword("abc");
        restart();
        unlock("abc");
        openAccessDialog();
        type(R.id.EtContraActual, "abc");
        click(R.id.IvDesOcultarContraActual);
        assertSame(HideReturnsTransformationMethod.getInstance(), ((EditText) view(R.id.EtContraActual)).getTransformationMethod());
        click(R.id.IvDesOcultarContraActual);
        assertSame(PasswordTransformationMethod.getInstance(), ((EditText) view(R.id.EtContraActual)).getTransformationMethod());
        // The correct current password opens the new-password panel, whose own eye button works
        // the same way.
        click(R.id.btAccesoCambContraApp);
        type(R.id.EtContraNueva, "zzz");
        click(R.id.IvDesOcultarContraNueva);
        assertSame(HideReturnsTransformationMethod.getInstance(), ((EditText) view(R.id.EtContraNueva)).getTransformationMethod());
        // Cancel discards the typed "zzz" and closes the dialog, so the saved file still holds
        // "abc".
        click(R.id.btCancelar);
        assertNull(view(R.id.DialogContraAccesoApp));
        assertTrue(savedFile().startsWith("abc\n"));

        openAccessDialog();
        // Closing with the switch left on keeps the flag at 1.
        click(R.id.BtIV_DialogCerrar);
        assertEquals("1", lockFlag());
    }

    @Test
    public void lockNeedsASavedPassword() throws Exception {
        setPassword("abc");
        // With the flag still 1 but the file gone, the start shows the notes instead of the lock
        // screen.
        assertTrue(new File(act.getFilesDir(), ".ContraAcceso").delete());
        restart();
        assertEquals("1", lockFlag());
        assertTrue(notesShown());
    }
}
