// Stand-in for Google Mobile Ads (not served here): a loaded native ad: its texts (assets) and
// its icon (none). The placeholder ad has the body "Ad" and nothing else.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdImpl extends NativeAd {
    public final NativeAdAssets assets = new NativeAdAssets();
    public NativeAdImage icon;
}
