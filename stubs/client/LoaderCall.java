// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the call that creates a native ad loader builder for an ad unit.
package client;

import android.content.Context;

import com.google.android.gms.internal.ads.MediationAdapter;

public class LoaderCall {
    private final String adUnitId;

    public LoaderCall(PreferenceStore store, Context context, String adUnitId, MediationAdapter adapter) {
        this.adUnitId = adUnitId;
    }

    public Object execute(Context context, boolean remote) {
        return new LoaderBuilder(adUnitId);
    }
}
