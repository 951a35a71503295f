// Stand-in for a Play services internal parcel helper (not served here).
package ipc;

import android.os.IInterface;
import android.os.Parcel;

public final class ParcelUtils {
    /** Writes value's binder, or null. */
    public static void writeWrapper(Parcel data, IInterface value) {
        data.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
