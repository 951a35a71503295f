// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the default-parameters
// task (play-services-measurement is on Maven Central, but not on this project's class path, and keeps its internals
// under obfuscated names).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class DefaultEventParametersTask {
    public final MeasurementService service;
    public final Bundle params;
    public final int kind;

    public DefaultEventParametersTask(MeasurementService service, Bundle params, int kind) {
        this.service = service;
        this.params = params;
        this.kind = kind;
    }
}
