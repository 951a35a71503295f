// Stand-in for a shrinker-merged Parcelable.ClassLoaderCreator (kind 8: ui.sheet.BottomSheetSavedState, the bottom
// sheet's saved state): the merged class is the shrinker's own and in no served library, so the creator the piece names
// is written here.
package ui.sheet;

import android.os.Parcel;
import android.os.Parcelable;

public final class BottomSheetSavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public BottomSheetSavedStateCreator(int kind) {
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
