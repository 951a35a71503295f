// Stand-in for Google Mobile Ads internals, com.google.android.gms.internal.ads: the binder proxy of dp (not served here).
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class cp extends z9_2 implements dp {
    public cp(IBinder binder, String descriptor) {
        super(binder, descriptor, 0);
    }

    /** Sends data as transaction code, dropping the reply. */
    public final void L1(Parcel data, int code) {
        try {
            Y(data, code).recycle();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
