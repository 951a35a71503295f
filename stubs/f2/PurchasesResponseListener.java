// Stand-in for Google Play Billing (not served here): PurchasesResponseListener (answer of a purchases query).
package f2;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(i_2 result, List purchases);
}
