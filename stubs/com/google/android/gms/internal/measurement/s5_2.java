// Stand-in for Google Play Billing (not served here): a library-internal type, only named here.
// Also a Play services internal helper (reading a wrapper from a binder reply) for app.dynamite.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public class s5_2 {
    /** Reads an object wrapper from reply and recycles reply. */
    public static IObjectWrapper j(Parcel reply) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
