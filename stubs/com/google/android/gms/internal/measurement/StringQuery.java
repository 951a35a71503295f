// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the wait for a string answer (not served here).
package com.google.android.gms.internal.measurement;

public final class StringQuery {
    /** Queues the query for selector on service and returns what receiver holds (the stand-in service never answers). */
    public static String await(MeasurementService service, StringResultReceiver receiver, int selector, long timeoutMs) {
        service.queue(receiver);
        return receiver.result;
    }
}
