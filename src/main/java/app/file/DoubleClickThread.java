/*
 * Times one click on a background thread. It records the click time in DoubleClickHandler's static
 * state, waits 350 ms, then hands the click back to the owner's processClick, marked repeated when
 * it came within 350 ms of the previous one.
 */
package app.file;

import android.os.SystemClock;
import android.util.Log;

import app.logging.ErrorLogger;

public final class DoubleClickThread extends Thread {
    public final String tag;
    /**
     * Fixed at -1, so every thread compares and stores the same id.
     */
    public final int clickId = -1;
    public final DoubleClickHandler owner;

    public DoubleClickThread(DoubleClickHandler owner, String tag) {
        super();
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void run() {
        long currentTimeMillis = 0;
        int id = this.clickId;
        // stays above the 350 ms window when there was no earlier click
        long elapsed = 1000;

        owner.getClass();

        try {
            currentTimeMillis = System.currentTimeMillis();
            if (DoubleClickHandler.lastClickTime != 0) {
                elapsed = currentTimeMillis - DoubleClickHandler.lastClickTime;
            }
            // Example: a click 200 ms after the last one is repeated, and one 400 ms after it
            // starts a new burst.
            if ((elapsed < 350L) && (DoubleClickHandler.lastId == id)) {
                // Stored before the sleep, so a later click can overwrite it and mark this one
                // stale in processClick.
                DoubleClickHandler.lastClickTime = currentTimeMillis;
                SystemClock.sleep(350L);
                owner.processClick(id, currentTimeMillis, tag, true);

            } else {
                DoubleClickHandler.lastId = id;
                DoubleClickHandler.lastClickTime = currentTimeMillis;
                SystemClock.sleep(350L);
                owner.processClick(id, currentTimeMillis, tag, false);
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLG_DobleClick:HEfecClickTimeReal", Log.getStackTraceString(e));
        }
    }
}
