// Stand-in for kotlinx-coroutines-core CancellableContinuationImpl (the served library keeps these members private, so they are not reachable by these names).
package x9;

public class d_2 {
    /** Detaches from the parent job; nothing to detach here. */
    public void j() {
    }
}
