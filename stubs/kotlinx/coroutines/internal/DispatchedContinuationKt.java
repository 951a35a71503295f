// Stand-in for kotlinx-coroutines-core internal symbols (not served here; the real one keeps these members private).
package kotlinx.coroutines.internal;

public final class DispatchedContinuationKt {
    /** Marks a claimed reusable continuation slot. */
    public static final Object REUSABLE_CLAIMED = new Object();
}
