package app.coroutine;

import com.google.android.gms.internal.ads.rk;

import j9.e_2;
import j9.i_2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * The context is fixed when the object is constructed. releaseIntercepted must run once the
 * interception is no longer needed.
 */
public abstract class ContinuationImpl extends BaseContinuation {
    public transient e_2 intercepted;
    public final i_2 context;

    public ContinuationImpl(e_2 completion) {
        // A null completion leaves the context null.
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    public final i_2 getContext() {
        i_2 ctx = context;
        t5.e_2.o(ctx);
        return ctx;
    }

    public ContinuationImpl(e_2 completion, i_2 context) {
        super(completion);
        this.context = context;
    }

    @Override
    public final void releaseIntercepted() {
        e_2 current = intercepted;
        // Nothing to release if it was never intercepted or was intercepted as itself.
        if (current != null && current != this) {
            i_2 ctx = context;
            t5.e_2.o(ctx);
            int interceptorKey = j9.f_2.n;
            j9.g_2 element = ctx.b(rk.O);
            t5.e_2.o(element);
            j9.f_2 interceptor = (j9.f_2) element;

            z9.f_2 dispatched = (z9.f_2) current;
            AtomicReferenceFieldUpdater updater;
            // wait while the reusable continuation slot is claimed
            do {
                updater = z9.f_2.A;
            } while (updater.get(dispatched) == z9.g_2.b);
            Object obj = updater.get(dispatched);
            x9.d_2 cancellable = obj instanceof x9.d_2 ? (x9.d_2) obj : null;
            if (cancellable != null) {
                cancellable.j();
            }
        }
        // Set on every call, even when nothing was released.
        intercepted = Sentinel.INSTANCE;
    }
}
