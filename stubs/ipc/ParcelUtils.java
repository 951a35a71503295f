// Stand-in for play-services-basement's internal parcel helper (writes an IInterface's binder): the library is served,
// but names this helper only by obfuscated names.
package ipc;

import android.os.IInterface;
import android.os.Parcel;

public final class ParcelUtils {
    /** Writes value's binder, or null. */
    public static void writeWrapper(Parcel data, IInterface value) {
        data.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
