// Stand-in for kotlinx-coroutines-core CancellableContinuationImpl (not served here).
package x9;

public class d_2 {
    /** Detaches from the parent job; nothing to detach here. */
    public void j() {
    }
}
