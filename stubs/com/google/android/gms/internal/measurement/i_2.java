// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the wait for a string answer (not served here).
package com.google.android.gms.internal.measurement;

public final class i_2 {
    /** Queues the query for selector on service and returns what receiver holds (the stand-in service never answers). */
    public static String u(f1_2 service, f0_2 receiver, int selector, long timeoutMs) {
        service.b(receiver);
        return receiver.result;
    }
}
