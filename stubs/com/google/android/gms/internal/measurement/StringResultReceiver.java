// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the receiver of a string answer (not served here).
package com.google.android.gms.internal.measurement;

public class StringResultReceiver {
    /** Null until answered. */
    public String result;
}
