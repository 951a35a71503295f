/*
 * Detects bursts of repeated clicks and reports how many clicks each burst held. trackClick starts
 * one DoubleClickThread per click, and the thread sleeps 350 ms before calling processClick.
 * processClick posts clickRunnable to a main-looper Handler only when no later click has replaced
 * lastClickTime in the meantime. The static fields are shared by every instance and by every
 * thread.
 */
package app.file;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import app.logging.ErrorLogger;

public abstract class DoubleClickHandler {
    /**
     * Zero means no click has been seen yet; DoubleClickThread then treats the click as the first
     * of a burst.
     */
    public static long lastClickTime = 0;

    /**
     * Counts the stale clicks of the current burst, then is reset to 1 after each post.
     */
    public static int clickCount = 1;
    public static int doubleClickCount = 0;
    public static int pendingId = -1;

    public static int lastId = -1;
    public static String lastTag = "";
    public View view = null;

    public Handler handler;

    /**
     * Posted to the handler once per finished burst, after lastTag, pendingId and doubleClickCount
     * are set.
     */
    public final worker.OwnerTask clickRunnable = new worker.OwnerTask(10, this);

    public abstract void onDoubleClick(String tag, int count);


    /**
     * The handler is created on the first call only, then reused by later calls.
     */
    public final void trackClick(String tag, View view) {
        this.view = view;
        try {
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLG_DobleClick:EfecClickTimeReal 1", Log.getStackTraceString(e));
        }

        try {
            new DoubleClickThread(this, tag).start();
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLG_DobleClick:EfecClickTimeReal 2", Log.getStackTraceString(e));
        }
    }


    // Only the latest click of a burst posts the runnable; earlier ones just raise the count.
    public final void processClick(int id, long clickTime, String tag, boolean repeated) {
        final worker.OwnerTask runnable = this.clickRunnable;
        try {
            if (repeated) {
                if (clickTime == DoubleClickHandler.lastClickTime) {
                    // Example: three clicks 100 ms apart. The first is stale and posts nothing,
                    // the second raises clickCount to 2, and the third makes it 3 and posts with
                    // doubleClickCount 3.
                    int count = ++DoubleClickHandler.clickCount;
                    DoubleClickHandler.doubleClickCount = count;
                    DoubleClickHandler.lastTag = tag;
                    DoubleClickHandler.pendingId = id;
                    this.handler.post(runnable);
                    DoubleClickHandler.clickCount = 1;
                } else if (clickTime < DoubleClickHandler.lastClickTime) {
                    DoubleClickHandler.clickCount++;
                }
            } else if (clickTime == DoubleClickHandler.lastClickTime) {
                DoubleClickHandler.clickCount = 1;
                DoubleClickHandler.doubleClickCount = 1;
                DoubleClickHandler.lastTag = tag;
                DoubleClickHandler.pendingId = id;
                this.handler.post(runnable);
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLG_DobleClick:GestionEfecClickTimeReal", Log.getStackTraceString(e));
        }
    }
}
