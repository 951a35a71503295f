// Stand-in for Google Play Billing (not served here): the billing client. It connects, lists every product
// asked for, and answers unpaid: no purchase exists and a purchase flow ends canceled, without one.
// Only a test's own call to recordTestPurchase may record a purchase (never the app).
package f2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.qe;
import com.google.android.gms.internal.auth.l_2;

public class c_2 {
    /** purchases recorded by tests; empty unless a test calls recordTestPurchase */
    public static final List<Purchase> recordedPurchases = new ArrayList<>();

    /** test hook: records a completed, not yet acknowledged purchase of productId ("inapp"/"subs") */
    public static Purchase recordTestPurchase(String productId, String productType) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", productId);
            json.put("productType", productType);
            json.put("purchaseToken", "test-token-" + productId);
            json.put("purchaseState", 1);
            json.put("acknowledged", false);
            Purchase purchase = new Purchase(json);
            recordedPurchases.add(purchase);
            return purchase;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Purchase findByToken(String token) {
        for (Purchase purchase : recordedPurchases) {
            if (purchase.b().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public final l_2 f = new l_2(null);
    /** true while connected (asynchronous calls can start) */
    public boolean l;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final r_2 purchasesUpdated;
    private boolean connected;

    public c_2(Context context, r_2 purchasesUpdated) {
        this.purchasesUpdated = purchasesUpdated;
    }

    /** startConnection */
    public void startConnection(final d_2 listener) {
        connected = true;
        l = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.p(v_2.ok);
            }
        });
    }

    /** endConnection */
    public void a() {
        connected = false;
        l = false;
    }

    /** isFeatureSupported("subscriptions") */
    public i_2 b() {
        return connected ? v_2.ok : v_2.j;
    }

    /** isReady */
    public boolean c() {
        return connected;
    }

    /** launchBillingFlow: ends with the recorded purchase of the product, else canceled */
    public i_2 d(Activity activity, h_2 params) {
        if (!connected) {
            return v_2.j;
        }
        String productId = ((l_2) params.productParams.get(0)).details.c;
        Purchase found = null;
        for (Purchase purchase : recordedPurchases) {
            if (purchase.a().contains(productId)) {
                found = purchase;
            }
        }
        final List bought = found == null ? null : new ArrayList();
        if (found != null) {
            bought.add(found);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdated.s(bought == null ? v_2.canceled : v_2.ok, bought);
            }
        });
        return v_2.ok;
    }

    /** queryProductDetailsAsync: every product asked for is listed */
    public void e(c2.f_2 params, final p listener) {
        final ArrayList details = new ArrayList();
        for (Object product : params.products) {
            details.add(new o_2(((qe) product).t, ((qe) product).u));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.r(connected ? v_2.ok : v_2.j, connected ? details : new ArrayList());
            }
        });
    }

    /** queryPurchasesAsync: the recorded purchases of the asked type */
    public void f(j_2 params, final PurchasesResponseListener listener) {
        final List found = new ArrayList();
        for (Purchase purchase : recordedPurchases) {
            if (purchase.c.optString("productType").equals(params.a)) {
                found.add(purchase);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(connected ? v_2.ok : v_2.j, found);
            }
        });
    }

    /** runs an asynchronous request; null when it cannot start */
    public Object l(final Callable task, long timeoutMs, Runnable onTimeout, Handler timeoutHandler) {
        if (!connected) {
            return null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.call();
                } catch (Exception e) {
                    android.util.Log.w("BillingClient", e);
                }
            }
        });
        return task;
    }

    public Handler h() {
        return handler;
    }

    /** the result of a request that could not start */
    public i_2 j() {
        return connected ? v_2.timeout : v_2.j;
    }
}
