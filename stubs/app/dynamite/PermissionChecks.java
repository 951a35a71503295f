// Stand-in for the play-services-basement DynamiteModule version queries: the library is served, but not with the names and signatures this shrunk piece uses.
package app.dynamite;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class PermissionChecks {
    /** Remote version; flag is not passed on (the public query has none). */
    public static int level(Context context, String moduleName, boolean flag) {
        return DynamiteModule.getRemoteVersion(context, moduleName);
    }

    /** Local version. */
    public static int check(Context context, String moduleName) {
        return DynamiteModule.getLocalVersion(context, moduleName);
    }
}
