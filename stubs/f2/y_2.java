// Stand-in for Google Play Billing (not served here): the acknowledge (kind 2) or consume (kind 1) request.
package f2;

import java.util.concurrent.Callable;

import com.android.billingclient.api.Purchase;

public class y_2 implements Callable<Object> {
    private final Object params;
    private final Object listener;
    private final int kind;

    public y_2(c_2 client, Object params, Object listener, int kind) {
        this.params = params;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        if (kind == 2) {
            Purchase purchase = c_2.findByToken(((e4.d_2) params).a);
            if (purchase != null) {
                purchase.c.put("acknowledged", true);
            }
            ((b_2) listener).o(purchase != null ? v_2.ok : v_2.g);
        } else {
            String token = ((a_2) params).b;
            Purchase purchase = c_2.findByToken(token);
            c_2.recordedPurchases.remove(purchase);
            ((k_2) listener).q(purchase != null ? v_2.ok : v_2.g, token);
        }
        return null;
    }
}
