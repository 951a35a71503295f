// Stand-in for Google Mobile Ads internals: the flag keys and their setup (not served here).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class le {
    public static final Object O3 = "O3";
    public static final Object N3 = "N3";

    /** Sets up the flags for context; the stand-in keeps them all off. */
    public static void a(Context context) {
    }
}
