// Stand-in for kotlinx-coroutines-core DispatchedContinuation: only its reusable-continuation slot (the served library keeps these members private, so they are not reachable by these names).
package z9;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class f_2 {
    public volatile Object reusableContinuation;
    public static final AtomicReferenceFieldUpdater A = AtomicReferenceFieldUpdater.newUpdater(f_2.class, Object.class, "reusableContinuation");
}
