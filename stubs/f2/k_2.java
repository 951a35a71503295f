// Stand-in for Google Play Billing (not served here): ConsumeResponseListener.
package f2;

public interface k_2 {
    void q(i_2 result, String purchaseToken);
}
