package app.dynamite;

import android.content.Context;

import app.engine.SelectionResult;

/**
 * Builds the result for one named module, reporting through callback.
 */
public interface ModuleFactory {
   SelectionResult createModule(Context context, String moduleName, PermissionSource callback);
}
