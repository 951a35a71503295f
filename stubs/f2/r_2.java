// Stand-in for Google Play Billing (not served here): PurchasesUpdatedListener.
package f2;

import java.util.List;

public interface r_2 {
    void s(i_2 result, List purchases);
}
