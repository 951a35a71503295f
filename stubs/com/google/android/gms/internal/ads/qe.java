// Stand-in for Google Play Billing (not served here): QueryProductDetailsParams.Product.Builder; t = product
// id, u = product type; a() builds the product.
package com.google.android.gms.internal.ads;

public class qe {
    public String t;
    public String u;

    /**
     * No checks here; Play Billing's build rejects a missing product id or type.
     */
    public qe a() {
        return this;
    }
}
