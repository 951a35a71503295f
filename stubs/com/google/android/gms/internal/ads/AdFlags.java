// Stand-in for Google Mobile Ads internals: the flag keys and their setup (play-services-ads is on Maven Central, but
// not on this project's class path: no ad network can be reached here).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class AdFlags {
    public static final Object CUSTOM_TABS_OPT_OUT = "O3";
    public static final Object PREPARE_INTENT = "N3";

    /** Sets up the flags for context; the stand-in keeps them all off. */
    public static void initialize(Context context) {
    }
}
