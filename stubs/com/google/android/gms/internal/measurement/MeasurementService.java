// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the measurement
// service; this one only records the tasks queued on it (play-services-measurement is on Maven Central, but not on this
// project's class path, and keeps its internals under obfuscated names).
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MeasurementService {
    public final List<Object> queued = new ArrayList<>();

    /** Queues a task. */
    public void queue(Object task) {
        queued.add(task);
    }

    /** Maximum user properties. */
    public int getMaxUserProperties(String packageName) {
        return 25;
    }

    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    public List getConditionalUserProperties(String packageName, String origin) {
        return Collections.emptyList();
    }

    public Map getUserProperties(String packageName, String origin, boolean includeInternal) {
        return Collections.emptyMap();
    }
}
