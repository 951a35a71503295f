// Stand-in for play-services-basement DynamiteModule.VersionPolicy.IVersions (its real methods carry obfuscated names):
// the library is served, but not with the names and signatures this shrunk piece uses.
package app.dynamite;

import android.content.Context;

/** The local and remote version of a module. */
public interface ModuleVersions {
    int getRemoteVersion(Context context, String moduleName, boolean flag);

    int getLocalVersion(Context context, String moduleName);
}
