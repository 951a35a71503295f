// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the user-id task (not served here).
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
