// Stand-in for Google Mobile Ads internals, com.google.android.gms.internal.ads: an int consumer (not served here).
package com.google.android.gms.internal.ads;

public interface vp {
    void G(int value);
}
