// Stand-in for Google Play Billing (not served here): QueryProductDetailsParams.Builder.
package u7;

import java.util.List;

import com.google.android.gms.internal.measurement.s5_2;

public class c_2 {
    public List products;

    public c_2(s5_2 unused) {
    }

    public void s(List products) {
        this.products = products;
    }
}
