// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the default-parameters task (not served here).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class s0_2 {
    public final f1_2 service;
    public final Bundle params;
    public final int kind;

    public s0_2(f1_2 service, Bundle params, int kind) {
        this.service = service;
        this.params = params;
        this.kind = kind;
    }
}
