// Stand-in for kotlinx-coroutines-core CancellableContinuationImpl (kotlinx-coroutines is not on the class path, and
// its real class keeps these members private).
package kotlinx.coroutines;

public class CancellableContinuationImpl {
    /** Detaches from the parent job; nothing to detach here. */
    public void detachChild() {
    }
}
