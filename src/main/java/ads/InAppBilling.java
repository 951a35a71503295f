/*
 * Wraps an in-app billing client for three configured groups of product ids (productIds,
 * premiumIds, subscriptionIds) and reports outcomes to the owning activity as integer codes
 * through notifyActivity. startInApp builds the id maps and connects, p marks the client ready and
 * calls queryInventory, and r passes the details it receives to mapProductDetails, which fills
 * productDetails and then refreshes purchases. purchaseProduct, consumeProduct, isPurchased and
 * checkPurchaseAcknowledged read the index maps and the purchases map, so they depend on that
 * sequence having run. The flags billingReady, setupInProgress and queryInProgress are shared
 * state that guards overlapping calls, and release resets everything so that startInApp can run
 * again.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.ng1;
import com.google.android.gms.internal.ads.qe;
import com.google.android.gms.internal.measurement.s5_2;
import com.google.android.gms.internal.play_billing.v1_2;

import d5.c4_2;

import talnelio.CalendarNotes.CalendarNotes_Activity;

import billing.ProductConfig;

import app.logging.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InAppBilling implements f2.r_2, f2.d_2, f2.p, f2.k_2, f2.b_2 {
    /**
     * Null until startInApp creates it and again after release; most public methods check it
     * before acting.
     */
    public f2.c_2 billingClient = null;
    public Activity hostActivity = null;
    public ProductConfig productConfig = null;
    public final CalendarNotes_Activity activity;
    /**
     * Product id to details object; emptied at each queryInventory and filled by
     * mapProductDetails. A sku must be present here before purchaseProduct will launch a flow for
     * it.
     */
    public HashMap productDetails;
    /**
     * Product id to Purchase; queryPurchases empties it at the start of each refresh, and
     * ownership checks treat presence here as owned.
     */
    public HashMap purchases;
    /**
     * Each group has an id-to-position map and a position-to-id map built by initProductMaps:
     * productIds go to inAppIndex and inAppIdByIndex, premiumIds to subscriptionIndex and
     * premiumIdByIndex, and subscriptionIds to premiumIndex and subscriptionIdByIndex. The
     * purchase and consume paths pick their result codes by these maps, not by the array names.
     */
    public HashMap inAppIndex;
    public HashMap inAppIdByIndex;
    public HashMap subscriptionIndex;
    public HashMap premiumIndex;
    public HashMap premiumIdByIndex;
    public HashMap subscriptionIdByIndex;
    /**
     * Set to true only by p after a successful setup; queryInventory, purchaseProduct,
     * consumeProduct and isPurchased refuse to act while it is false.
     */
    public boolean billingReady = false;
    public boolean setupInProgress = false;
    /**
     * Blocks a second inventory query until r clears it, or until queryInventory clears it itself
     * when no query was started.
     */
    public boolean queryInProgress = false;
    public boolean skuDetailsLoaded = false;

    public InAppBilling(CalendarNotes_Activity a, Activity act, ProductConfig cfg) {
        this.activity = a;
        try {
            this.hostActivity = act;
            this.productConfig = cfg;
        } catch (Exception e) {
        }

    }

    public static void logInfo(final String msg) {
        Log.i("In-App", msg);
    }

    /**
     * Returns the code unchanged, so callers still compare it with 0 themselves; its only effect
     * is a log line for each nonzero code other than 1. Example: -3 logs the timeout message, 6
     * the general error message, and 7 the generic message with 7 appended.
     */
    public static int verifyResponseCode(int codRes) {
        try {
            if (codRes != 0) {
                String Msg;
                if (codRes == 1) {
                    codRes = 1;
                } else {
                    if (codRes == -3) {
                        Msg = "PAGOS_MENSAJE_SERVICE_TIMEOUT";
                    } else if (codRes == 6) {
                        Msg = "PAGOS_MENSAJE_ERROR";
                    } else if (codRes == 3) {
                        Msg = "PAGOS_MENSAJE_BILLING_UNAVAILABLE";
                    } else if (codRes == 4) {
                        Msg = "PAGOS_MENSAJE_ITEM_UNAVAILABLE";
                    } else {
                        Msg = "PAGOS_MENSAJE_ERROR código: " + codRes;
                    }

                    logInfo(Msg);
                }
            }
        } catch (Exception e) {
            logInfo("Error: VerifRespCodeInApp");
        }

        return codRes;
    }

    /**
     * Starts up to two asynchronous details queries with this object as listener: one for
     * productIds plus premiumIds as one-time products, one for subscriptionIds as subscriptions.
     * It sends -102 when a query is already running and 0 when the client is missing or not ready;
     * notifyActivity forwards neither code to the activity.
     */
    public final void queryInventory() {
        ProductConfig config = this.productConfig;
        logInfo("ActConsulInventarioProductos ");
        try {
            if (this.billingClient != null && this.billingReady) {
                if (!this.queryInProgress) {
                    // mapProductDetails only adds entries, so emptying the map here lets the
                    // responses of both queries accumulate into a fresh map.
                    this.skuDetailsLoaded = false;
                    this.queryInProgress = true;
                    if (this.productDetails.size() > 0) {
                        this.productDetails.clear();
                    }

                    // 1 when no query was started for that group of products
                    int noProductQuery;
                    int noSubscriptionQuery;
                    c2.f_2 queryFlags;
                    int i;
                    qe param;
                    // The first query covers the one-time productIds and premiumIds together. It
                    // is skipped only when both arrays are empty.
                    if (((String[]) config.productIds).length <= 0 && ((String[]) config.premiumIds).length <= 0) {
                        noProductQuery = 1;
                    } else {
                        int cantProdCompras = ((String[]) config.productIds).length;
                        ArrayList inApps = new ArrayList();

                        // Each id becomes one query entry typed inapp; for productIds {a, b} and
                        // premiumIds {c} the list holds three entries.
                        for(i = 0; i < cantProdCompras; ++i) {
                            param = new qe();
                            param.t = ((String[]) config.productIds)[i];
                            param.u = "inapp";
                            inApps.add(param.a());
                        }

                        cantProdCompras = ((String[]) config.premiumIds).length;

                        for(i = 0; i < cantProdCompras; ++i) {
                            param = new qe();
                            param.t = ((String[]) config.premiumIds)[i];
                            param.u = "inapp";
                            inApps.add(param.a());
                        }

                        u7.c_2 paramsQuery = new u7.c_2((s5_2) null);
                        paramsQuery.s(inApps);
                        queryFlags = new c2.f_2(paramsQuery);
                        this.billingClient.e(queryFlags, this);
                        noProductQuery = 0;
                    }

                    if (((String[]) config.subscriptionIds).length > 0) {
                        // The subscription query is sent only when b() reports code 0.
                        if (this.billingClient.b().b == 0) {
                            int cantProdCompras = ((String[]) config.subscriptionIds).length;
                            ArrayList inApps = new ArrayList();

                            for(i = 0; i < cantProdCompras; ++i) {
                                param = new qe();
                                param.t = ((String[]) config.subscriptionIds)[i];
                                param.u = "subs";
                                inApps.add(param.a());
                            }

                            u7.c_2 paramsQuery = new u7.c_2((s5_2) null);
                            paramsQuery.s(inApps);
                            queryFlags = new c2.f_2(paramsQuery);
                            this.billingClient.e(queryFlags, this);
                        }

                        noSubscriptionQuery = 0;
                    } else {
                        noSubscriptionQuery = 1;
                    }

                    // When no query was started the guard is released here; otherwise it stays set
                    // until r clears it.
                    if (noProductQuery == 1 && noSubscriptionQuery == 1) {
                        this.queryInProgress = false;
                    }
                } else {
                    this.notifyActivity(-102);
                    logInfo("Inventario: Ya hay un Proceso en marcha, ActConsulInventarioProductos.  (Espere)");
                }
            } else {
                this.notifyActivity(0);
                logInfo("InApp Inactivo");
            }
        } catch (Exception e) {
            logInfo("Error: Error al consultar el inventario. Otra operación asíncrona en curso.");
        }

    }

    /**
     * Stores each returned details object under the configured id its c field equals, trying
     * productIds first, then premiumIds, then subscriptionIds, and skipping later groups once
     * found. The position maps are walked with y from 0 because initProductMaps keys them by
     * consecutive positions. Example: with productIds {a} and premiumIds {b}, an item whose c is b
     * misses the first loop, matches at y = 0 in premiumIdByIndex and is stored under b. Items
     * matching no configured id are dropped, and queryPurchases runs afterwards even for an empty
     * list.
     */
    public final void mapProductDetails(ArrayList list) {
        logInfo("ActListProduc ");
        boolean found;

        try {
            int cantProd = list.size();
            if (cantProd > 0) {
                for(int i = 0; i < cantProd; ++i) {
                    if (this.inAppIdByIndex.size() > 0) {
                        int iSKUDetail = this.inAppIdByIndex.size();
                        found = false;

                        for(int y = 0; y < iSKUDetail; ++y) {
                            if (((f2.o_2)list.get(i)).c.equals(this.inAppIdByIndex.get(y))) {
                                this.productDetails.put((String)this.inAppIdByIndex.get(y), (f2.o_2)list.get(i));
                                found = true;
                            }
                        }
                    } else {
                        found = false;
                    }

                    if (this.premiumIdByIndex.size() > 0 && !found) {
                        int iSKUDetail = this.premiumIdByIndex.size();

                        for(int y = 0; y < iSKUDetail; ++y) {
                            if (((f2.o_2)list.get(i)).c.equals(this.premiumIdByIndex.get(y))) {
                                this.productDetails.put((String)this.premiumIdByIndex.get(y), (f2.o_2)list.get(i));
                                found = true;
                            }
                        }
                    }

                    // found is not set in this loop because no later group reads it.
                    if (this.subscriptionIdByIndex.size() > 0 && !found) {
                        int iSKUDetail = this.subscriptionIdByIndex.size();

                        for(int y = 0; y < iSKUDetail; ++y) {
                            if (((f2.o_2)list.get(i)).c.equals(this.subscriptionIdByIndex.get(y))) {
                                this.productDetails.put((String)this.subscriptionIdByIndex.get(y), (f2.o_2)list.get(i));
                            }
                        }
                    }
                }
            }

            this.queryPurchases();
        } catch (Exception e) {
            logInfo("Error: ActListProduc");
        }

    }

    /**
     * Empties purchases, then issues two purchase queries, inapp and subs, each with its own
     * listener object built around this instance. Code 50 is sent straight after both calls
     * without waiting for them, and notifyActivity turns it into clickTaskA run 2500 ms later.
     * With a null billingClient the map is still emptied, but nothing is queried or reported.
     */
    public final void queryPurchases() {
        try {
            if (this.purchases.size() > 0) {
                this.purchases.clear();
            }

            f2.c_2 client = this.billingClient;
            if (client != null) {
                e4.d_2 inAppParams = new e4.d_2();
                inAppParams.a = "inapp";
                client.f(new f2.j_2(inAppParams), new ng1(this));
                f2.c_2 subsClient = this.billingClient;
                e4.d_2 subsParams = new e4.d_2();
                subsParams.a = "subs";
                subsClient.f(new f2.j_2(subsParams), new c4_2(this));

                this.notifyActivity(50);
            }
        } catch (Exception e) {
            logInfo("Error: ActListPurchase");
        }

    }

    /**
     * Launches a purchase flow for sku when the client is ready, the sku has loaded details and it
     * is not already in purchases. The branch is chosen by the index map that holds sku:
     * inAppIndex (productIds) gives -11 when owned and -12 when launching fails, subscriptionIndex
     * (premiumIds) gives -21 and -22, and premiumIndex (subscriptionIds) gives -31 and -32, plus
     * -30 when b() does not report code 0. A sku found in no map, or without details, returns
     * silently.
     */
    public final void purchaseProduct(String sku) {
        logInfo("ComprarProducto ");

        try {
            if (this.billingClient == null || !this.billingReady) {
                this.notifyActivity(0);
                logInfo("InApp Inactivo");
                return;
            }

            boolean isProduct = this.inAppIndex.containsKey(sku);
            Activity actCompraInApp = this.hostActivity;
            if (isProduct && this.productDetails.containsKey(sku)) {
                if (!this.purchases.containsKey(sku)) {
                    try {
                        ArrayList productDetailsParamsList = new ArrayList();
                        com.google.android.gms.internal.auth.l_2 productParams = new com.google.android.gms.internal.auth.l_2((androidx.activity.result.i_2) null);
                        productParams.w((f2.o_2)this.productDetails.get(sku));
                        productParams.v = ((f2.n_2)((f2.o_2)this.productDetails.get(sku)).h.get(0)).a;
                        productDetailsParamsList.add(productParams.i());
                        f2.e_2 flowParamsBuilder = new f2.e_2(0);
                        flowParamsBuilder.w = new ArrayList<>(productDetailsParamsList);
                        f2.h_2 billingFlowParams = flowParamsBuilder.a();
                        // The launch call returns at once, and this method reports no code on
                        // success.
                        this.billingClient.d(actCompraInApp, billingFlowParams);
                        return;
                    } catch (Exception e) {
                        this.notifyActivity(-12);
                        logInfo("Error: Error al Comprar Productor.");
                        return;
                    }
                }

                // Reached only when sku is already in purchases; it then falls through to the
                // shared already-acquired log line at the end.
                this.notifyActivity(-11);
            } else if (this.subscriptionIndex.containsKey(sku) && this.productDetails.containsKey(sku)) {
                if (!this.purchases.containsKey(sku)) {
                    try {
                        ArrayList produDetailsParamsList = new ArrayList();
                        com.google.android.gms.internal.auth.l_2 produDetailsParams = new com.google.android.gms.internal.auth.l_2((androidx.activity.result.i_2) null);
                        produDetailsParams.w((f2.o_2)this.productDetails.get(sku));
                        produDetailsParams.v = ((f2.n_2)((f2.o_2)this.productDetails.get(sku)).h.get(0)).a;
                        produDetailsParamsList.add(produDetailsParams.i());
                        f2.e_2 flowParamsBuilder = new f2.e_2(0);
                        flowParamsBuilder.w = new ArrayList<>(produDetailsParamsList);
                        f2.h_2 billingFlowParams = flowParamsBuilder.a();
                        this.billingClient.d(actCompraInApp, billingFlowParams);
                        return;
                    } catch (Exception e) {
                        this.notifyActivity(-22);
                        logInfo("Error: Error al Comprar Premium.");
                        return;
                    }
                }

                this.notifyActivity(-21);
            } else {
                if (!this.premiumIndex.containsKey(sku) || !this.productDetails.containsKey(sku)) {
                    return;
                }

                boolean subscriptionsSupported;
                try {
                    f2.c_2 client = this.billingClient;
                    // A null client was already excluded at entry; an exception while reading b()
                    // counts as unsupported and leads to -30.
                    subscriptionsSupported = client != null && client.b().b == 0;
                } catch (Exception e) {
                    logInfo("Error: VerifSoportaCompraSuscrip");
                    subscriptionsSupported = false;
                }

                if (!subscriptionsSupported) {
                    this.notifyActivity(-30);
                    logInfo("Suscripción, no soportada.");
                    return;
                }

                if (!this.purchases.containsKey(sku)) {
                    try {
                        ArrayList produDetailsParamsList = new ArrayList();
                        com.google.android.gms.internal.auth.l_2 produDetailsParams = new com.google.android.gms.internal.auth.l_2((androidx.activity.result.i_2) null);
                        produDetailsParams.w((f2.o_2)this.productDetails.get(sku));
                        produDetailsParams.v = ((f2.n_2)((f2.o_2)this.productDetails.get(sku)).h.get(0)).a;
                        produDetailsParamsList.add(produDetailsParams.i());
                        f2.e_2 flowParamsBuilder = new f2.e_2(0);
                        flowParamsBuilder.w = new ArrayList<>(produDetailsParamsList);
                        f2.h_2 billingFlowParams = flowParamsBuilder.a();
                        this.billingClient.d(actCompraInApp, billingFlowParams);
                        return;
                    } catch (Exception e) {
                        this.notifyActivity(-32);
                        logInfo("Error: Error al Comprar Suscripcion.");
                        return;
                    }
                }

                this.notifyActivity(-31);
            }

            logInfo("Producto, ya adquirido.");
        } catch (Exception e) {
            // notifyActivity forwards -100 to onPurchaseResult; this path also covers maps set to
            // null by release.
            this.notifyActivity(-100);
            logInfo("Error: Comprar Producto");
        }
    }

    /**
     * Ids in inAppIndex are consumed and the other two groups are acknowledged; either way the
     * purchase must be in purchases, and its acknowledged flag decides whether anything is sent.
     * The labeled block lets the already-acknowledged cases (-14, -24, -34) break out to a shared
     * log line, while missing purchases (-13, -23, -33) return without it. Because optBoolean
     * defaults to true, a purchase whose data lacks the flag counts as acknowledged and is neither
     * consumed nor acknowledged.
     */
    public final void consumeProduct(String sku) {
        logInfo("ConsumirProducto ");

        try {
            if (this.billingClient != null && this.billingReady) {
                validated:
                {
                    if (!this.inAppIndex.containsKey(sku)) {
                        // premium and subscription purchases are acknowledged, not consumed
                        f2.a_2 acknowledgeParamsBuilder;
                        Object purchase;
                        // subscriptionIndex holds premiumIds, so -23 and -24 refer to that group,
                        // while premiumIndex holds subscriptionIds and gives -33 and -34.
                        if (this.subscriptionIndex.containsKey(sku)) {
                            if (!this.purchases.containsKey(sku)) {
                                this.notifyActivity(-23);
                                return;
                            }

                            if (((Purchase)this.purchases.get(sku)).c.optBoolean("acknowledged", true)) {
                                this.notifyActivity(-24);
                                break validated;
                            }

                            acknowledgeParamsBuilder = new f2.a_2(0);
                            purchase = this.purchases.get(sku);
                        } else {
                            // An id in none of the maps returns without any code.
                            if (!this.premiumIndex.containsKey(sku)) {
                                return;
                            }

                            if (!this.purchases.containsKey(sku)) {
                                this.notifyActivity(-33);
                                return;
                            }

                            if (((Purchase)this.purchases.get(sku)).c.optBoolean("acknowledged", true)) {
                                this.notifyActivity(-34);
                                break validated;
                            }

                            acknowledgeParamsBuilder = new f2.a_2(0);
                            purchase = this.purchases.get(sku);
                        }

                        // Both acknowledge branches share this request path, so the request
                        // differs only in the purchase whose b() value is copied in.
                        acknowledgeParamsBuilder.b = ((Purchase)purchase).b();
                        e4.d_2 acknowledgePurchaseParams = acknowledgeParamsBuilder.a();
                        f2.c_2 client = this.billingClient;
                        com.google.android.gms.internal.auth.l_2 logger;
                        f2.i_2 result;
                        v1_2 logEntry;
                        // Outcomes decided here are logged through client.f and passed to o at
                        // once: c() false, an empty a value, or field l false. When field l is
                        // true the work goes to method l, and o is called directly only if that
                        // returns null, with the result taken from j().
                        if (!client.c()) {
                            logger = client.f;
                            result = f2.v_2.j;
                            logEntry = c9.d_2.F(2, 3, result);
                        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                            com.google.android.gms.internal.play_billing.p.e("BillingClient",
                                    "Please provide a valid purchase token.");
                            logger = client.f;
                            result = f2.v_2.g;
                            logEntry = c9.d_2.F(26, 3, result);
                        } else {
                            if (client.l) {
                                if (client.l(new f2.y_2(client, acknowledgePurchaseParams, this, 2), 30000L,
                                        new androidx.appcompat.widget.j_2(client, this, 12), client.h()) == null) {
                                    f2.i_2 timeoutResult = client.j();
                                    client.f.z(c9.d_2.F(25, 3, timeoutResult));
                                    this.o(timeoutResult);
                                }
                                return;
                            }

                            logger = client.f;
                            result = f2.v_2.b;
                            logEntry = c9.d_2.F(27, 3, result);
                        }

                        logger.z(logEntry);
                        this.o(result);
                        return;
                    }

                    if (!this.purchases.containsKey(sku)) {
                        this.notifyActivity(-13);
                        return;
                    }

                    if (!((Purchase)this.purchases.get(sku)).c.optBoolean("acknowledged", true)) {
                        // products are consumed
                        f2.j_2 consumeParamsBuilder = new f2.j_2();
                        String purchaseToken = ((Purchase)this.purchases.get(sku)).b();
                        consumeParamsBuilder.a = purchaseToken;
                        // The outer catch turns this exception into code -101, which
                        // notifyActivity forwards to onPurchaseResult.
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        f2.a_2 consumeParams = new f2.a_2(1);
                        consumeParams.b = purchaseToken;
                        f2.c_2 client = this.billingClient;
                        f2.i_2 result;
                        if (!client.c()) {
                            com.google.android.gms.internal.auth.l_2 logger = client.f;
                            result = f2.v_2.j;
                            logger.z(c9.d_2.F(2, 4, result));
                        } else {
                            // A non-null return ends the method without calling q; a null return
                            // takes the result from j() and reports it through q below.
                            if (client.l(new f2.y_2(client, consumeParams, this, 1), 30000L,
                                    new f0.a_2(client, this, consumeParams, 8, 0), client.h()) != null) {
                                return;
                            }

                            result = client.j();
                            client.f.z(c9.d_2.F(25, 4, result));
                        }

                        // q receives the token held in consumeParams so that its log line can name
                        // the purchase.
                        this.q(result, consumeParams.b);
                        return;
                    }

                    this.notifyActivity(-14);
                }

                logInfo("Compra ya Validada");
            } else {
                this.notifyActivity(0);
                logInfo("InApp Inactivo");
            }
        } catch (Exception e) {
            this.notifyActivity(-101);
        }
    }

    /**
     * Translates billing codes into activity actions; only 31, 2, 50 and the listed negative codes
     * have an effect, and any other code, for example 0, 1, 11, 21, -3, -11, -13 or -102, does
     * nothing. 31 resets purchaseStep and calls validatePurchase, 2 sends a purchase report
     * through resendPasswordRecoveryEmail and then calls onPurchaseResult(3), and 50 schedules
     * clickTaskA after 2500 ms.
     */
    public final void notifyActivity(int codMsg) {
        CalendarNotes_Activity app = this.activity;

        if (codMsg == 31) {
            app.purchaseStep = 0;
            app.validatePurchase();
        } else if (codMsg == 2) {
            try {
                try {
                    AppConfigManager appSettings = talnelio.CalendarNotes.CalendarNotes_Activity.appSettings;
                    String[] dataVarNam = new String[]{"App", "TipoCompra", "HoraCompra", "DatDisp"};
                    String[] dataVarVal = new String[4];
                    dataVarVal[0] = appSettings.appName;
                    // The purchase type is the fixed text Suscripcion on every code-2 call, and o
                    // is the only method here that sends 2.
                    dataVarVal[1] = "Suscripcion";
                    dataVarVal[2] = app.currentDateTime;
                    dataVarVal[3] = appSettings.deviceData.describe();
                    // Mode 0 clears waitingFlag when the request fails or returns code 5.
                    ForgotPasswordListener listenerPetHttp = new ForgotPasswordListener(app, 0);

                    // a second attempt is only made when the first request did not succeed
                    for(int numIntSolPetHttp = 0; numIntSolPetHttp < 2
                            && (numIntSolPetHttp == 0 || !talnelio.CalendarNotes.CalendarNotes_Activity.isValidResponse(app, listenerPetHttp)); ++numIntSolPetHttp) {
                        // The loop counter is passed as the attempt number, so the call sees 0
                        // first and 1 on the retry.
                        app.resendPasswordRecoveryEmail(listenerPetHttp, dataVarNam, dataVarVal, numIntSolPetHttp);
                    }
                } catch (Exception e) {
                    // This inner catch lets onPurchaseResult(3) still run when sending the report
                    // fails.
                    ErrorLogger.log("Error_CalendarNotes:CompraRealizada 1", Log.getStackTraceString(e));
                }

                app.onPurchaseResult(3);
            } catch (Exception e) {
                ErrorLogger.log("Error_CalendarNotes:CompraRealizada", Log.getStackTraceString(e));
            }
        } else if (codMsg == 50) {
            app.mainHandler.postDelayed(app.clickTaskA, 2500L);
        } else if (codMsg == -1 || codMsg == -2 || codMsg == -4 || codMsg == -30 || codMsg == -31 || codMsg == -32 || codMsg == -100 || codMsg == -101 || codMsg == -103 || codMsg == -105) {
            AppConfigManager appSettings = talnelio.CalendarNotes.CalendarNotes_Activity.appSettings;
            app.onPurchaseResult(codMsg);
        }

    }

    /**
     * The client and maps are created only once, and the connection is started. A second call does
     * nothing until release sets billingClient back to null. billingReady becomes true only in p.
     */
    public final void startInApp() {
        logInfo("Iniciar_InApp");

        try {
            if (this.billingClient == null) {
                Activity appContext = this.hostActivity;
                if (appContext == null) {
                    throw new IllegalArgumentException("Please provide a valid Context.");
                }

                this.billingClient = new f2.c_2(appContext, this);
                this.initProductMaps();
                this.setupInProgress = true;
                this.billingClient.startConnection(this);
            }
        } catch (Exception e) {
            logInfo("Error: Iniciar_InApp");
        }

    }

    /**
     * Returns -1 when the product is not in purchases or an exception occurs, 1 when it is
     * acknowledged or its data lacks the flag, and 0 otherwise.
     */
    public final int checkPurchaseAcknowledged(String productId) {
        int InAppCompraValidada = 0;

        try {
            if (!this.purchases.containsKey(productId)) {
                return -1;
            }

            if (((Purchase)this.purchases.get(productId)).c.optBoolean("acknowledged", true)) {
                InAppCompraValidada = 1;
            }
        } catch (Exception e) {
            logInfo("Error: VerifCompraValidadaServInAppGoogle");
            InAppCompraValidada = -1;
        }

        return InAppCompraValidada;
    }

    /**
     * Handles the acknowledge result: code 0 sends 2, which reports the purchase and calls
     * onPurchaseResult(3), and then refreshes purchases; any other code sends -4, which is
     * forwarded to the activity, and an exception sends -105.
     */
    public final void o(f2.i_2 billingResult) {
        logInfo("onAcknowledgePurchaseResponse ");

        try {
            if (billingResult.b == 0) {
                this.notifyActivity(2);
                logInfo("Ok Consumo/Validacion: (Premium o Suscrip)");
                this.queryPurchases();
            } else {
                this.notifyActivity(-4);
                logInfo("Error al Consumir Producto: (Premium o Suscrip)");
            }
        } catch (Exception e) {
            this.notifyActivity(-105);
            logInfo("Error: onAcknowledgePurchaseResponse ");
        }

    }

    /**
     * billingReady becomes true only for code 0 with a live client, and the inventory query starts
     * right away. setupInProgress is cleared on every path, including the exception path.
     */
    public final void p(f2.i_2 billingResult) {
        logInfo("onBillingSetupFinished ");

        try {
            if (this.billingClient != null && billingResult.b == 0) {
                this.billingReady = true;
                this.queryInventory();
            } else {
                this.billingReady = false;
            }
        } catch (Exception e) {
            this.billingReady = false;
            logInfo("Error: onBillingSetupFinished ");
        }

        this.setupInProgress = false;
    }

    /**
     * Code 0 sends 1 and refreshes purchases, a failure sends -3, and an exception sends -104.
     * notifyActivity acts on none of these three codes, so the activity only hears of a consume
     * through the refresh and its code 50.
     */
    public final void q(f2.i_2 billingResult, String purchaseToken) {
        logInfo("onConsumeResponse ");

        try {
            if (billingResult.b == 0) {
                this.notifyActivity(1);
                logInfo("Ok Consumo/Validacion: " + purchaseToken);
                this.queryPurchases();
            } else {
                this.notifyActivity(-3);
                logInfo("Error al Consumir el Producto: " + purchaseToken);
            }
        } catch (Exception e) {
            this.notifyActivity(-104);
            logInfo("Error: onConsumeResponse ");
        }

    }

    /**
     * The list is mapped only for code 0 with a live client. queryInProgress is cleared after
     * every response, failed ones included, which lets the next queryInventory run.
     */
    public final void r(f2.i_2 billingResult, ArrayList productDetails) {
        logInfo("onSkuDetailsResponse ");

        try {
            if (this.billingClient != null && verifyResponseCode(billingResult.b) == 0) {
                this.mapProductDetails(productDetails);
                this.skuDetailsLoaded = true;
            } else {
                this.skuDetailsLoaded = false;
            }
        } catch (Exception e) {
            this.skuDetailsLoaded = false;
            logInfo("Error: onSkuDetailsResponse ");
        }

        this.queryInProgress = false;
    }

    /**
     * For an OK result, each completed purchase is matched by the first id from a() against the
     * three position maps: productIds send 11, premiumIds 21 and subscriptionIds 31, and each
     * match triggers a purchases refresh. Pending and unmatched purchases are skipped. Code 1
     * sends -1, and every other case, including an OK result with a null or empty list, sends -2.
     * Of these codes, 31 leads to validatePurchase, -1 and -2 reach onPurchaseResult, and 11 and
     * 21 do nothing in notifyActivity.
     */
    public final void s(f2.i_2 billingResult, List purchases) {
        logInfo("onPurchasesUpdated ");

        try {
            if (verifyResponseCode(billingResult.b) == 0 && purchases != null && !purchases.isEmpty() && this.billingClient != null) {
                for(int i = 0; i < purchases.size(); ++i) {
                    if (!isCompletedPurchase(purchases.get(i))) {
                        logInfo("Compra pendiente");
                        continue;
                    }

                    if (this.inAppIdByIndex.size() > 0 && this.inAppIdByIndex.containsValue(((Purchase)purchases.get(i)).a().get(0))) {
                        String sku = (String)((Purchase)purchases.get(i)).a().get(0);
                        this.notifyActivity(11);
                    } else if (this.premiumIdByIndex.size() > 0 && this.premiumIdByIndex.containsValue(((Purchase)purchases.get(i)).a().get(0))) {
                        String sku = (String)((Purchase)purchases.get(i)).a().get(0);
                        this.notifyActivity(21);
                    } else {
                        if (this.subscriptionIdByIndex.size() <= 0 || !this.subscriptionIdByIndex.containsValue(((Purchase)purchases.get(i)).a().get(0))) {
                            continue;
                        }

                        String sku = (String)((Purchase)purchases.get(i)).a().get(0);
                        this.notifyActivity(31);
                    }

                    this.queryPurchases();
                }
            } else if (billingResult.b == 1) {
                this.notifyActivity(-1);
                logInfo("Compra Cancelada Usu");
            } else {
                this.notifyActivity(-2);
                logInfo("Error: Compra Producto");
            }
        } catch (Exception e) {
            this.notifyActivity(-103);
            logInfo("Error: onPurchasesUpdated ");
        }

    }

    /**
     * Returns 1 when sku is in purchases and not pending, 0 when it is known but not owned or
     * still pending, and -1 when the client is not ready, the sku is in no index map, or an
     * exception occurs. All three groups use the same test, so the map lookups only separate known
     * ids from unknown ones.
     */
    public final int isPurchased(String sku) {
        if (this.billingClient != null && this.billingReady) {
            int res;
            try {
                if (this.inAppIndex.containsKey(sku)) {
                    if (this.purchases.containsKey(sku) && isCompletedPurchase(this.purchases.get(sku))) {
                        res = 1;
                    } else {
                        res = 0;
                    }

                    return res;
                }

                if (this.subscriptionIndex.containsKey(sku)) {
                    if (this.purchases.containsKey(sku) && isCompletedPurchase(this.purchases.get(sku))) {
                        res = 1;
                    } else {
                        res = 0;
                    }

                    return res;
                }

                if (!this.premiumIndex.containsKey(sku)) {
                    return -1;
                }

                if (this.purchases.containsKey(sku) && isCompletedPurchase(this.purchases.get(sku))) {
                    res = 1;
                } else {
                    res = 0;
                }

                return res;
            } catch (Exception e) {
                logInfo("Error: ConsulEstCompra ");
            }
        }

        return -1;
    }

    /**
     * Closes the client through a() and drops every map so that startInApp will rebuild them. The
     * flags are reset before the maps are cleared, so they are reset even when the maps were never
     * created and the first clear throws into the empty catch. After release, any method that
     * reads a map hits the null and ends in its catch block.
     */
    public final void release() {
        try {
            if (this.billingClient != null) {
                this.billingClient.a();
                this.billingClient = null;
            }

            this.billingReady = false;
            this.setupInProgress = false;
            this.queryInProgress = false;
            this.inAppIndex.clear();
            this.inAppIndex = null;
            this.subscriptionIndex.clear();
            this.subscriptionIndex = null;
            this.premiumIndex.clear();
            this.premiumIndex = null;
            this.inAppIdByIndex.clear();
            this.inAppIdByIndex = null;
            this.premiumIdByIndex.clear();
            this.premiumIdByIndex = null;
            this.subscriptionIdByIndex.clear();
            this.subscriptionIdByIndex = null;
            this.productDetails.clear();
            this.productDetails = null;
            this.purchases.clear();
            this.purchases = null;
        } catch (Exception e) {
        }

    }

    /**
     * Builds the id-to-position and position-to-id maps for each group, with positions counted
     * from 0 in array order. Example: productIds {a, b} give inAppIndex {a=0, b=1} and
     * inAppIdByIndex {0=a, 1=b}. A duplicate id keeps its last position in the id-to-position map
     * but appears at both positions in the other map. A null productConfig leaves the maps created
     * but empty, since the exception is caught after they are allocated.
     */
    public final void initProductMaps() {
        ProductConfig config = this.productConfig;
        logInfo("IniMapProduc ");

        try {
            this.productDetails = new HashMap();
            this.purchases = new HashMap();
            this.inAppIndex = new HashMap();
            this.inAppIdByIndex = new HashMap();
            this.subscriptionIndex = new HashMap();
            this.premiumIdByIndex = new HashMap();
            this.premiumIndex = new HashMap();
            this.subscriptionIdByIndex = new HashMap();
            int cantProd;
            int i;
            if (((String[]) config.productIds).length > 0) {
                cantProd = ((String[]) config.productIds).length;

                for(i = 0; i < cantProd; ++i) {
                    this.inAppIndex.put(((String[]) config.productIds)[i], i);
                    this.inAppIdByIndex.put(i, ((String[]) config.productIds)[i]);
                }
            }

            if (((String[]) config.premiumIds).length > 0) {
                cantProd = ((String[]) config.premiumIds).length;

                for(i = 0; i < cantProd; ++i) {
                    this.subscriptionIndex.put(((String[]) config.premiumIds)[i], i);
                    this.premiumIdByIndex.put(i, ((String[]) config.premiumIds)[i]);
                }
            }

            if (((String[]) config.subscriptionIds).length > 0) {
                cantProd = ((String[]) config.subscriptionIds).length;

                for(i = 0; i < cantProd; ++i) {
                    // premiumIndex receives subscriptionIds, which is why purchaseProduct checks
                    // b() in its premiumIndex branch.
                    this.premiumIndex.put(((String[]) config.subscriptionIds)[i], i);
                    this.subscriptionIdByIndex.put(i, ((String[]) config.subscriptionIds)[i]);
                }
            }
        } catch (Exception e) {
            logInfo("Error: IniMapProduc ");
        }

    }

    /**
     * Returns the id at position 0 of subscriptionIds, or null when that array is empty; before
     * startInApp or after release the map is null and the call throws, since nothing here catches
     * it.
     */
    public final String getFirstSubscriptionId() {
        return (String)this.subscriptionIdByIndex.get(0);
    }

    /**
     * Anything that is not a Purchase counts as incomplete, while a purchase whose data lacks
     * purchaseState defaults to 1 and so counts as complete.
     */
    private static boolean isCompletedPurchase(Object purchase) {
        // purchaseState 4 marks a pending purchase that has not been paid yet
        return purchase instanceof Purchase && ((Purchase)purchase).c.optInt("purchaseState", 1) != 4;
    }
}
