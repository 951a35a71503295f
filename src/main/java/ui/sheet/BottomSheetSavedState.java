/*
 * Holds five BottomSheetBehavior settings across saving and restoring view state. One constructor
 * copies them from a live behavior; the other reads them back from a parcel. The parcel reader
 * must read in the same order writeToParcel writes: the super state first, then state, peekHeight,
 * fitToContents, hideable and skipCollapsed.
 */
package ui.sheet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.customview.view.AbsSavedState;

public final class BottomSheetSavedState extends AbsSavedState {
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new BottomSheetSavedStateCreator(8);
    public final boolean fitToContents;
    public final boolean hideable;
    public final int peekHeight;
    public final boolean skipCollapsed;
    public final int state;

    public BottomSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // The super constructor has already read the super state, so the parcel is positioned at
        // state.
        this.state = parcel.readInt();
        this.peekHeight = parcel.readInt();
        // Booleans are stored as ints, and any value other than 1 reads back as false.
        this.fitToContents = parcel.readInt() == 1;
        this.hideable = parcel.readInt() == 1;
        this.skipCollapsed = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(getSuperState(), flags);
        parcel.writeInt(this.state);
        parcel.writeInt(this.peekHeight);
        parcel.writeInt(this.fitToContents ? 1 : 0);
        parcel.writeInt(this.hideable ? 1 : 0);
        parcel.writeInt(this.skipCollapsed ? 1 : 0);
    }

    /**
     * Takes a snapshot of the behavior's current values; later changes to the behavior do not
     * change this object.
     */
    public BottomSheetSavedState(android.view.AbsSavedState superState, BottomSheetBehavior behavior) {
        super(superState);
        this.state = behavior.getState();
        this.peekHeight = behavior.getPeekHeight();
        this.fitToContents = behavior.isFitToContents();
        this.hideable = behavior.isHideable();
        this.skipCollapsed = behavior.getSkipCollapsed();
    }
}
