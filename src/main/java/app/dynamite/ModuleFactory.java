package app.dynamite;

import android.content.Context;

import module.ModuleResult;

/**
 * Builds the result for one named module, reporting through callback.
 */
public interface ModuleFactory {
   ModuleResult createModule(Context context, String moduleName, LoaderCallback callback);
}
