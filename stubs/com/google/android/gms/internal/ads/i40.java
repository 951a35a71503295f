// Stand-in for Google Mobile Ads internals, com.google.android.gms.internal.ads: a value supplier (not served here).
package com.google.android.gms.internal.ads;

public interface i40 {
    Object a_3();
}
