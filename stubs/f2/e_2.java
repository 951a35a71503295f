// Stand-in for Google Play Billing (not served here): BillingFlowParams.Builder; w = the product params.
package f2;

import java.util.ArrayList;

public class e_2 {
    public ArrayList w;

    public e_2(int kind) {
    }

    public h_2 a() {
        return new h_2(w);
    }
}
