// Stand-in for Google Mobile Ads internals, com.google.android.gms.internal.ads: a binder interface (not served here).
package com.google.android.gms.internal.ads;

public interface dp {
}
