// Stand-in for firebase-common context helper (firebase-common is on Maven Central, but not on this project's class
// path, and the shrunk pieces use other names).
package app.util;

import android.content.Context;

public final class ContextUtils {
    /** The application context, or context itself when it has none. */
    public static Context resolveContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
