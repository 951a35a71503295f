// Stand-in for kotlinx-coroutines-core CancellableContinuationImpl (not served here; the real one keeps these members private).
package kotlinx.coroutines;

public class CancellableContinuationImpl {
    /** Detaches from the parent job; nothing to detach here. */
    public void detachChild() {
    }
}
