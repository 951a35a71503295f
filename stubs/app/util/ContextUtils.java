// Stand-in for firebase-common context helper (not served here).
package app.util;

import android.content.Context;

public final class ContextUtils {
    /** The application context, or context itself when it has none. */
    public static Context resolveContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
