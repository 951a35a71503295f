// Stand-in for Google Play Billing (not served here): a one-value params object (product type or purchase
// token in a).
package e4;

public class d_2 {
    public String a;
}
