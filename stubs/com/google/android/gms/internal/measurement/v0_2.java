// Stand-in for play-services-measurement internals, com.google.android.gms.internal.measurement: the user-id task (not served here).
package com.google.android.gms.internal.measurement;

public class v0_2 {
    public final f1_2 service;
    public final String id;
    public final int kind;

    public v0_2(f1_2 service, String id, int kind) {
        this.service = service;
        this.id = id;
        this.kind = kind;
    }
}
