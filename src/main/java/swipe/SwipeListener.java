/*
 * A single-method interface, so a lambda can implement it.
 */
package swipe;

/** Told by the swipe view which page (0, 1 or 2) it settled on after a swipe. */
public interface SwipeListener {
    void onViewChanged(int page);
}
