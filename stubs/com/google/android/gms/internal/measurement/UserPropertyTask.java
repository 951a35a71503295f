// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the user-property task
// (play-services-measurement is on Maven Central, but not on this project's class path, and keeps its internals under
// obfuscated names).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class UserPropertyTask {
    public final MeasurementService service;
    public final String packageName;
    public final String origin;
    public final Bundle value;
    public final boolean internal;

    public UserPropertyTask(MeasurementService service, String packageName, String origin, Bundle value, boolean internal) {
        this.service = service;
        this.packageName = packageName;
        this.origin = origin;
        this.value = value;
        this.internal = internal;
    }
}
