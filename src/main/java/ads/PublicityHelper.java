/*
 * Decides which ads the host activity shows, and when. The constructor starts a worker thread and
 * posts retryTask on the main looper. autoShowAd() uses the static adMode and showPolicy to pick a
 * banner or native banner plus an interstitial or a rewarded interstitial. Static policy values
 * and counters are shared by all instances and make a text round trip: describeConfig() writes
 * them, and loadConfig() reads them back and records baselines that buildAnalyticsSummary()
 * subtracts. A second path, initLoadAds(), builds a pool of image and redirect URLs from a cache
 * file or a remote XML list and downloads the images into cacheDir. When showPolicy is -1,
 * rotateBannerImage() cycles through that pool every 15 seconds. Nearly every method catches all
 * exceptions and logs them, so a failure can leave fields half updated instead of reaching the
 * caller.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import filelist.StringList;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.NativeAdImage;
import com.google.android.gms.internal.ads.NativeAdLoadedListenerWrapper;
import com.google.android.gms.internal.ads.NativeAdImpl;
import com.google.android.gms.internal.ads.RewardedContentCallback;
import com.google.android.gms.internal.ads.MediationAdapter;
import com.google.android.gms.internal.ads.RewardedInterstitialAdImpl;
import com.google.android.gms.internal.ads.RemoteRewardedAd;
import download.BasicRequester;
import com.google.android.gms.internal.ads.NativeAdAssets;

import actions.ClickAction;
import adkit.RewardListener;
import adkit.BannerAdView;
import adkit.BannerSize;
import adkit.LoadRequest;
import adkit.NativeAdLoader;
import xml.XmlListParser;
import adlog.AdLog;
import app.dynamite.DigitChecker;
import app.file.FileUtils;
import callbacks.AdEventBridge;
import callbacks.InterstitialLoadCallback;
import client.ClientRegistry;
import client.EmptyLoader;
import client.FallbackLoader;
import client.LoaderBuilder;
import client.LoaderCall;
import client.PreferenceStore;
import client.AdListenerWrapper;
import app.manager.KeyValueSet;
import common.RequestBuilder;
import download.DownloadTask;
import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;
import interstitial.FullScreenAd;
import listener.NativeLoadedListener;
import app.logging.ErrorLogger;
import worker.AdTimer;
import security.SecurityChecker;
import wrap.ActivityWrapper;

import java.io.File;
import java.util.HashMap;

/**
 * Implements RewardListener so that the content callback attached to a rewarded interstitial can
 * report an earned reward back to this object. That callback and loadConfig() are the only places
 * rewardCount changes.
 */
public final class PublicityHelper implements RewardListener {
    // ─── Show-policy parameters, parsed by loadConfig() ──────────────────────
    public static int adMode = 1;
    /**
     * Policy selector read by autoShowAd(), loadBanner() and loadNativeBanner(). -1 rotates the
     * cached image pool, 0 hides the banner, and 1 uses the stepped elapsedTime schedule. 2 to 6
     * compare elapsedTime with percentLimit and threshold, and any other value waits until
     * elapsedTime reaches 30.
     */
    public static int showPolicy = 2;
    /**
     * Minimum elapsedTime before policies 2 to 6 allow a full-screen ad. setPercentLimit() only
     * accepts 1 to 200, while loadConfig() assigns it with no range check.
     */
    public static int percentLimit = 40;
    /**
     * Compared with the score sessionCount * percentLimit + elapsedTime by policies 3 to 6.
     * setThreshold() only accepts 1 to 10000, while loadConfig() assigns it with no range check.
     */
    public static int threshold = 500;
    /**
     * Picks the first or second resource unit id for both the banner and the native banner in
     * initAdUnit(). Values other than 1 or 2 create no banner at all.
     */
    public static int bannerPosition = 1;
    /**
     * Set to true by policies 5 and 6 once the score reaches threshold, and reset to false by
     * policies 2 to 4. restartUsage() does not touch it, so under policy 5 or 6 it stays true
     * after a full-screen ad.
     */
    public static boolean forceShow;

    // ─── Counters serialized by describeConfig() and parsed by loadConfig() ──
    public static long impressionCount;
    /**
     * Incremented before the redirect intent is built, so a failed parse or launch is still
     * counted.
     */
    public static long redirectCount;
    /**
     * Receives elapsedTime each time restartUsage() runs. The sum accumulatedTime + elapsedTime is
     * the total time that buildAnalyticsSummary() turns into a delta.
     */
    public static long accumulatedTime;
    public static long accumulatedB;
    /**
     * Usage since the last full-screen ad, compared by every show policy. Within this class only
     * loadConfig() assigns it a non-zero value, and restartUsage() sets it back to 0.
     */
    public static long elapsedTime;
    /**
     * Receives sessionCount each time restartUsage() runs. It is also raised through
     * addAccumulatedSessions().
     */
    public static long accumulatedSessions;
    public static long counterM;
    /**
     * Incremented once per constructed helper and zeroed after each full-screen ad. It is
     * multiplied by percentLimit in the score used by policies 3 to 6.
     */
    public static long sessionCount;
    /**
     * counterO and counterR enter the analytics only as a sum, so buildAnalyticsSummary() cannot
     * tell apart a change in one from a change in the other.
     */
    public static long counterO;
    /**
     * Reported in full, not as a delta, because it has no load-time snapshot.
     */
    public static long rewardCount;
    public static long counterQ;
    public static long counterR;
    public static long counterS;
    public static long counterT;
    public static long counterU;

    // Values at load time, subtracted in buildAnalyticsSummary()
    public static long baselineTime, baselineY, baselineSessions;
    /**
     * These snapshots and the baselines above are written only by loadConfig(). Until it runs they
     * are zero, and buildAnalyticsSummary() then reports absolute values rather than changes.
     */
    public static long snapshotM0;
    public static long snapshotO0R0;
    public static long snapshotQ0;
    public static long snapshotS0U0;
    public static long snapshotT0;

    // ─── Lifecycle ───────────────────────────────────────────────────────────
    public final AppConfigManager host;
    /**
     * Context used to load ads, build the banner view, show full-screen ads, launch redirects and
     * draw the rotating image.
     */
    public Activity activity;
    /**
     * Bound to the main looper, so retryTask runs on the UI thread. destroy() removes the pending
     * task through this handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int state = 0;
    /**
     * AdTimer built with code 1 and this helper. The constructor posts it once, and destroy()
     * cancels it.
     */
    public final AdTimer retryTask = new AdTimer(1, this);

    // ─── Runtime state ───────────────────────────────────────────────────────
    public boolean listLoaded = false;
    /**
     * Must be true, along with a non-null interstitialAd, before autoShowAd() shows the
     * interstitial. It is cleared right after a successful show.
     */
    public boolean interstitialReady = false;
    /**
     * Checked before every load and show. When true, loadBanner() and loadNativeBanner() hide the
     * banner, and setBannerVisible(true) leaves the container as it is.
     */
    public boolean adsDisabled = false;

    // ─── AdMob banner ────────────────────────────────────────────────────────
    public BannerAdView bannerAd = null;
    public FrameLayout bannerContainer;
    public String bannerAdUnitId;
    /**
     * -1 means no load yet, and while it stays -1 loadBanner() sends a load on every call.
     * Otherwise a reload waits until 25 seconds have passed since this time.
     */
    public long bannerLoadTime = -1L;

