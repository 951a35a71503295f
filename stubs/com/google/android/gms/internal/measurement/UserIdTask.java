// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the user-id task
// (play-services-measurement is on Maven Central, but not on this project's class path, and keeps its internals under
// obfuscated names).
package com.google.android.gms.internal.measurement;

public class UserIdTask {
    public final MeasurementService service;
    public final String id;
    public final int kind;

    public UserIdTask(MeasurementService service, String id, int kind) {
        this.service = service;
        this.id = id;
        this.kind = kind;
    }
}
