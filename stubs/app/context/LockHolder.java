// Stand-in for firebase-common lock holder (firebase-common is on Maven Central, but not on this project's class path,
// and the shrunk pieces use other names).
package app.context;

public final class LockHolder {
    public static final Object LOCK = new Object();
}
