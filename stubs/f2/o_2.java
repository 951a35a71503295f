// Stand-in for Google Play Billing (not served here): ProductDetails; c = product id, d = product type,
// h = the subscription offers (null for one-time products).
package f2;

import java.util.ArrayList;
import java.util.List;

public class o_2 {
    public final String c;
    public final String d;
    public final List h;

    public o_2(String productId, String productType) {
        this.c = productId;
        this.d = productType;
        if ("subs".equals(productType)) {
            h = new ArrayList();
            h.add(new n_2("offer-" + productId));
        } else {
            h = null;
        }
    }
}
