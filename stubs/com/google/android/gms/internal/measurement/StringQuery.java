// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the wait for a string
// answer (play-services-measurement is on Maven Central, but not on this project's class path, and keeps its internals
// under obfuscated names).
package com.google.android.gms.internal.measurement;

public final class StringQuery {
    /** Queues the query for selector on service and returns what receiver holds (the stand-in service never answers). */
    public static String await(MeasurementService service, StringResultReceiver receiver, int selector, long timeoutMs) {
        service.queue(receiver);
        return receiver.result;
    }
}
