// Stand-in for Google Play Billing (not served here): AcknowledgePurchaseParams.Builder (kind 0) and
// ConsumeParams (kind 1); b = purchase token.
package f2;

public class a_2 {
    public final int kind;
    public String b;

    public a_2(int kind) {
        this.kind = kind;
    }

    public e4.d_2 a() {
        e4.d_2 params = new e4.d_2();
        params.a = b;
        return params;
    }
}
