/*
 * Recomputes the static enabled flag on every check: the INTERNET permission must be granted and
 * the active network connected. A missing ConnectivityManager or no active network gives false, as
 * does any exception, which is also logged. Both static fields are shared by all callers with no
 * locking.
 */
package security;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.logging.ErrorLogger;

/**
 * Decides whether the app may talk to its server: the INTERNET permission is granted and a
 * network is connected. check sets enabled; attempts counts the checks since the caller last
 * reset it.
 */
public final class SecurityChecker {

    public static boolean enabled = false;
    public static int attempts = 0;

    public static void check(Activity activity) {
        // Counted before the try, so failed checks count as well; nothing here resets it.
        attempts++;
        try {
            boolean allowed = activity.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            // All three conditions must hold; a network that is only connecting still gives false.
            enabled = allowed && network != null && network.isConnected();
        } catch (Exception e) {
            enabled = false;
            ErrorLogger.log("Error_MLG_Seguridad:VerifConex", Log.getStackTraceString(e));
        }
    }
}
