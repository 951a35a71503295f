// Stand-in for Google Play Billing (not served here): the timeout of an acknowledge request.
package androidx.appcompat.widget;

public class j_2 implements Runnable {
    private final Object listener;

    public j_2(f2.c_2 client, Object listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((f2.b_2) listener).o(f2.v_2.timeout);
    }
}
