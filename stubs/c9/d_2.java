// Stand-in for Google Play Billing (not served here): builds a billing log entry.
package c9;

import com.google.android.gms.internal.play_billing.v1_2;

public final class d_2 {
    public static v1_2 F(int reason, int operation, f2.i_2 result) {
        return new v1_2(reason, operation, result);
    }
}
