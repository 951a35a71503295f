// Stand-in for Google Play Billing (not served here): AcknowledgePurchaseResponseListener.
package f2;

public interface b_2 {
    void o(i_2 result);
}
