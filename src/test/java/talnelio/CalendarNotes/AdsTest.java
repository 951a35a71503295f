/*
 * Starts the main activity under Robolectric with PublicityHelper's ad statics set to a known
 * policy, then checks what the ad manager puts on screen. The tests cover the network banner, the
 * full-screen ad shown as a dialog, the native banner, the reward count, the ad-free paths, and
 * the rotating house ads read from a cache file. Simulated looper time drives the one-second ad
 * timer. The house-ad loader runs on a real thread, so those tests wait in wall time.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import adkit.BannerAdView;
import ads.PublicityHelper;

/** The banner, the interstitial, the native banner and rewarded ad, no ads, house ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        // These statics outlive a test, so each test starts from the same mode, policy and zero
        // counters.
        PublicityHelper.adMode = 1;
        PublicityHelper.showPolicy = 2;
        PublicityHelper.percentLimit = 40;
        PublicityHelper.threshold = 500;
        PublicityHelper.bannerPosition = 1;
        PublicityHelper.elapsedTime = 0;
        PublicityHelper.sessionCount = 0;
        PublicityHelper.accumulatedTime = 0;
        PublicityHelper.accumulatedSessions = 0;
        PublicityHelper.rewardCount = 0;
        PublicityHelper.impressionCount = 0;
        PublicityHelper.redirectCount = 0;
        CalendarNotes_Activity.pendingRewardAction = 0;
        // Purchases recorded by an earlier test would otherwise switch the ads off.
        f2.c_2.recordedPurchases.clear();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Without the cached GestAP list, the house-ad loader has nothing to read.
        new File(cache, "GestAP").delete();
    }

    private static void idle() {
        // Runs only what is already due and does not move the clock, so the ad timer does not tick
        // here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CalendarNotes_Activity start() {
        CalendarNotes_Activity act = Robolectric.buildActivity(CalendarNotes_Activity.class).setup().visible().get();
        idle();
        return act;
    }

    private static BannerAdView banner(ViewGroup container) {
        // The banner counts only when it is the container's first child.
        return container.getChildCount() > 0 && container.getChildAt(0) instanceof BannerAdView
                ? (BannerAdView) container.getChildAt(0) : null;
    }

    /** the text of the full-screen placeholder ad on screen, or null */
    private static String fullScreenAd() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        View content = d.findViewById(android.R.id.content);
        // The placeholder ad is a dialog whose content is a single TextView.
        View v = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0 ? ((ViewGroup) content).getChildAt(0) : null;
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    @Test
    public void bannerShowsWhereTheSettingsSayAndThePlaceIsSaved() {
        CalendarNotes_Activity act = start();
        FrameLayout top = act.findViewById(R.id.AdPubliArriba);
        FrameLayout bottom = act.findViewById(R.id.AdPubliAbajo);
        // Placement 0 puts the banner on top, placement 2 follows the layout side (0 means top),
        // and any other value puts it at the bottom.
        boolean onTop = CalendarNotes_Activity.appSettings.bannerPlacement == 0
                || (CalendarNotes_Activity.appSettings.bannerPlacement == 2 && act.layoutSide == 0);
        BannerAdView shown = banner(onTop ? top : bottom);
        assertNotNull(shown);
        assertNull(banner(onTop ? bottom : top));
        assertEquals(View.VISIBLE, (onTop ? top : bottom).getVisibility());
        assertEquals("Ad", ((TextView) shown.getChildAt(0)).getText().toString());
        // The saved last position is "1" for top and "0" for bottom.
        assertEquals(onTop ? "1" : "0", CalendarNotes_Activity.appSettings.userConfig.getValue("UltPosInterfazPubli"));
        assertTrue(act.adManager.bannerLoadTime > 0);
    }

    @Test
    public void interstitialShowsAfterTheUsageThePolicyAsksForAndTheCountersMove() {
        CalendarNotes_Activity act = start();
        assertTrue(act.adManager.interstitialReady);
        assertNull(fullScreenAd());
        // policy 2: the interstitial is due once the usage reaches percentLimit seconds
        PublicityHelper.elapsedTime = PublicityHelper.percentLimit;
        PublicityHelper.sessionCount = 3;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Ad", fullScreenAd());
        assertEquals(PublicityHelper.percentLimit, PublicityHelper.accumulatedTime, 1);
        assertEquals(3, PublicityHelper.accumulatedSessions);
        assertEquals(0, PublicityHelper.sessionCount);
        assertTrue(PublicityHelper.elapsedTime <= 1);
        // Once shown, the interstitial must be loaded again before it can show.
        assertFalse(act.adManager.interstitialReady);
    }

    @Test
    public void nativeBannerAndRewardedAdShowAndTheRewardCounts() {
        // Mode 4 gives the native banner at the bottom plus a rewarded full-screen ad.
        PublicityHelper.adMode = 4;
        CalendarNotes_Activity act = start();
        FrameLayout bottom = act.findViewById(R.id.AdPubliAbajo);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        View nativeAd = bottom.findViewById(R.id.ad_body);
        assertNotNull(nativeAd);
        assertEquals("Ad", ((TextView) nativeAd).getText().toString());
        assertTrue(act.adManager.interstitialRequested);
        PublicityHelper.elapsedTime = PublicityHelper.percentLimit;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Ad", fullScreenAd());
        // Dismissing the rewarded ad counts one reward.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(1, PublicityHelper.rewardCount);
    }

    @Test
    public void noBannerNorFullScreenAdWithAdsOff() throws Exception {
        PublicityHelper.elapsedTime = 500;
        // the ad-free licence (or the start-up promo) keeps the ads away
        ActivityController<CalendarNotes_Activity> c = Robolectric.buildActivity(CalendarNotes_Activity.class).create();
        // Set between create and start, so it is in place before any ad is loaded.
        c.get().adsSuppressed = true;
        CalendarNotes_Activity act = c.start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(banner(act.findViewById(R.id.AdPubliArriba)));
        assertNull(banner(act.findViewById(R.id.AdPubliAbajo)));
        assertNull(fullScreenAd());
        c.pause().stop().destroy();
        // a subscription bought and acknowledged earlier: the purchase check sets displayFlags 1
        f2.c_2.recordTestPurchase(RuntimeEnvironment.getApplication().getString(R.string.Billing_Suscripcion_id), "subs")
                .c.put("acknowledged", true);
        act = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, act.displayFlags);
        // the usage saved by the first start may bring one ad before the check (2.5 s after billing is read)
        if (fullScreenAd() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        // once the check has run, even due usage brings no full-screen ad
        PublicityHelper.elapsedTime = 500;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(act.adManager.adsDisabled);
        FrameLayout bottom = act.findViewById(R.id.AdPubliAbajo);
        FrameLayout top = act.findViewById(R.id.AdPubliArriba);
        // A container may stay visible, but it must hold no banner.
        assertTrue(bottom.getVisibility() != View.VISIBLE || banner(bottom) == null);
        assertTrue(top.getVisibility() != View.VISIBLE || banner(top) == null);
        assertNull(fullScreenAd());
    }

    private static void writeImage(File file, int colour) throws Exception {
        // Each 8 x 4 PNG is one plain colour, so a single pixel tells which image is on the
        // banner.
        Bitmap bmp = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void houseAdsRotateEvery15sAndAClickOpensTheLink() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        writeImage(new File(cache, "a.png"), Color.RED);
        writeImage(new File(cache, "b.png"), Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(cache, "GestAP"))) {
            // The cached list holds the image URLs, then a comma, then the links, each part
            // ';'-separated. The images were written to the cache under the file names the URLs
            // end with.
            out.write("https://img.one/ap/a.png;https://img.one/ap/b.png,https://link.test/one;https://link.test/two".getBytes("UTF-8"));
        }
        PublicityHelper.showPolicy = -1;
        CalendarNotes_Activity act = start();
        long deadline = System.nanoTime() + 10_000_000_000L;
        // The list is read on a background thread, so the test waits up to 10 s of real time for
        // urlList.
        while (act.adManager.urlList == null && System.nanoTime() < deadline) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BannerAdView b = act.adManager.bannerAd;
        assertEquals(Color.RED, ((BitmapDrawable) b.getBackground()).getBitmap().getPixel(1, 1));
        b.performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals("https://link.test/one", open.getDataString());
        // Moving the last change back by just over 15 000 ms makes the next timer tick rotate to
        // the second image.
        act.adManager.lastChangeTime -= 15001;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.BLUE, ((BitmapDrawable) b.getBackground()).getBitmap().getPixel(1, 1));
        b.performClick();
        assertEquals("https://link.test/two", shadowOf(act).getNextStartedActivity().getDataString());
        // Each click on a house ad counts one redirect.
        assertEquals(2, PublicityHelper.redirectCount);
    }

    @Test
    public void withNoCacheNorServerTheHouseAdLoaderEndsAndTheNetworkBannerShows() throws Exception {
        CalendarNotes_Activity act = start();
        long deadline = System.nanoTime() + 20_000_000_000L;
        // loaderRunning looks for initLoadAds on any thread's stack, and the wait lasts up to 20 s
        // of real time.
        while (loaderRunning() && System.nanoTime() < deadline) {
            Thread.sleep(50);
        }
        assertFalse(loaderRunning());
        // With no cache and no server, the list stays null and the network banner fills the slot.
        assertNull(act.adManager.urlList);
        assertNotNull(act.adManager.bannerAd);
        assertEquals("Ad", ((TextView) act.adManager.bannerAd.getChildAt(0)).getText().toString());
    }

    @Test
    public void policy0HidesTheNativeBannerContainer() {
        PublicityHelper.adMode = 2;
        PublicityHelper.showPolicy = 0;
        CalendarNotes_Activity act = start();
        // With mode 2 and policy 0, the native loader is created but its container is gone.
        assertNotNull(act.adManager.nativeAdLoader);
        assertEquals(View.GONE, act.findViewById(R.id.AdPubliAbajo).getVisibility());
        assertNull(fullScreenAd());
    }

    private static boolean loaderRunning() {
        // Scans a snapshot of every live thread's stack, so a loader that has just returned is no
        // longer seen.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getMethodName().equals("initLoadAds")) {
                    return true;
                }
            }
        }
        return false;
    }
}
