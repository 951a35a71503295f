// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the native ad loader builder (AdLoader.Builder).
package client;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.NativeAdLoadedListenerWrapper;

public class LoaderBuilder {
    public final String adUnitId;
    public NativeAdLoadedListenerWrapper nativeListener;
    public AdListenerWrapper adListener;

    public LoaderBuilder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void addNativeListener(NativeAdLoadedListenerWrapper listener) throws RemoteException {
        nativeListener = listener;
    }

    public void setAdListener(AdListenerWrapper listener) throws RemoteException {
        adListener = listener;
    }

    public LoaderBuilder build() throws RemoteException {
        // The builder itself comes back here; the Mobile Ads AdLoader.Builder.build makes a
        // separate AdLoader that then loads ads.
        return this;
    }
}
