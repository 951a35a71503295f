// Stand-in for Google Mobile Ads internals, com.google.android.gms.internal.ads: a consumer of one object (not served here).
package com.google.android.gms.internal.ads;

public interface ObjectConsumer {
    void accept(Object target);
}
