// Stand-in for Google Play Billing (not served here): BillingFlowParams (ProductDetailsParams list).
package f2;

import java.util.ArrayList;

public class h_2 {
    public final ArrayList productParams;

    public h_2(ArrayList productParams) {
        this.productParams = productParams;
    }
}
