// Stand-in for Google Play Billing (not served here): the timeout of a consume request.
package f0;

public class a_2 implements Runnable {
    private final Object listener;
    private final f2.a_2 params;

    public a_2(f2.c_2 client, Object listener, f2.a_2 params, int kind, int unused) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        ((f2.k_2) listener).q(f2.v_2.timeout, params.b);
    }
}
