// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the ad SDK's internal logger.
package adlog;

import android.util.Log;

public final class AdLog {
    public static void failure(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    public static void warn(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    public static void error(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
