// Stand-in for the Google Mobile Ads logger (play-services-ads is on Maven Central, but not on this project's class
// path: no ad network can be reached here).
package app.adsupport;

import android.util.Log;

public final class AdLog {
    public static void warn(String msg) {
        Log.w("Ads", msg);
    }

    public static void info(String msg) {
        Log.i("Ads", msg);
    }
}
