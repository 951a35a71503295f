// Stand-in for Google Mobile Ads internals, com.google.android.gms.internal.ads: the binder interface that receives an
// int (play-services-ads is on Maven Central, but not on this project's class path: no ad network can be reached here).
package com.google.android.gms.internal.ads;

public interface RemoteIntReceiver {
}
