// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the texts of a native ad: body, call to action, price, store, advertiser and star
// rating (-1 = none).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class NativeAdAssets {
    public String getBody() throws RemoteException {
        // Fixed here; the Mobile Ads SDK reads the body from the loaded ad over a binder call.
        return "Ad";
    }

    public String getCallToAction() throws RemoteException {
        return null;
    }

    public String getPrice() throws RemoteException {
        return null;
    }

    public String getStore() throws RemoteException {
        return null;
    }

    public String getAdvertiser() throws RemoteException {
        return null;
    }

    public double getStarRating() throws RemoteException {
        return -1.0;
    }
}
