// Stand-in for firebase-common lock holder (not served here).
package app.context;

public final class LockHolder {
    public static final Object LOCK = new Object();
}
