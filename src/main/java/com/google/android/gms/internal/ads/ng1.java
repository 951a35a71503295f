/*
 * Handles one purchases-query response by filing each returned purchase into billing.purchases,
 * keyed by the first element of its a() result. The kind label only changes the error log line, so
 * the same code serves both the one-time and the subscriptions query.
 */
package com.google.android.gms.internal.ads;

import java.util.List;

import com.android.billingclient.api.Purchase;

import ads.InAppBilling;
import f2.PurchasesResponseListener;
import f2.i_2;

/**
 * The app's answer to the one-time ("inapp") purchases query, under a short name: each purchase
 * goes into InAppBilling.purchases under its product id. d5.c4_2 answers the subscriptions query.
 */
public class ng1 implements PurchasesResponseListener {
    public final InAppBilling billing;
    private final String kind;

    public ng1(InAppBilling billing) {
        this(billing, "InApp");
    }

    protected ng1(InAppBilling billing, String kind) {
        this.billing = billing;
        this.kind = kind;
    }

    @Override
    public final void onQueryPurchasesResponse(i_2 result, List purchases) {
        try {
            // Nothing is filed unless result.b is 0 and a list arrived.
            if (result.b == 0 && purchases != null) {
                for (Object purchase : purchases) {
                    billing.purchases.put(((Purchase) purchase).a().get(0), purchase);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop early; purchases already put stay in the map.
            InAppBilling.logInfo("Error: ActListPurchase " + kind);
        }
    }
}
