// Stand-in for Google Mobile Ads (not served here): the listener of banner and native ad events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
