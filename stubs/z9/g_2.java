// Stand-in for kotlinx-coroutines-core internal symbols (not served here).
package z9;

public final class g_2 {
    /** Marks a claimed reusable continuation slot. */
    public static final Object b = new Object();
}
