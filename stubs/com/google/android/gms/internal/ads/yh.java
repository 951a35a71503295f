// Stand-in for Google Mobile Ads (not served here): the texts of a native ad: n body,
// v call to action, L price, C store, l advertiser, b star rating (-1 = none).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class yh {
    public String n() throws RemoteException {
        return "Ad";
    }

    public String v() throws RemoteException {
        return null;
    }

    public String L() throws RemoteException {
        return null;
    }

    public String C() throws RemoteException {
        return null;
    }

    public String l() throws RemoteException {
        return null;
    }

    public double b() throws RemoteException {
        return -1.0;
    }
}
