// Stand-in for Google Play Billing (not served here): QueryProductDetailsParams (a list of qe products).
package c2;

import java.util.List;

public class f_2 {
    public final List products;

    public f_2(u7.c_2 builder) {
        this.products = builder.products;
    }
}