    // ─── AdMob interstitial ──────────────────────────────────────────────────
    public String interstitialAdUnitId = null;
    public FullScreenAd interstitialAd = null;
    /**
     * Together with a non-null interstitialBonusAd, allows autoShowAd() to show the rewarded
     * interstitial. Both are cleared after a show.
     */
    public boolean interstitialRequested = false;

    // ─── AdMob interstitial-bonus ────────────────────────────────────────────
    public RewardedInterstitialAdImpl interstitialBonusAd;

    // ─── AdMob native ────────────────────────────────────────────────────────
    public String nativeAdUnitId = null;
    public FrameLayout nativeContainer = null;
    public NativeAdLoader nativeAdLoader = null;
    /**
     * Same meaning as bannerLoadTime, applied by loadNativeBanner() to nativeAdLoader.
     */
    public long nativeLoadTime = -1L;

    // ─── XML tag used when parsing remote ad list ────────────────────────────
    public final String xmlTag = "IAPXML";

    // ─── Cache file name ─────────────────────────────────────────────────────
    public final String cacheFileName = "GestAP";

    // ─── Auto-ad pool (loaded from remote XML or disk) ───────────────────────
    public String[] adUrls;
    public String[] redirUrls;
    /**
     * The active pool. rotateBannerImage() indexes it with currentIndex, and openRedirectUrl()
     * uses the same index on redirList, so entry i of each list is treated as one ad.
     */
    public StringList urlList;
    public StringList redirList;
    /**
     * Raised by retryRequest() before each send and polled until it is cleared. It is volatile so
     * the waiting thread sees a change made on another thread.
     */
    public volatile boolean redirectPending = false;
    /**
     * Set by loadListFromFile() when the cache file exists and could be read. It decides whether
     * the cached arrays are copied into the lists and compared before downloading.
     */
    public boolean hasCachedList = false;

    // ─── Banner rotation (showPolicy == -1) ──────────────────────────────────
    public int currentIndex = 0;
    /**
     * 0 means rotation has not started yet. Otherwise it holds the wall-clock time of the last
     * image switch.
     */
    public long lastChangeTime = 0L;
    public Bitmap bannerBitmap;
    /**
     * Forces the next rotateBannerImage() call to decode the image and count an impression, even
     * when a bitmap is already held.
     */
    public boolean bannerChanged = false;

    // ─── Remote list request ─────────────────────────────────────────────────
    public final int requestMode;
    /**
     * Placed right after the scheme and before urlSuffix in retryRequest(), so it must not contain
     * a scheme of its own.
     */
    public String urlA;
    public String urlB;
    public String urlSuffix;
    /**
     * Folder that holds both the list file and the downloaded images. fileExists() and
     * rotateBannerImage() look up images here by their last path segment.
     */
    public String cacheDir;

    // ─────────────────────────────────────────────────────────────────────────
    // Constructor
    // ─────────────────────────────────────────────────────────────────────────

    public PublicityHelper(AppConfigManager host, CalendarNotes_Activity activity, int requestMode, String urlA, String urlB, String urlSuffix, String cacheDir) {

        this.host = host;

        this.activity = activity;
        this.requestMode = requestMode;
        this.urlA      = urlA;
        this.urlB      = urlB;
        this.urlSuffix = urlSuffix;
        this.cacheDir  = cacheDir;
        // Each helper constructed counts as one more session in the policy 3 to 6 score, and in
        // the session delta reported to analytics.
        sessionCount++;

        try {
            // Runs worker.OwnerTask, built with code 12 and this helper, on its own thread so that
            // its work does not hold up the constructor or the main thread.
            Thread hiloIniCargGestAP = new Thread(new worker.OwnerTask(12, this));
            hiloIniCargGestAP.start();
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:Hilo_IniCargGestAutoPubli", Log.getStackTraceString(e));
        }

        // Queues retryTask on the main looper. It runs only after the constructor has returned and
        // the main thread becomes free.
        mainHandler.post(retryTask);
    }

    /**
     * Called through the content callback that autoShowAd() wires to this helper just before
     * showing a rewarded interstitial.
     */
    @Override
    public final void onUserEarnedReward() {
        rewardCount++;
    }

