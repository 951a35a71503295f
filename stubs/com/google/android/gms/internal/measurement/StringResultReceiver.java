// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the receiver of a
// string answer (play-services-measurement is on Maven Central, but not on this project's class path, and keeps its
// internals under obfuscated names).
package com.google.android.gms.internal.measurement;

public class StringResultReceiver {
    /** Null until answered. */
    public String result;
}
