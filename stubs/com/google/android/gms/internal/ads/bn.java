// Stand-in for Google Mobile Ads (not served here): a loaded native ad: a = its texts, c = its
// icon (none). The placeholder ad has the body "Ad" and nothing else.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public class bn extends NativeAd {
    public final yh a = new yh();
    public an c = null;
}