    /**
     * Shows an ad according to the configured mode and show/hide policy.
     */
    public final void autoShowAd() {
        Activity act = activity;
        int mode = adMode;
        // Modes 2 and 4 use the native banner, modes 3 and 4 the interstitial-bonus
        boolean nativeBanner = mode == 2 || mode == 4;
        boolean bonus = mode == 3 || mode == 4;
        try {
            // First makes sure both units for the mode exist. A unit whose field is still null,
            // for example because ads are suppressed, goes through initAdUnit() again on every
            // call, and each such call also sends environment info.
            if (mode == 1) {
                if (bannerAd == null) initAdUnit(1);
                if (interstitialAd == null) initAdUnit(2);
            }
            else if (mode == 2) {
                if (nativeAdLoader == null) initAdUnit(4);
                if (interstitialAd == null) initAdUnit(2);
            }
            else if (mode == 3) {
                if (bannerAd == null) initAdUnit(1);
                if (interstitialBonusAd == null) initAdUnit(3);
            }
            else if (mode == 4) {
                if (nativeAdLoader == null) initAdUnit(4);
                if (interstitialBonusAd == null) initAdUnit(3);
            }
            else {
                if (bannerAd == null) initAdUnit(1);
                if (interstitialAd == null) initAdUnit(2);
            }

            // Policy -1 shows the pooled image and policy 0 hides the banner. Both return before
            // the full-screen step, so neither ever shows an interstitial.
            if (showPolicy == -1) { setBannerVisible(true); rotateBannerImage(); return; }
            if (showPolicy ==  0) { setBannerVisible(false); return; }
            if (showPolicy ==  1) {
                setBannerVisible(true);
                if (!listLoaded) { if (nativeBanner) loadNativeBanner(); else loadBanner(); }
                // Stepped schedule on elapsedTime: every 5th value from 75 to 90, every 3rd from
                // 91 to 114, every 2nd from 115 to 149, then every value from 150 on. For example,
                // 80 and 93 qualify, while 92 and 74 do not.
                boolean due = (elapsedTime >= 75 && elapsedTime < 91 && (elapsedTime % 5) == 0)
                        || (elapsedTime >= 91 && elapsedTime < 115 && (elapsedTime % 3) == 0)
                        || (elapsedTime >= 115 && elapsedTime < 150 && (elapsedTime % 2) == 0)
                        || elapsedTime >= 150;
                if (!due) return;
            } else if (showPolicy == 2 || showPolicy == 3 || showPolicy == 4) {
                setBannerVisible(true);
                if (!listLoaded) { if (nativeBanner) loadNativeBanner(); else loadBanner(); }
                forceShow = false;
                // Returns unless elapsedTime has reached percentLimit, or, for policies 3 and 4
                // only, the score has reached threshold. With the defaults 40 and 500, twelve
                // sessions and elapsedTime 20 give 12*40+20 = 500, so policy 3 goes on while
                // policy 2 returns because 20 < 40.
                if (elapsedTime < percentLimit && ((showPolicy != 3 && showPolicy != 4) || (sessionCount * percentLimit + elapsedTime) < threshold)) return;
            } else if (showPolicy == 5 || showPolicy == 6) {
                setBannerVisible(true);
                if (!listLoaded) { if (nativeBanner) loadNativeBanner(); else loadBanner(); }
                // Unlike policies 3 and 4, reaching threshold sets forceShow to true. Later calls
                // under policy 5 or 6 then pass even after restartUsage() has zeroed the score,
                // because only policies 2 to 4 reset forceShow.
                if ((sessionCount * percentLimit + elapsedTime) >= threshold) forceShow = true;
                if (elapsedTime < percentLimit && !forceShow) return;
            } else {
                setBannerVisible(true);
                if (!listLoaded) { if (nativeBanner) loadNativeBanner(); else loadBanner(); }
                // Unknown policies keep the banner up and allow a full-screen ad once elapsedTime
                // reaches 30.
                if (elapsedTime < 30L) return;
            }

            // Rewarded-interstitial modes return after this block whether or not anything was
            // shown. They never fall through to the plain interstitial, and they do not request a
            // new rewarded ad here.
            if (bonus) {
                try {
                    if (!adsDisabled && interstitialRequested) {
                        RewardedInterstitialAdImpl bonusAd = interstitialBonusAd;
                        if (bonusAd != null) {
                            try {
                                RewardedContentCallback fullScreenContentCallback = bonusAd.contentCallback;
                                // Makes this helper the reward listener before showing, so that
                                // onUserEarnedReward() counts the reward for this ad.
                                fullScreenContentCallback.rewardListener = this;
                                RemoteRewardedAd remoteAd = bonusAd.ad;
                                if (remoteAd != null) {
                                    try {
                                        remoteAd.setContentCallback(fullScreenContentCallback);
                                        remoteAd.show(new ActivityWrapper(act));
                                        // Drops the shown ad and the request flag so that the next
                                        // show needs a fresh load. restartUsage() then zeroes the
                                        // inputs that the policies compare.
                                        interstitialBonusAd = null;
                                        interstitialRequested = false;
                                        restartUsage();
                                    } catch (RemoteException e) {
                                        // A remote failure leaves the ad, the flag and the
                                        // counters untouched, so a later call can try the same ad
                                        // again.
                                        AdLog.failure("#007 Could not call remote method.", e);
                                    }
                                }
                            } catch (Exception e) {
                                ErrorLogger.logError("Error_MLGA_AdPubliAdapt:CargarAdIntersBonificado", Log.getStackTraceString(e));
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("Error_MLGA_AdPubliAdapt:MostrarPubli_AdIntersBoni", Log.getStackTraceString(e));
                }
                return;
            }

            try {
                if (!adsDisabled) {
                    if (interstitialReady) {
                        FullScreenAd ad = interstitialAd;
                        if (ad != null) {
                            try {
                                // After a successful show the ad is discarded and usage restarts.
                                // If show() throws, the ad is kept and the method still returns
                                // without requesting another.
                                ad.show(act);
                                interstitialAd = null;
                                interstitialReady = false;
                                restartUsage();
                            } catch (Exception e) {
                                ErrorLogger.logError("Error_MLGA_AdPubliAdapt:Publicar_AdInters", Log.getStackTraceString(e));
                            }
                            return;
                        }
                    }
                    // Reached when no interstitial is ready. A load is requested so that a later
                    // call can show it, and the result is delivered through
                    // InterstitialLoadCallback.
                    if (interstitialAdUnitId != null) {
                        loadInterstitial();
                    }
                }
            } catch (Exception e2) {
                ErrorLogger.logError("Error_MLGA_AdPubliAdapt:MostrarPubli_AdInters", Log.getStackTraceString(e2));
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:AutoMostrarPubli", Log.getStackTraceString(e));
        }
    }

    /**
     * Opens the redirect URL of the current auto-ad.
     */
    public final void openRedirectUrl() {
        try
        {
            redirectCount += 1;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Uses currentIndex, the same index rotateBannerImage() used for the image on screen,
            // so the redirect matches the visible picture.
            intent.setData(Uri.parse(this.redirList.get(this.currentIndex)));
            this.activity.startActivity(intent);
        }
        catch (Exception e)
        {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:RedirUrlAutoPubli", Log.getStackTraceString(e));
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Config
    // ─────────────────────────────────────────────────────────────────────────

    public static void setAdMode(int mode) {
        adMode = mode;
    }

    /**
     * Parses "[adMode:showPolicy:percentLimit:threshold:bannerPos];[imp,redir,accTime,accB,elapsed,accSessions,M,session,O,rewards,Q,R,S,T,U]"
     */
    public static void loadConfig(String cadenaEst) {
        try {
            // An empty string changes nothing, baselines included. A null string throws inside the
            // try and is only logged.
            if (cadenaEst.length() <= 0) return;
            String[] groups = cadenaEst.split(";");
            if (groups.length >= 1) {
                // Takes the text between the first '[' and the first ']'. A missing '[' makes the
                // start 0, while a missing ']' makes substring throw, which abandons the rest of
                // the method and skips the baselines.
                String[] parts = groups[0].substring(groups[0].indexOf('[') + 1, groups[0].indexOf(']')).split(":");
                int n = parts.length;
                // Each field is assigned only when DigitChecker.getNumberType() returns a positive
                // value for it, so a missing or rejected field keeps its previous value.
                if (n >= 1 && DigitChecker.getNumberType(parts[0]) > 0) adMode = Integer.parseInt(parts[0]);
                if (n >= 2 && DigitChecker.getNumberType(parts[1]) > 0) showPolicy = Integer.parseInt(parts[1]);
                if (n >= 3 && DigitChecker.getNumberType(parts[2]) > 0) percentLimit = Integer.parseInt(parts[2]);
                if (n >= 4 && DigitChecker.getNumberType(parts[3]) > 0) threshold = Integer.parseInt(parts[3]);
                if (n >= 5 && DigitChecker.getNumberType(parts[4]) > 0) bannerPosition = Integer.parseInt(parts[4]);
            }
            if (groups.length >= 2) {
                // The counters are read in the same fixed order that describeConfig() writes them,
                // so the two methods must change together.
                String[] counters = groups[1].substring(groups[1].indexOf('[') + 1, groups[1].indexOf(']')).split(",");
                int n = counters.length;
                if (n >= 1 && DigitChecker.getNumberType(counters[0]) > 0) impressionCount = Integer.parseInt(counters[0]);
                if (n >= 2 && DigitChecker.getNumberType(counters[1]) > 0) redirectCount = Integer.parseInt(counters[1]);
                if (n >= 3 && DigitChecker.getNumberType(counters[2]) > 0) accumulatedTime = Long.parseLong(counters[2]);
                if (n >= 4 && DigitChecker.getNumberType(counters[3]) > 0) accumulatedB = Long.parseLong(counters[3]);
                if (n >= 5 && DigitChecker.getNumberType(counters[4]) > 0) elapsedTime = Long.parseLong(counters[4]);
                if (n >= 6 && DigitChecker.getNumberType(counters[5]) > 0) accumulatedSessions = Long.parseLong(counters[5]);
                if (n >= 7 && DigitChecker.getNumberType(counters[6]) > 0) counterM = Long.parseLong(counters[6]);
                if (n >= 8 && DigitChecker.getNumberType(counters[7]) > 0) sessionCount = Long.parseLong(counters[7]);
                if (n >= 9 && DigitChecker.getNumberType(counters[8]) > 0) counterO = Long.parseLong(counters[8]);
                if (n >= 10 && DigitChecker.getNumberType(counters[9]) > 0) rewardCount = Long.parseLong(counters[9]);
                if (n >= 11 && DigitChecker.getNumberType(counters[10]) > 0) counterQ = Long.parseLong(counters[10]);
                if (n >= 12 && DigitChecker.getNumberType(counters[11]) > 0) counterR = Long.parseLong(counters[11]);
                if (n >= 13 && DigitChecker.getNumberType(counters[12]) > 0) counterS = Long.parseLong(counters[12]);
                if (n >= 14 && DigitChecker.getNumberType(counters[13]) > 0) counterT = Long.parseLong(counters[13]);
                if (n >= 15 && DigitChecker.getNumberType(counters[14]) > 0) counterU = Long.parseLong(counters[14]);
            }
            // Records the totals just loaded so that buildAnalyticsSummary() reports only what
            // happens afterwards. For example, accumulatedTime 100 and elapsedTime 20 give a
            // baseline of 120. If elapsedTime later reaches 70 and restartUsage() moves it over,
            // accumulatedTime becomes 170 and the time delta is 50.
            baselineTime  = accumulatedTime + elapsedTime;
            baselineY  = accumulatedB;
            baselineSessions  = accumulatedSessions + sessionCount;
            snapshotM0 = counterM;
            snapshotO0R0 = counterO + counterR;
            snapshotQ0 = counterQ;
            snapshotS0U0 = counterS + counterU;
            snapshotT0 = counterT;
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:CargarDatPubli", Log.getStackTraceString(e));
        }
    }

    /**
     * Writes exactly the layout loadConfig() parses: five policy values, a semicolon, then fifteen
     * counters. Feeding its output back restores both the policy and the counters.
     */
    public static String describeConfig() {
        return "[" + adMode + ":" + showPolicy + ":" + percentLimit + ":" + threshold + ":" + bannerPosition + "];"
                + "[" + impressionCount + "," + redirectCount + "," + accumulatedTime + "," + accumulatedB + "," + elapsedTime + ","
                + accumulatedSessions + "," + counterM + "," + sessionCount + "," + counterO + "," + rewardCount + ","
                + counterQ + "," + counterR + "," + counterS + "," + counterT + "," + counterU + "]";
    }

    /**
     * Returns the counter changes since loadConfig() for analytics.
     * Format: "{dTime},{dY},{dSessions},{dM0},{dOR},{dP0},{dQ0},{dSU},{dT0}"
     */
    public static String buildAnalyticsSummary() {
        try {
            // restartUsage() only moves values from elapsedTime and sessionCount into their
            // accumulators, so the sums subtracted here stay the same across a full-screen ad.
            long dTime = accumulatedTime + elapsedTime - baselineTime;
            long dY   = accumulatedB  - baselineY;
            long dSessions = accumulatedSessions + sessionCount - baselineSessions;
            long dM0  = counterM - snapshotM0;
            long dOR  = (counterO + counterR) - snapshotO0R0;
            // Not a difference: rewardCount has no snapshot, so the full count is reported.
            long dP0  = rewardCount;
            long dQ0  = counterQ - snapshotQ0;
            long dSU  = (counterS + counterU) - snapshotS0U0;
            long dT0  = counterT - snapshotT0;
            return dTime + "," + dY + "," + dSessions + "," + dM0 + "," + dOR + "," + dP0 + "," + dQ0 + "," + dSU + "," + dT0;
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:ObtCadDatPublixAnalytics", Log.getStackTraceString(e));
            // On failure this returns an empty string rather than null.
            return "";
        }
    }

    public static void addAccumulatedSessions(long val) { accumulatedSessions += val; }
    public static void addCounterO(long val) { counterO += val; }
    public static void addCounterS(long val) { counterS += val; }

    public static void addAccumulatedTime(long val) { accumulatedTime += val; }

    // A full-screen ad was shown: the usage since the last one starts again from zero
    public static void restartUsage() {
        // Moves the two usage values into their accumulators instead of discarding them. The
        // analytics totals stay the same while the inputs to the show policies return to 0.
        addAccumulatedTime(elapsedTime);
        elapsedTime = 0;
        addAccumulatedSessions(sessionCount);
        sessionCount = 0;
    }

    public static void setThreshold(int val) {
        // Values outside 1 to 10000 are ignored without any log entry.
        if (val > 0 && val <= 10000) threshold = val;
    }

    public static void setShowPolicy(int val) {
        // No range check is made, and any value reaches the policy switch in autoShowAd().
        showPolicy = val;
    }

    public static void setPercentLimit(int val) {
        if (val > 0 && val <= 200) percentLimit = val;
    }

    public static void setBannerPosition(String pos) {
        // Assigned only when DigitChecker accepts the string; otherwise the previous position
        // stays.
        if (DigitChecker.getNumberType(pos) > 0) bannerPosition = Integer.parseInt(pos);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Init / load
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Loads the auto-ad URL pool from the disk cache, or requests the remote XML
     * list, downloads missing images and saves the list.
     */
    public final void initLoadAds() {
        try
        {
            // Reads the cache first so that adUrls and hasCachedList are set before the download
            // step compares against them.
            loadListFromFile();

            if (this.activity != null)
                SecurityChecker.check(activity);

            // The security check runs before any remote request. If SecurityChecker.enabled is
            // false afterwards, the method returns after setting up the cached pool, and nothing
            // is requested.
            SecurityChecker.attempts = 0;

            // The cached list is used until the server sends a new one
            if (hasCachedList)
            {
                int longitudListaUrl = adUrls.length;
                // Copies the cached arrays into fresh lists so rotation can start from disk. An
                // exception for one index is swallowed so the remaining entries are still added.
                urlList = new StringList();
                redirList = new StringList();
                // Si ya hay una lista cacheada, cargar sus URLs
                for (int i = 0; i < longitudListaUrl; i++) {
                    try {
                        urlList.add(this.adUrls[i]);
                        redirList.add(this.redirUrls[i]);
                    } catch (Exception e) {}
                }
            }
            if (!SecurityChecker.enabled)
                return;

            // The listener built with code 2 carries each request and its result. retryRequest()
            // sends through it and blocks until redirectPending has been cleared.
            HttpResponseListener listener = new HttpResponseListener(2, this);

            // Petición inicial + otros 3 intentos
            for (int attempt = 0; attempt <= 3; attempt++) {
                if (attempt != 0) {
                    if (isValidResponse(listener)) break;
                }
                retryRequest(listener, attempt);
            }

            try {
                // Stops without touching the pool or the cache file when the body is null, empty,
                // or starts with '-'.
                if (listener.getResponse() == null || listener.getResponse().length() < 1 || listener.getResponse().equals("") || listener.getResponse().substring(0, 1).equals("-"))
                    return;

                String[] keys = {"UrlAutoPubli", "RedirUrlAutoPubli"};
                XmlListParser reader = new XmlListParser(xmlTag, keys, 4);
                String body = listener.getResponse();
                try {
                    // A parse error is logged but not fatal. getMaps() then decides whether
                    // anything usable came out.
                    reader.parse(body);
                } catch (Exception e3) {
                    ErrorLogger.logError("Error_ML:Lista_ListXml:LeerXml", Log.getStackTraceString(e3));
                }
                HashMap[] entries = reader.getMaps();
                // With no entries, the cached pool set up above stays in use and the cache file is
                // not rewritten.
                if (entries == null || entries.length < 1)
                    return;

                int length = entries.length;
                // From here on, the remote list replaces the cached pool entirely, in the server's
                // order.
                urlList = new StringList();
                redirList = new StringList();
                for (int i = 0; i < length; i++) {
                    try {
                        urlList.add((String) entries[i].get(keys[0]));
                        redirList.add((String) entries[i].get(keys[1]));
                        String imageUrl = (String) entries[i].get(keys[0]);
                        try {
                            // Skip the download when the cached list has the same URL and its image exists
                            if (hasCachedList) {
                                String[] cached = adUrls;
                                // The download is skipped only when the cached URL at the same
                                // index is identical and its file exists in cacheDir. A reordered
                                // list therefore downloads its images again.
                                if (cached.length > i && imageUrl.equals(cached[i]) && fileExists(imageUrl))
                                    continue;
                            }
                            try {
                                // Splits at the last '.one/'. The link keeps everything up to
                                // '.one', the folder is the path after it up to the last '/', and
                                // the name is the rest. For h/s.one/img/ads/p.png this gives
                                // h/s.one, /img/ads and p.png, and the request GET
                                // h/s.one/img/ads/p.png.
                                String link = imageUrl.substring(0, imageUrl.lastIndexOf(".one/") + 4);
                                String folderLocalAssets = imageUrl.substring(imageUrl.lastIndexOf(".one/") + 4, imageUrl.lastIndexOf('/'));
                                String nombreImagen = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
                                BasicRequester basicPetHTTP = new BasicRequester();
                                String peticion = "GET " + link + folderLocalAssets + "/" + nombreImagen;
                                String carpeta = cacheDir;
                                try {
                                    // Each image downloads on its own thread into cacheDir under
                                    // its file name, which is where fileExists() and
                                    // rotateBannerImage() look for it. saveAdList() below does not
                                    // wait for these threads.
                                    new Thread(new DownloadTask(basicPetHTTP, peticion, carpeta, nombreImagen, 1)).start();
                                } catch (Exception e6) {
                                    ErrorLogger.logError("Error_MLG.Net->BasicPetHttp:Hilo_LinkDescFileRed", Log.getStackTraceString(e6));
                                }
                            } catch (Exception e5) {
                                ErrorLogger.logError("Error_MLGA_AdPubliAdapt:DescAP", Log.getStackTraceString(e5));
                            }
                        } catch (Exception e4) {
                            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:VerifDescAP", Log.getStackTraceString(e4));
                        }
                    } catch (Exception e) {}
                }
                // Saved even when some entries failed, so the cache file matches whatever the two
                // lists now hold.
                saveAdList();
            } catch (Exception e2) {
                ErrorLogger.logError("Error_MLGA_AdPubliAdapt:IniCargGestAutoPubli->Xml", Log.getStackTraceString(e2));
            }
        }
        catch (Exception e3)
        {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:IniCargGestAutoPubli", Log.getStackTraceString(e3));
        }
    }

    /**
     * Accepts a result only when header EstHeader is present and non-null, its value contains none
     * of the substrings 30, 40 or 50 anywhere, and a body exists. An exception counts as a
     * rejection.
     */
    public static boolean isValidResponse(HttpResponseListener listener) {
        try
        {
            if (listener.getHeaders() != null && listener.getHeaders().containsKey("EstHeader") && listener.getHeaders().get("EstHeader") != null
                    && listener.getHeaders().get("EstHeader").indexOf("30") == -1
                    && listener.getHeaders().get("EstHeader").indexOf("40") == -1
                    && listener.getHeaders().get("EstHeader").indexOf("50") == -1 && listener.getResponse() != null) {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:VerifRespSolicitud", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Loads the local cached ad list from file into adUrls/redirUrls.
     */
    public final void loadListFromFile() {
        try {
            // The whole file is read as one fragment from offset 0, with its length cast to int. A
            // missing file leaves hasCachedList as it was.
            File fichAdList = new File(this.cacheDir + "/" + cacheFileName);
            if (fichAdList.exists()) {
                long tamFichero = fichAdList.length();
                String cadena = FileUtils.readFragment((int) tamFichero, 0L, fichAdList);
                if (cadena != null) {
                    // Only the first two comma-separated parts are used: image URLs, then redirect
                    // URLs, each split on ';'. A file with just one part sets hasCachedList while
                    // leaving redirUrls unchanged.
                    String[] partes = cadena.split(",");
                    if(partes.length >= 1)
                        adUrls = partes[0].split(";");

                    if(partes.length >= 2)
                        redirUrls = partes[1].split(";");

                    this.hasCachedList = true;
                }
                else
                {
                    this.hasCachedList = false;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:ExtListAP", Log.getStackTraceString(e));
        }
    }

    /**
     * Writes the current ad list to the local cache file.
     */
    public final void saveAdList() {
        try {
            File ficheroCarpImg = new File(this.cacheDir);
            // Creates cacheDir if it is missing so that the list file can be written even before
            // any image has arrived.
            if (!ficheroCarpImg.exists()) ficheroCarpImg.mkdirs();
            File fichAdList = new File(this.cacheDir + "/" + cacheFileName);
            String cadena = "";
            String cadenarect = "";
            // Joins both lists with ';' and no trailing separator, using urlList's size for both.
            // Two ads give u1;u2,r1;r2, which is the layout loadListFromFile() splits back.
            for (int i=0; i<urlList.size(); i++)
            {
                if (i == urlList.size()-1)
                {
                    cadena += urlList.get(i);
                    cadenarect += redirList.get(i);
                }
                else
                {
                    cadena += urlList.get(i)+";";
                    cadenarect += redirList.get(i)+";";
                }
            }
            cadena += ","+cadenarect;
            FileUtils.writeText(cadena, fichAdList, 0, false);
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:GuardListAP", Log.getStackTraceString(e));
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // AdMob ad init
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Initializes one ad type. tipo: 1=banner, 2=interstitial, 3=rewarded interstitial, 4=native banner
     */
    public final void initAdUnit(int tipo) {

        try
        {
            // Nothing is created while the host activity reports adsSuppressed, but environment
            // info is still sent at the end.
            CalendarNotes_Activity acti = host.mainActivity;
            if (!acti.adsSuppressed) {
                if (tipo == 1) {
                    // Placement 0, or 2 with layoutSide 0, uses the AdPubliArriba container.
                    // Placement 1, or 2 with layoutSide 1, uses AdPubliAbajo. Any other
                    // combination creates no banner.
                    int position = CalendarNotes_Activity.appSettings.bannerPlacement;
                    if (position == 0 || (position == 2 && acti.layoutSide == 0)) {
                        // bannerPosition only picks which of the two banner unit id strings is
                        // used. The container is the same either way.
                        if (bannerPosition == 1) {
                            FrameLayout bannercontainer = acti.activity.findViewById(R.id.AdPubliArriba);
                            Resources res = acti.activity.getResources();
                            String idBanner = res.getString(R.string.AdPubli_Banner_id);
                            initBanner(bannercontainer, idBanner);
                        }
                        else if (bannerPosition == 2) {
                            FrameLayout bannercontainer = acti.activity.findViewById(R.id.AdPubliArriba);
                            Resources res = acti.activity.getResources();
                            String idBanner = res.getString(R.string.AdPubli_Banner_id2);
                            initBanner(bannercontainer, idBanner);
                        }
                        try
                        {
                            KeyValueSet userConfig = CalendarNotes_Activity.appSettings.userConfig;
                            // Records "1" under UltPosInterfazPubli when AdPubliArriba was chosen,
                            // and "0" in the other branch. This happens even when bannerPosition
                            // created no banner.
                            if (userConfig != null) userConfig.setValue("UltPosInterfazPubli", "1");
                        } catch (Exception e) {
                            ErrorLogger.logError("Error:VerifGAIni:IniAdView->InsertValor1", Log.getStackTraceString(e));
                        }
                    } else if (position == 1 || (position == 2 && acti.layoutSide == 1)) {
                        if (bannerPosition == 1) {
                            FrameLayout bannercontainer = acti.activity.findViewById(R.id.AdPubliAbajo);
                            Resources res = acti.activity.getResources();
                            String idBanner = res.getString(R.string.AdPubli_Banner_id);
                            initBanner(bannercontainer, idBanner);
                        }
                        else if (bannerPosition == 2) {
                            FrameLayout bannercontainer = acti.activity.findViewById(R.id.AdPubliAbajo);
                            Resources res = acti.activity.getResources();
                            String idBanner = res.getString(R.string.AdPubli_Banner_id2);
                            initBanner(bannercontainer, idBanner);
                        }
                        try
                        {
                            KeyValueSet userConfig = CalendarNotes_Activity.appSettings.userConfig;
                            if (userConfig != null) userConfig.setValue("UltPosInterfazPubli", "0");
                        } catch (Exception e) {
                            ErrorLogger.logError("Error:VerifGAIni:IniAdView->InsertValor2", Log.getStackTraceString(e));
                        }
                    }
                } else if (tipo == 2) {
                    Resources res = acti.activity.getResources();
                    String idInter = res.getString(R.string.AdPubli_Inters_id);
                    try
                    {
                        // Stored before loading so that autoShowAd() can later request a
                        // replacement with the same id.
                        interstitialAdUnitId = idInter;
                        if (!adsDisabled && idInter != null) {
                            loadInterstitial();
                        }
                    } catch (Exception e) {
                        ErrorLogger.logError("Error_MLGA_AdPubliAdapt:Ini_AdInters", Log.getStackTraceString(e));
                    }
                } else if (tipo == 3) {
                    Resources res = acti.activity.getResources();
                    String idBonus = res.getString(R.string.AdPubli_IntersBonificado_id);
                    try
                    {
                        if (!adsDisabled && idBonus != null) {
                            // The loaded ad arrives through InterstitialLoadCallback. This method
                            // never sets interstitialBonusAd itself, so autoShowAd() keeps calling
                            // it while that field is null.
                            RewardedInterstitialAdImpl.load(acti.activity, idBonus, new LoadRequest(new RequestBuilder(18)), new InterstitialLoadCallback(this));
                        }
                    } catch (Exception e) {
                        ErrorLogger.logError("Error_MLGA_AdPubliAdapt:Ini_AdIntersBonificado", Log.getStackTraceString(e));
                    }
                } else if (tipo == 4) {
                    int position = CalendarNotes_Activity.appSettings.bannerPlacement;
                    // The native banner goes to the bottom container for either position
                    if (position == 0 || (position == 2 && acti.layoutSide == 0)
                            || position == 1 || (position == 2 && acti.layoutSide == 1)) {
                        if (bannerPosition == 1) {
                            FrameLayout bannercontainer = acti.activity.findViewById(R.id.AdPubliAbajo);
                            Resources res = acti.activity.getResources();
                            String idBanner = res.getString(R.string.AdPubli_BannerNative_id);
                            initNativeBanner(bannercontainer, idBanner);
                        } else if (bannerPosition == 2) {
                            FrameLayout bannercontainer = acti.activity.findViewById(R.id.AdPubliAbajo);
                            Resources res = acti.activity.getResources();
                            String idBanner = res.getString(R.string.AdPubli_BannerNative_id2);
                            initNativeBanner(bannercontainer, idBanner);
                        }
                    }
                }
            }
        } catch(Exception e) {
            ErrorLogger.logError("Error:VerifGAIni:ResulFinSincroServUltVersApp->ListenerAdPubli", Log.getStackTraceString(e));
        }

        try {
            // Runs after every initAdUnit() call, whatever the type and whether or not anything
            // was created.
            host.mainActivity.sendEnvironmentInfo(1);
        } catch (Exception e2) {
            ErrorLogger.logError("Error_CalendarNotes:IniAdView->MyAnalyticsApp 1", Log.getStackTraceString(e2));
        }

    }

    public final void initBanner(FrameLayout bannercontainer, String unitId) {
        try {
            // Container and id are stored even when the view is not built. loadBanner() builds it
            // later, once both are non-null and ads are enabled.
            bannerContainer = bannercontainer;
            bannerAdUnitId = unitId;
            if (!adsDisabled && unitId != null && bannercontainer != null) {
                createBannerView();
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:Ini_AdBanner", Log.getStackTraceString(e));
        }
    }

    public final void createBannerView() {
        Activity act = activity;
        try {
            // Destroys the previous view before replacing it, so only one banner is ever attached.
            // removeAllViews() below also clears anything else left in the container.
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
            bannerAd = new BannerAdView(act);
            bannerAd.setAdUnitId(bannerAdUnitId);
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerAd);
            // Banner events go to AdEventBridge with code 0, and clicks go to ClickAction with
            // code 4. The native loader uses AdEventBridge with code 1.
            bannerAd.setAdListener(new AdEventBridge(this, 0));
            bannerAd.setOnClickListener(new ClickAction(4, this));

            int anchoEnDp;

            try
            {
                Display display = act.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getRealMetrics(outMetrics);

                float density  = outMetrics.density;
                float adWidthPixels = bannerContainer.getWidth();
                // If the container hasn't been laid out, use the full screen width.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Converts the width in pixels to dp for the adaptive size. For example, 1080 px
                // at density 3.0 gives 360 dp.
                anchoEnDp = (int) (adWidthPixels / density);
            }
            catch(Exception e)
            {
                Log.getStackTraceString(e);
                ErrorLogger.logSilent();
                // Falls back to 360 dp when the metrics cannot be read.
                anchoEnDp = 360;
            }
            // The size is derived from the dp width and set after the view is already in its
            // container. Without this step the banner has no size.
            bannerAd.setAdSize(BannerSize.forWidth(act, anchoEnDp));
        } catch (Exception e) {
            Log.getStackTraceString(e);
            ErrorLogger.logSilent();
        }
    }

    public final void loadInterstitial() {
        try {
            RequestBuilder builder = new RequestBuilder(18);
            LoadRequest request = new LoadRequest(builder);
            Activity act = activity;
            // The result goes to InterstitialLoadCallback. Neither interstitialAd nor
            // interstitialReady is set here.
            FullScreenAd.load(act, interstitialAdUnitId, request, new InterstitialLoadCallback(this));
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:CargarAdInters", Log.getStackTraceString(e));
        }
    }

    public final void initNativeBanner(FrameLayout bannercontainer, String unitId) {
        try {
            nativeContainer = bannercontainer;
            nativeAdUnitId = unitId;
            // Unlike initBanner(), the container may be null here. loadNativeBanner() requires
            // both the id and the container before it rebuilds a loader.
            if (!adsDisabled && unitId != null) {
                loadNativeAd();
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:Ini_AdNativeBanner", Log.getStackTraceString(e));
        }
    }

    public final void loadNativeAd() {
        try {
            Activity act = activity;
            String unitId = nativeAdUnitId;
            base.Helpers.requireNonNull(act, "context cannot be null");
            PreferenceStore store = ClientRegistry.instance.preferenceStore;
            MediationAdapter adapter = new MediationAdapter();
            // LoaderCall produces the loader builder from the shared preference store, the
            // activity, the unit id and a new MediationAdapter.
            LoaderBuilder builder = (LoaderBuilder) new LoaderCall(store, act, unitId, adapter).execute(act, false);
            NativeLoadedListener nativeListener = new NativeLoadedListener(this);
            try {
                // Loaded native ads are delivered to NativeLoadedListener, which is built around
                // this helper. Ad events go to AdEventBridge with code 1.
                builder.addNativeListener(new NativeAdLoadedListenerWrapper(1, nativeListener));
            } catch (RemoteException e) {
                AdLog.warn("Failed to add google native ad listener", e);
            }
            AdEventBridge eventListener = new AdEventBridge(this, 1);
            try {
                builder.setAdListener(new AdListenerWrapper(eventListener));
            } catch (RemoteException e2) {
                AdLog.warn("Failed to set AdListener.", e2);
            }
            NativeAdLoader loader;
            try {
                loader = new NativeAdLoader(act, builder.build());
            } catch (RemoteException e3) {
                // If the build fails, a NativeAdLoader wrapping an EmptyLoader is stored instead.
                // nativeAdLoader is then non-null, and loadNativeBanner() will not rebuild it.
                AdLog.error("Failed to build AdLoader.", e3);
                EmptyLoader emptyLoader = new EmptyLoader();
                loader = new NativeAdLoader(act, new FallbackLoader(emptyLoader));
            }
            // Only builds the loader. The first load request is sent by loadNativeBanner(),
            // because nativeLoadTime starts at -1.
            nativeAdLoader = loader;
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:PreCargar_AdNativeBanner", Log.getStackTraceString(e));
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Populate native ad view with content
    // ─────────────────────────────────────────────────────────────────────────

    public static void populateNativeAdView(PublicityHelper instance, NativeAdImpl nativeAd, NativeAdView adView) {
        NativeAdAssets assets = nativeAd.assets;
        try {
            // Registers each child view so that the ad view can bind its assets. A child missing
            // from the layout leads to a null view further down, and the outer catch then ends
            // population early.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            // Each text asset is read once to decide visibility and again to fill the view. A
            // remote failure counts as an absent asset.
            String body;
            try {
                body = assets.getBody();
            } catch (RemoteException e) {
                AdLog.error("", e);
                body = null;
            }
            if (body == null) {
                // INVISIBLE keeps the space reserved so the layout does not shift. Only the icon
                // uses GONE.
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                TextView bodyView = (TextView) adView.getBodyView();
                String text;
                try {
                    text = assets.getBody();
                } catch (RemoteException e) {
                    AdLog.error("", e);
                    text = null;
                }
                bodyView.setText(text);
            }

            String cta;
            try {
                cta = assets.getCallToAction();
            } catch (RemoteException e2) {
                AdLog.error("", e2);
                cta = null;
            }
            if (cta == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                TextView ctaView = (Button) adView.getCallToActionView();
                String text;
                try {
                    text = assets.getCallToAction();
                } catch (RemoteException e2) {
                    AdLog.error("", e2);
                    text = null;
                }
                ctaView.setText(text);
            }

            // The icon comes from the ad object rather than from the assets, and is shown as its
            // drawable.
            NativeAdImage icon = nativeAd.icon;
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.drawable);
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            String price;
            try {
                price = assets.getPrice();
            } catch (RemoteException e3) {
                AdLog.error("", e3);
                price = null;
            }
            if (price == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                TextView priceView = (TextView) adView.getPriceView();
                String text;
                try {
                    text = assets.getPrice();
                } catch (RemoteException e3) {
                    AdLog.error("", e3);
                    text = null;
                }
                priceView.setText(text);
            }

            String store;
            try {
                store = assets.getStore();
            } catch (RemoteException e4) {
                AdLog.error("", e4);
                store = null;
            }
            if (store == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                TextView storeView = (TextView) adView.getStoreView();
                String text;
                try {
                    text = assets.getStore();
                } catch (RemoteException e4) {
                    AdLog.error("", e4);
                    text = null;
                }
                storeView.setText(text);
            }

            // A rating of -1 means the ad has none
            Double starRating;
            try {
                double aux = assets.getStarRating();
                // The same -1 check is repeated when the value is read again for the rating bar.
                starRating = aux != -1.0 ? Double.valueOf(aux) : null;
            } catch (RemoteException e5) {
                AdLog.error("", e5);
                starRating = null;
            }
            if (starRating == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                RatingBar ratingView = (RatingBar) adView.getStarRatingView();
                Double rating;
                try {
                    double aux = assets.getStarRating();
                    rating = aux != -1.0 ? Double.valueOf(aux) : null;
                } catch (RemoteException e5) {
                    AdLog.error("", e5);
                    rating = null;
                }
                ratingView.setRating(rating.floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            String advertiser;
            try {
                advertiser = assets.getAdvertiser();
            } catch (RemoteException e6) {
                AdLog.error("", e6);
                advertiser = null;
            }
            if (advertiser == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                TextView advertiserView = (TextView) adView.getAdvertiserView();
                String text = null;
                try {
                    text = assets.getAdvertiser();
                } catch (RemoteException e6) {
                    AdLog.error("", e6);
                }
                advertiserView.setText(text);
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // Attaches the ad only after every view has been registered and filled.
            adView.setNativeAd(nativeAd);

        } catch (Exception e) {
            // Any failure lands here before setNativeAd(), so a partly filled view is left without
            // its ad.
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:PreCargar_AdNativeBanner->onNativeAdLoaded", Log.getStackTraceString(e));
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Banner image rotation (showPolicy == -1)
    // ─────────────────────────────────────────────────────────────────────────

    public final void rotateBannerImage() {
        try {
            // The first call starts the clock and forces a decode of the current image. Later
            // calls move one entry forward once more than 15 seconds have passed, so three URLs
            // cycle 0, 1, 2, 0.
            if (this.lastChangeTime == 0L) {
                this.lastChangeTime = System.currentTimeMillis();
                this.bannerChanged = true;
            } else if ((System.currentTimeMillis() - this.lastChangeTime) > 15000L) {
                int siguiente = ++this.currentIndex;
                this.bannerChanged = true;
                if (siguiente >= this.urlList.size()) this.currentIndex = 0;
                this.lastChangeTime = System.currentTimeMillis();
            }
            // Without a switch, the decoded bitmap is reused. Decoding and the impression count
            // happen only on a switch or while no bitmap is held.
            if (!this.bannerChanged && this.bannerBitmap != null) return;
            impressionCount += 1;
            this.bannerChanged = false;
            String imageUrl = this.urlList.get(this.currentIndex);
            String nombreImagen = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
            // The image is looked up in cacheDir by the last segment of its URL, the same name the
            // download step saved it under.
            String imagePath = this.cacheDir + "/" + nombreImagen;
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;
                // The old bitmap is recycled before decoding. If the file is missing or
                // unreadable, decodeFile returns null, and the null bitmap makes the next call try
                // again.
                if (bannerBitmap != null) bannerBitmap.recycle();
                this.bannerBitmap = BitmapFactory.decodeFile(imagePath, opts);
            } catch (Exception e) {
                ErrorLogger.logError("Error_MLGA_AdPubliAdapt:CambImagen", Log.getStackTraceString(e));
            }
        } catch (Exception e2) { Log.getStackTraceString(e2); ErrorLogger.logSilent(); return; }
        Activity act = activity;
        if (act == null) return;
        try {
            // The image becomes the background of bannerAd. It is drawn on the banner view, not
            // loaded as an ad.
            bannerAd.setBackground(new BitmapDrawable(act.getResources(), bannerBitmap));
        } catch (Exception e3) { Log.getStackTraceString(e3); ErrorLogger.logSilent(); }
    }

    public final void loadBanner() {
       try
        {
            // Disabled ads or policy 0 hide the banner. Other non-positive policies return without
            // changing visibility.
            if(adsDisabled || showPolicy <= 0)
            {
                if(adsDisabled || showPolicy == 0)
                    setBannerVisible(false);
                return;
            }

            if(bannerAd == null)
            {
                // The first call only builds the view. The load follows on the next call, because
                // bannerLoadTime is still -1 then.
                if(bannerAdUnitId != null && bannerContainer != null)
                    createBannerView();
            }
            else
            {

                long currentTime = System.currentTimeMillis();
                // Reloads at most once every 25 seconds measured from bannerLoadTime. While it
                // stays -1, every call sends a load.
                if(bannerLoadTime > -1 && (currentTime - bannerLoadTime) >= 25000)
                {
                    LoadRequest request = new LoadRequest(new RequestBuilder(18));
                    bannerAd.load(request);
                }
                else if(bannerLoadTime < 0)
                {

                    LoadRequest request = new LoadRequest(new RequestBuilder(18));
                    bannerAd.load(request);
                }
            }

            setBannerVisible(true);
        }
        catch(Exception e)
        {
            Log.getStackTraceString(e);
            ErrorLogger.logSilent();
        }

    }

    public final void loadNativeBanner() {
        try
        {
            if(adsDisabled || showPolicy <= 0)
            {
                if(adsDisabled || showPolicy == 0)
                    setBannerVisible(false);
                return;
            }

            // Same 25-second rule as loadBanner(), keyed on nativeLoadTime and the loader instead
            // of the view.
            if(nativeAdLoader == null)
            {
                if(nativeAdUnitId != null && nativeContainer != null)
                    loadNativeAd();
            }
            else
            {

                long currentTime = System.currentTimeMillis();
                if(nativeLoadTime > -1 && (currentTime - nativeLoadTime) >= 25000)
                {
                    LoadRequest request = new LoadRequest(new RequestBuilder(18));
                    nativeAdLoader.load(request);
                }
                else if(nativeLoadTime < 0)
                {

                    LoadRequest request = new LoadRequest(new RequestBuilder(18));
                    nativeAdLoader.load(request);
                }
            }

            setBannerVisible(true);
        }
        catch(Exception e)
        {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:MostrarPubli_AdNativeBanner", Log.getStackTraceString(e));
        }

    }

    public final void setBannerVisible(boolean show) {
        try {
            // The native banner has its own container
            FrameLayout container = bannerContainer != null ? bannerContainer : nativeContainer;
            // With no ad object at all, the container can only be hidden, never shown.
            if ((bannerAd == null && nativeAdLoader == null) || container == null) {
                if (container != null && !show)
                    container.setVisibility(View.GONE);
                return;
            }
            // adsDisabled blocks showing but not hiding. A show request while ads are disabled
            // changes nothing.
            if (show && !adsDisabled) {
                container.setVisibility(View.VISIBLE);
                if (bannerAd != null)
                    bannerAd.setVisibility(View.VISIBLE);
            } else if (!show) {
                container.setVisibility(View.GONE);
                if(bannerAd != null)
                    bannerAd.setVisibility(View.GONE);
            }
        } catch (Exception e) { Log.getStackTraceString(e); ErrorLogger.logSilent(); }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Remote ad list request
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Sends the request to URL A or B, over https or http depending on the attempt,
     * and waits until redirectPending is cleared.
     */
    public final void retryRequest(HttpResponseListener request, int retryCount) {
        try {
            // Raised before sending. After the send, the method polls it every 333 ms and returns
            // only once it is false, so it blocks its thread and must not run on the main thread.
            redirectPending = true;
            // Attempts 0 and 2 go to urlA, and 1 and 3 go to urlB. With requestMode 1 the order is
            // https urlA, https urlB, http urlA, http urlB.
            if (retryCount == 0) {
                request.sendRequest(3500, 35000, "GET " + (requestMode == 1 ? "https://" : "http://") + urlA + urlSuffix, null);
            } else if (retryCount == 1) {
                request.sendRequest(3500, 35000, "GET " + (requestMode == 1 ? "https://" : "http://") + urlB + urlSuffix, null);
            } else if (retryCount == 2) {
                request.sendRequest(3500, 35000, "GET " + (requestMode == 0 ? "https://" : "http://") + urlA + urlSuffix, null);
            } else {
                request.sendRequest(3500, 35000, "GET " + (requestMode == 0 ? "https://" : "http://") + urlB + urlSuffix, null);
            }
            while (redirectPending) SystemClock.sleep(333L);
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:VolverSolicitarAutoPubli", Log.getStackTraceString(e));
        }
    }

    public final void destroy() {
        try {
            // Each release step has its own try so that one failure does not skip the others. Only
            // the banner view is destroyed; the full-screen ads and the native loader are just
            // dropped.
            try { if (mainHandler != null) mainHandler.removeCallbacks(retryTask); } catch(Exception e) { ErrorLogger.logError("Error_MyLibGApps_AdPubliAdaptive:Destruc1", Log.getStackTraceString(e)); }
            try { if (bannerAd != null) { bannerAd.destroy(); bannerAd = null; } } catch (Exception e) { ErrorLogger.logError("Error_MyLibGApps_AdPubliAdaptive:Destruc2", Log.getStackTraceString(e)); }
            try { if (interstitialAd != null) interstitialAd = null; } catch (Exception e) { ErrorLogger.logError("Error_MyLibGApps_AdPubliAdaptive:Destruc3", Log.getStackTraceString(e)); }
            try { if (interstitialBonusAd != null) interstitialBonusAd = null; } catch (Exception e) { ErrorLogger.logError("Error_MyLibGApps_AdPubliAdaptive:Destruc4", Log.getStackTraceString(e)); }
            try { if (nativeAdLoader != null) nativeAdLoader = null; } catch (Exception e) { ErrorLogger.logError("Error_MyLibGApps_AdPubliAdaptive:Destruc5", Log.getStackTraceString(e)); }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MyLibGApps_AdPubliAdaptive:Destruc", Log.getStackTraceString(e));
        }
    }

    public final boolean fileExists(String url) {
        boolean existe;
        try {
            // Uses only the last path segment, so two URLs ending in the same file name share one
            // cache file.
            String nombreImagen = url.substring(url.lastIndexOf('/') + 1);
            File fichImage = new File(this.cacheDir + "/" + nombreImagen);
            existe = fichImage.exists();
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:VerifFile", Log.getStackTraceString(e));
            existe = false;
        }
        return existe;
    }
}
