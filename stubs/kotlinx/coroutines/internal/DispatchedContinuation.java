// Stand-in for kotlinx-coroutines-core DispatchedContinuation: only its reusable-continuation slot (kotlinx-coroutines
// is not on the class path, and its real class keeps these members private).
package kotlinx.coroutines.internal;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class DispatchedContinuation {
    public volatile Object reusableContinuation;
    public static final AtomicReferenceFieldUpdater REUSABLE_CONTINUATION = AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation.class, Object.class, "reusableContinuation");
}
