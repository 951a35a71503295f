/*
 * Second loader proxy with the same request pattern: both methods write the wrapper, module name,
 * version and a second wrapper in that order, then send under their own transaction code and
 * unwrap the reply with s5_2.j.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.BaseBinderProxy;
import com.google.android.gms.internal.measurement.s5_2;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import ipc.ParcelUtils;

public final class DynamiteLoaderV2 extends BaseBinderProxy {
   public final IObjectWrapper createModuleV2(ObjectWrapper wrapped, String moduleName, int version, ObjectWrapper extra) throws RemoteException {
      Parcel data = this.newRequest();
      ParcelUtils.writeWrapper(data, wrapped);
      data.writeString(moduleName);
      data.writeInt(version);
      ParcelUtils.writeWrapper(data, extra);
      return s5_2.j(this.transact(data, 2));
   }

   public final IObjectWrapper createModuleV2WithFallback(ObjectWrapper wrapped, String moduleName, int version, ObjectWrapper extra) throws RemoteException {
      Parcel data = this.newRequest();
      ParcelUtils.writeWrapper(data, wrapped);
      data.writeString(moduleName);
      data.writeInt(version);
      ParcelUtils.writeWrapper(data, extra);
      // Takes the same arguments as createModuleV2; only the transaction code differs, 3 here
      // against 2 there, so the remote side alone tells the two calls apart.
      return s5_2.j(this.transact(data, 3));
   }

   public DynamiteLoaderV2(IBinder binder) {
      super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2", 4);
   }
}
