/*
 * Reuses ng1's filing of purchases unchanged, passing "Subs" as the label its error log shows.
 */
package d5;

import com.google.android.gms.internal.ads.ng1;

import ads.InAppBilling;

/** The app's answer to the subscriptions ("subs") purchases query, under a short name. */
public final class c4_2 extends ng1 {

    public c4_2(InAppBilling billing) {
        super(billing, "Subs");
    }
}
