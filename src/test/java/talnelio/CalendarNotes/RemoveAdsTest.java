/*
 * Drives the main activity under Robolectric through the menu, the info dialog and the remove-ads
 * dialog, then checks toasts, started intents, dialog views and the activity's ad state after each
 * button. setUp puts back the static state that the activity, the ad helper and the click handler
 * keep between tests, so each test begins from a new activity built by start. Multi-click gestures
 * are decided by the click handler on a background thread after a real delay, so clicks sleeps in
 * real time and then idles the main looper. RealSleepClock lets those threads really sleep while
 * the main thread stays on Robolectric's paused clock.
 */
package talnelio.CalendarNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import ads.PublicityHelper;
import app.file.DoubleClickHandler;

/** The remove-ads dialog (pay, code, rate, invite, device id), the rate dialog, the diagnostics. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RemoveAdsTest.RealSleepClock.class)
public class RemoveAdsTest {

    /** the click threads measure quick clicks with real sleeps, as on a device; the main thread keeps fake time */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        /**
         * Replaces SystemClock.sleep: on the main looper it keeps the paused-clock behaviour,
         * which moves fake time without blocking; on any other thread it blocks for the real
         * duration, so a click thread's wait overlaps the test's own Thread.sleep calls.
         */
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again so a caller that checks it still sees the
                // interruption; the sleep simply returns early.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Subscription product id read from resources in setUp, so the pay test can record a purchase
     * under the same id the billing flow looks for.
     */
    private String subscription;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the storage roots of the first test that shared a file; each test has new folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so access must be forced before it is read; get(null)
        // works because the field is static.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // These ad-helper values are static and would carry over from an earlier test, so every
        // test fixes them to the same values.
        PublicityHelper.adMode = 1;
        PublicityHelper.showPolicy = 2;
        PublicityHelper.elapsedTime = 0;
        CalendarNotes_Activity.pendingRewardAction = 0;
        // Resetting the click handler's time, count and last view keeps an earlier test's clicks
        // from adding to the first burst of this one.
        DoubleClickHandler.lastClickTime = 0;
        DoubleClickHandler.clickCount = 1;
        DoubleClickHandler.lastId = -1;
        f2.c_2.recordedPurchases.clear();
        // Toast counts are later asserted exactly (two in the unlock-code test), so toasts from
        // earlier tests must be cleared.
        ShadowToast.reset();
        subscription = RuntimeEnvironment.getApplication().getString(R.string.Billing_Suscripcion_id);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the fake clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the activity at start, its billing connection set up and its purchases read */
    private static CalendarNotes_Activity start() {
        CalendarNotes_Activity act = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible().get();
        // Idling three seconds of fake time lets the delayed start-up work run, such as the
        // billing connection and the purchase read, before a test clicks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return act;
    }

    /** quick clicks on a view (the click threads decide after 350 ms) */
    private static void clicks(View v, int count) throws InterruptedException {
        // Clicks come 30 ms apart in real time, well inside the click window. The final 600 ms
        // outlasts the handler's decision, so its result is posted, and idle then runs it; for
        // example three clicks take about 90 + 600 ms.
        for (int i = 0; i < count; i++) {
            v.performClick();
            Thread.sleep(30);
        }
        Thread.sleep(600);
        idle();
    }

    private static Dialog dialog() {
        // Each step finds the dialog its click opened as the latest one shown, so steps must open
        // dialogs in the order the test reads them.
        return ShadowDialog.getLatestDialog();
    }

    /** menu button → "Info" → the info dialog; its "remove ads" row → the remove-ads dialog, its rows on as the server sync would */
    private static Dialog openRemoveAds(CalendarNotes_Activity act) throws InterruptedException {
        // All four promo flags are set before the info row is pressed, since the rows the tests
        // press (pay, code, rate, invite) follow them.
        CalendarNotes_Activity.appSettings.showRatePromo = true;
        CalendarNotes_Activity.appSettings.showInvitePromo = true;
        CalendarNotes_Activity.appSettings.showPayPromo = true;
        CalendarNotes_Activity.appSettings.showCodePromo = true;
        openInfo(act).findViewById(R.id.LLQuitarPubli).performClick();
        idle();
        return dialog();
    }

    private static Dialog openInfo(CalendarNotes_Activity act) throws InterruptedException {
        // The menu button goes through clicks, so the click thread has decided before the popup is
        // read; the Info item is then chosen by calling the popup's listener directly.
        clicks(act.findViewById(R.id.BtMenuOp), 1);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.MOpInfo));
        idle();
        return dialog();
    }

    @Test
    public void payWithoutAPurchaseEndsUnboughtAndTheAdsStay() throws Exception {
        CalendarNotes_Activity act = start();
        // No purchase is recorded, so pay ends with the not-done toast and leaves displayFlags at
        // 0, ads on and the banner in place.
        openRemoveAds(act).findViewById(R.id.BtLLPago).performClick();
        idle();
        assertEquals(act.getString(R.string.ToastCompra_NoRealizada), ShadowToast.getTextOfLatestToast());
        assertEquals(0, act.displayFlags);
        assertFalse(act.adManager.adsDisabled);
        assertNotNull(act.adManager.bannerAd);
    }

    @Test
    public void payWithARecordedPurchaseAcknowledgesItTurnsTheAdsOffAndRestarts() throws Exception {
        CalendarNotes_Activity act = start();
        // The purchase is recorded before the click, so the pay flow finds it when it reads
        // purchases again.
        Purchase bought = f2.c_2.recordTestPurchase(subscription, "subs");
        openRemoveAds(act).findViewById(R.id.BtLLPago).performClick();
        // the purchase is acknowledged once the purchases are read again (the check 2.5 s later)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(bought.c.optBoolean("acknowledged"));
        // the record goes to the app's hidden server: both tries fail and end, the purchase still counts
        assertEquals(act.getString(R.string.ToastCompra_Realizada), ShadowToast.getTextOfLatestToast());
        // displayFlags 1 and adsDisabled mark the paid state, and the bottom ad view is hidden at
        // once.
        assertEquals(1, act.displayFlags);
        assertTrue(act.adManager.adsDisabled);
        assertEquals(View.GONE, act.findViewById(R.id.AdPubliAbajo).getVisibility());
        // Another three seconds of fake time lets the restart take place; any of destroyed,
        // changing configuration or finishing is accepted, because the check may land at any of
        // these stages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(act.isDestroyed() || act.isChangingConfigurations() || act.isFinishing());
    }

    @Test
    public void anUnlockCodeIsNotSentAndAnEmptyOneIsRefused() throws Exception {
        CalendarNotes_Activity act = start();
        openRemoveAds(act).findViewById(R.id.BtLLCodigo).performClick();
        idle();
        Dialog code = dialog();
        // An empty code is refused with the invalid-code toast, and the code dialog stays open for
        // another try.
        code.findViewById(R.id.btAceptar).performClick();
        idle();
        assertEquals(act.getString(R.string.ToastQuitarPubli_TvInfoUsuCodigInvalido), ShadowToast.getTextOfLatestToast());
        assertTrue(code.isShowing());
        ((EditText) code.findViewById(R.id.EtCodigo)).setText("AB12CD");
        code.findViewById(R.id.btAceptar).performClick();
        // The non-empty code is sent off the main thread, so the test polls in real time for up to
        // 20 s for the second toast, idling each turn so a posted toast can show.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (ShadowToast.shownToastCount() < 2 && System.nanoTime() < deadline) {
            Thread.sleep(50);
            idle();
        }
        // A further 300 ms and idle give a third toast the chance to appear, since the count is
        // then checked to be exactly 2.
        Thread.sleep(300);
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(act.getString(R.string.ToastQuitarPubli_TvInfoUsuSolicitudNoEnviada), ShadowToast.getTextOfLatestToast());
        // The send did not go through, so no unlock file is written and the ads stay on.
        assertFalse(new File(CalendarNotes_Activity.appSettings.filesPath + "/fLibPubliApp").exists());
        assertFalse(act.adManager.adsDisabled);
    }

    @Test
    public void rateOpensTheStorePageAndInviteSharesTheLogoToWhatsApp() throws Exception {
        CalendarNotes_Activity act = start();
        Dialog d = openRemoveAds(act);
        d.findViewById(R.id.BtLLValorar).performClick();
        // Rate starts a view intent for this package's store page and sets pendingRewardAction to
        // 1.
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + act.getPackageName(), store.getDataString());
        assertEquals(1, CalendarNotes_Activity.pendingRewardAction);

        d.findViewById(R.id.BtLLInvitarAmigo).performClick();
        // Invite starts a chooser around a send intent bound to one messaging package. The logo
        // travels as a content URI under the app's FileProvider authority, backed by a non-empty
        // logo.png in externalConfigPath, and pendingRewardAction becomes 2.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        Uri logo = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("talnelio.CalendarNotes.fileprovider", logo.getAuthority());
        File file = new File(CalendarNotes_Activity.appSettings.externalConfigPath, "logo.png");
        assertTrue(file.length() > 0);
        assertTrue(logo.getPath().endsWith("logo.png"));
        assertEquals(2, CalendarNotes_Activity.pendingRewardAction);
    }

    @Test
    public void threeQuickClicksShowTheDeviceId() throws Exception {
        // The secure device id is set before the activity starts, so the text shown after three
        // quick clicks can be compared exactly.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        CalendarNotes_Activity act = start();
        Dialog d = openRemoveAds(act);
        TextView id = d.findViewById(R.id.TvDialogQuitarPubli_MostrarInfoIdDisp);
        clicks(d.findViewById(R.id.TvDialogQuitarPubli_InfoIdDisp), 3);
        assertEquals(View.VISIBLE, id.getVisibility());
        assertEquals("a1b2c3d4e5f60718", id.getText().toString());
    }

    private static int star(Dialog d, int id) {
        // Returns the resource id the star's drawable was made from, which tells a lit star from
        // an unlit one.
        return shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theRateDialogShowsAtTheSeventhStartAndLightsTheStarsUpToTheOnePressed() throws Exception {
        CalendarNotes_Activity first = start();
        // one start before the seventh: the next start counts it up to 7
        CalendarNotes_Activity.appSettings.userConfig.setValue("ValorarApp", "6");
        // The counter lives in the stored config, so it must be written to the database before the
        // next activity reads it at start.
        CalendarNotes_Activity.appSettings.updateConfigInDb();
        first.finish();
        CalendarNotes_Activity act = start();
        // The second start raises the counter to 7, which opens rateDialog; its rate button stays
        // invisible until a star is pressed.
        Dialog d = act.rateDialog;
        assertNotNull(d);
        assertTrue(d.isShowing());
        View rate = d.findViewById(R.id.btAceptar);
        assertEquals(View.INVISIBLE, rate.getVisibility());
        // Pressing star 3 lights stars 1 to 3, leaves 4 and 5 off, stores 3 in starRating and
        // shows the rate button, which then opens the store page and closes the dialog.
        d.findViewById(R.id.IvEstrella3).performClick();
        int on = android.R.drawable.btn_star_big_on;
        int off = android.R.drawable.btn_star_big_off;
        assertEquals(on, star(d, R.id.IvEstrella1));
        assertEquals(on, star(d, R.id.IvEstrella3));
        assertEquals(off, star(d, R.id.IvEstrella4));
        assertEquals(off, star(d, R.id.IvEstrella5));
        assertEquals(3, act.starRating);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        assertEquals("market://details?id=" + act.getPackageName(), shadowOf(act).getNextStartedActivity().getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void pastTheTwentyFirstStartTheRateDialogShowsOnceAndTheCounterTurnsNegative() throws Exception {
        CalendarNotes_Activity first = start();
        // A stored 22 is counted up to 23 at the next start, past the twenty-first, so the dialog
        // shows once and the counter is set to -1.
        CalendarNotes_Activity.appSettings.userConfig.setValue("ValorarApp", "22");
        CalendarNotes_Activity.appSettings.updateConfigInDb();
        first.finish();
        CalendarNotes_Activity act = start();
        assertTrue(act.rateDialog != null && act.rateDialog.isShowing());
        assertEquals("-1", CalendarNotes_Activity.appSettings.userConfig.getValue("ValorarApp"));
        // between the prompts (here the 9th start) no dialog
        CalendarNotes_Activity.appSettings.userConfig.setValue("ValorarApp", "8");
        CalendarNotes_Activity.appSettings.updateConfigInDb();
        act.finish();
        // With the counter at 8 the next start makes it 9, which opens no prompt, so rateDialog
        // stays null.
        assertNull(start().rateDialog);
    }

    @Test
    public void theKeyWordAndThreeClicksFillTheDiagnosticsAndAnotherWordShowsNothing() throws Exception {
        CalendarNotes_Activity act = start();
        // Three quick clicks on the info dialog's tvflyjam text open the diagnostics dialog.
        clicks(openInfo(act).findViewById(R.id.tvflyjam), 3);
        Dialog diag = dialog();
        EditText key = diag.findViewById(R.id.EtKeyInput);
        TextView dump = diag.findViewById(R.id.TvDataInfo);
        assertNotNull(key);
        key.setText("Otra");
        // A word other than the key leaves the dump empty; only the key word fills it and then
        // clears the key field.
        clicks(diag.findViewById(R.id.tvbrightwave), 3);
        assertEquals("", dump.getText().toString());
        key.setText("Mitos");
        clicks(diag.findViewById(R.id.tvbrightwave), 3);
        assertTrue(dump.getText().toString().startsWith("DatDisp:"));
        // Only the first five characters of describeConfig are compared, which shows its text is
        // in the dump without depending on its full content.
        assertTrue(dump.getText().toString().contains(PublicityHelper.describeConfig().substring(0, 5)));
        assertEquals("", key.getText().toString());
    }
}
