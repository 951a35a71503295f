// Stand-in for Google Play Billing (not served here): a billing log entry (error kind, operation, result).
package com.google.android.gms.internal.play_billing;

public class v1_2 {
    public final int reason;
    public final int operation;
    public final f2.i_2 result;

    public v1_2(int reason, int operation, f2.i_2 result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }
}
