// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the mediation adapter handed to the native ad loader builder.
package com.google.android.gms.internal.ads;

public class MediationAdapter {
}
