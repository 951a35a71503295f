// Stand-in for Google Mobile Ads internals, com.google.android.gms.internal.ads: the binder proxy of RemoteIntReceiver
// (play-services-ads is on Maven Central, but not on this project's class path: no ad network can be reached here).
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteIntReceiverProxy extends BaseBinderProxy implements RemoteIntReceiver {
    public RemoteIntReceiverProxy(IBinder binder, String descriptor) {
        super(binder, descriptor, 0);
    }

    /** Sends data as transaction code, dropping the reply. */
    public final void send(Parcel data, int code) {
        try {
            transact(data, code).recycle();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
