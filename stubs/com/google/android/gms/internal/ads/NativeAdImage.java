// Stand-in for Google Mobile Ads (not served here): a native ad image and its drawable.
package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;

public class NativeAdImage {
    public Drawable drawable;
}
