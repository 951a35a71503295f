// Stand-in for Google Play Billing (not served here): ProductDetailsParams.Builder (w = product details,
// v = offer token, i() builds it) and the billing client's log (z records an entry).
package com.google.android.gms.internal.auth;

import f2.o_2;
import com.google.android.gms.internal.play_billing.v1_2;

public class l_2 {
    public o_2 details;
    public String v;

    public l_2(androidx.activity.result.i_2 unused) {
    }

    public void w(o_2 details) {
        this.details = details;
    }

    public l_2 i() {
        return this;
    }

    public void z(v1_2 entry) {
        android.util.Log.i("BillingClient", "result " + entry.result.b + " for operation " + entry.operation);
    }
}
