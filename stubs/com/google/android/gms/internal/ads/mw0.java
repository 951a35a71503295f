// Stand-in for Google Mobile Ads internals, com.google.android.gms.internal.ads: a consumer of one object (not served here).
package com.google.android.gms.internal.ads;

public interface mw0 {
    void e(Object target);
}
