// Stand-in for Google Play Billing (not served here): QueryPurchasesParams (product type) and, built empty,
// ConsumeParams.Builder (a = purchase token).
package f2;

public class j_2 {
    public String a;

    public j_2() {
    }

    public j_2(e4.d_2 params) {
        this.a = params.a;
    }
}
