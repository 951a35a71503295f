// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the log-event task
// (play-services-measurement is on Maven Central, but not on this project's class path, and keeps its internals under
// obfuscated names).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class LogEventTask {
    public final MeasurementService service;
    public final String event;
    public final String origin;
    public final Bundle params;
    public final int kind;

    public LogEventTask(MeasurementService service, String event, String origin, Bundle params, int kind) {
        this.service = service;
        this.event = event;
        this.origin = origin;
        this.params = params;
        this.kind = kind;
    }
}
