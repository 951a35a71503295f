package app.dynamite;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult;

/**
 * Builds the result for one named module from the versions that source reports.
 */
public interface ModuleFactory {
   SelectionResult createModule(Context context, String moduleName, ModuleVersions source);
}
