// Stand-in for a shrinker-merged Parcelable.ClassLoaderCreator (kind 8: the bottom sheet's saved state) (not served here).
package androidx.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;

import ui.sheet.BottomSheetSavedState;

public final class o3_2 implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public o3_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return new BottomSheetSavedState(parcel, loader);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new BottomSheetSavedState(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new BottomSheetSavedState[size];
    }
}
