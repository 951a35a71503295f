// Stand-in for Google Play Billing (not served here): BillingClientStateListener (setup finished).
package f2;

public interface d_2 {
    void p(i_2 result);
}
