/*
 * Counts seconds of use for the ad policy by reposting itself on the helper's main handler every
 * 1000 ms. Each tick adds one to the shared static elapsedTime before autoShowAd decides on the
 * ads.
 */
package worker;

import android.util.Log;

import ads.PublicityHelper;
import app.logging.ErrorLogger;

/**
 * The ad timer (kind 1): every second of use counts in PublicityHelper.elapsedTime and runs
 * autoShowAd, which shows or hides the ads as the policy says. destroy() stops it.
 */
public final class AdTimer implements Runnable {
    public final int kind;
    public final PublicityHelper helper;

    public AdTimer(int kind, PublicityHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    /** the app's own promotions (rate, invite) are offered while ads are on */
    public boolean isEnabled() {
        return !helper.adsDisabled;
    }

    @Override
    public final void run() {
        try {
            PublicityHelper.elapsedTime++;
            helper.autoShowAd();
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:Run_HAutoMostrarPubli", Log.getStackTraceString(e));
        }
        // Posted outside the try, so a failing tick is logged and the timer still keeps running.
        helper.mainHandler.postDelayed(this, 1000L);
    }
}
