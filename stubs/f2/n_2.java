// Stand-in for Google Play Billing (not served here): a subscription offer; a = its offer token.
package f2;

public class n_2 {
    public final String a;

    public n_2(String offerToken) {
        this.a = offerToken;
    }
}
