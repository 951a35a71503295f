// Stand-in for Google Play Billing (not served here): a purchase; c = its JSON (productId, productType,
// purchaseToken, purchaseState, acknowledged), b() its token, a() its product ids.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    public Purchase(JSONObject json) {
        this.c = json;
    }

    public String b() {
        return c.optString("purchaseToken", null);
    }

    public List a() {
        // Only productId is read here; Play Billing's getProducts also reads a productIds array.
        List ids = new ArrayList();
        ids.add(c.optString("productId"));
        return ids;
    }
}
