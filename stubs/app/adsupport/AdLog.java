// Stand-in for the Google Mobile Ads logger (not served here).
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
