/*
 * Supplies Glide with this app's module settings: no manifest scanning, no excluded modules, and
 * the app's own request manager factory.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import app.ui.ViewFlagsHelper;

/**
 * The app's Glide module, in the form Glide's annotation processor gives it (Glide looks it up by
 * this name): it hands Glide the factory whose managers are the app's AppRequestManager.
 */
public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // With false, Glide skips modules declared in the manifest and uses only this class.
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each call returns a new factory object.
        return new ViewFlagsHelper();
    }
}
