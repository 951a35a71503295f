// Stand-in for Google Mobile Ads (not served here): the call that creates a native ad loader
// builder for an ad unit.
package client;

import android.content.Context;

import com.google.android.gms.internal.ads.cl;

public class LoaderCall {
    private final String adUnitId;

    public LoaderCall(PreferenceStore store, Context context, String adUnitId, cl adapter) {
        this.adUnitId = adUnitId;
    }

    public Object execute(Context context, boolean remote) {
        return new LoaderBuilder(adUnitId);
    }
}
