// Stand-in for Google Mobile Ads internals, com.google.android.gms.internal.ads: the binder interface that receives an int (not served here).
package com.google.android.gms.internal.ads;

public interface RemoteIntReceiver {
}
