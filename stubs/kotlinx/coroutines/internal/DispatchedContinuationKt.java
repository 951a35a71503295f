// Stand-in for kotlinx-coroutines-core internal symbols (kotlinx-coroutines is not on the class path, and its real
// class keeps these members private).
package kotlinx.coroutines.internal;

public final class DispatchedContinuationKt {
    /** Marks a claimed reusable continuation slot. */
    public static final Object REUSABLE_CLAIMED = new Object();
}
