// Stand-in for Google Play Billing (not served here): a billing result (BillingResult); b is the response
// code (0 OK, 1 user canceled, -1 service disconnected, -2 feature not supported, -3 timeout,
// 5 developer error).
package f2;

public class i_2 {
    public final int b;

    public i_2(int responseCode) {
        this.b = responseCode;
    }
}
