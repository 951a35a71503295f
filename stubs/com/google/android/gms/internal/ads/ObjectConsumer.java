// Stand-in for Google Mobile Ads internals, com.google.android.gms.internal.ads: a consumer of one object (play-
// services-ads is on Maven Central, but not on this project's class path: no ad network can be reached here).
package com.google.android.gms.internal.ads;

public interface ObjectConsumer {
    void accept(Object target);
}
