// Stand-in for Google Mobile Ads (not served here): the mediation adapter handed to the native ad
// loader builder.
package com.google.android.gms.internal.ads;

public class MediationAdapter {
}
