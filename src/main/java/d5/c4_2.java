package d5;

import java.util.List;

import com.android.billingclient.api.Purchase;

import ads.InAppBilling;
import f2.PurchasesResponseListener;
import f2.i_2;

/**
 * The app's answer to the subscriptions ("subs") purchases query, under a short name: each
 * purchase goes into InAppBilling.purchases under its product id.
 */
public final class c4_2 implements PurchasesResponseListener {
    public final InAppBilling billing;

    public c4_2(InAppBilling billing) {
        this.billing = billing;
    }

    @Override
    public final void onQueryPurchasesResponse(i_2 result, List purchases) {
        try {
            if (result.b == 0 && purchases != null) {
                for (Object purchase : purchases) {
                    billing.purchases.put(((Purchase) purchase).a().get(0), purchase);
                }
            }
        } catch (Exception e) {
            InAppBilling.logInfo("Error: ActListPurchase Subs");
        }
    }
}
