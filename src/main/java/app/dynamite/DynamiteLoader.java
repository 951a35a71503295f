/*
 * Sends each loader call as one Binder transaction: a request parcel from BaseBinderProxy gets the
 * arguments in a fixed order, goes out under that method's transaction code, and the reply becomes
 * an IObjectWrapper through s5_2.j.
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

public final class DynamiteLoader extends BaseBinderProxy {
   public final IObjectWrapper getModuleVersion(ObjectWrapper wrapped, String moduleName, int version) throws RemoteException {
      Parcel data = this.newRequest();
      // The remote side reads the Parcel in written order, so this sequence must not change.
      ParcelUtils.writeWrapper(data, wrapped);
      data.writeString(moduleName);
      data.writeInt(version);
      return s5_2.j(this.transact(data, 4));
   }

   public final IObjectWrapper createModuleWithTimeout(ObjectWrapper wrapped, String moduleName, boolean flag, long timeout) throws RemoteException {
      Parcel data = this.newRequest();
      ParcelUtils.writeWrapper(data, wrapped);
      data.writeString(moduleName);
      // The boolean goes over as an int, true as 1 and false as 0, followed by the timeout as a
      // long.
      data.writeInt(flag ? 1 : 0);
      data.writeLong(timeout);
      return s5_2.j(this.transact(data, 7));
   }

   public final IObjectWrapper createModule(ObjectWrapper wrapped, String moduleName, int version) throws RemoteException {
      Parcel data = this.newRequest();
      ParcelUtils.writeWrapper(data, wrapped);
      data.writeString(moduleName);
      data.writeInt(version);
      return s5_2.j(this.transact(data, 2));
   }

   public final IObjectWrapper createModuleWithFallback(ObjectWrapper wrapped, String moduleName, int version, ObjectWrapper extra) throws RemoteException {
      Parcel data = this.newRequest();
      ParcelUtils.writeWrapper(data, wrapped);
      data.writeString(moduleName);
      data.writeInt(version);
      // Unlike createModule, a second wrapper follows the version, and the call uses code 8
      // instead of 2.
      ParcelUtils.writeWrapper(data, extra);
      return s5_2.j(this.transact(data, 8));
   }

   public DynamiteLoader(IBinder binder) {
      super(binder, "com.google.android.gms.dynamite.IDynamiteLoader", 4);
   }
}
