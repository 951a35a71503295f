// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): a loaded native ad: its texts (assets) and its icon (none). The placeholder ad has the
// body "Ad" and nothing else.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdImpl extends NativeAd {
    public final NativeAdAssets assets = new NativeAdAssets();
    public NativeAdImage icon;
}
