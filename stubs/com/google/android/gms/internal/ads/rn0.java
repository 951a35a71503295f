// Stand-in for Google Mobile Ads internals, com.google.android.gms.internal.ads: an int consumer (not served here).
package com.google.android.gms.internal.ads;

public interface rn0 {
    void L1(int value);
}
