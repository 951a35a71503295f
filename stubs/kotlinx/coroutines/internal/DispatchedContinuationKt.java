// Stand-in for kotlinx-coroutines-core internal symbols (the served library keeps these members private, so they are not reachable by these names).
package z9;

public final class g_2 {
    /** Marks a claimed reusable continuation slot. */
    public static final Object b = new Object();
}
