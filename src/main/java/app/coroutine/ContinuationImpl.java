/*
 * A continuation base that keeps a coroutine context and the continuation produced by
 * interception. The one-argument constructor takes the context from the completion, and getContext
 * requires it to be non-null. releaseIntercepted spins while the dispatched continuation's
 * reusable slot is claimed. It then detaches any cancellable continuation found there and marks
 * the field completed.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class ContinuationImpl extends BaseContinuationImpl {
    public transient Continuation intercepted;
    public final CoroutineContext context;

    public ContinuationImpl(Continuation completion) {
        // A null completion leaves the context null, so a later getContext fails its null check.
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    public final CoroutineContext getContext() {
        CoroutineContext ctx = context;
        Intrinsics.checkNotNull(ctx);
        return ctx;
    }

    public ContinuationImpl(Continuation completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }

    @Override
    public final void releaseIntercepted() {
        Continuation current = intercepted;
        // Nothing is released when the field is null or holds this continuation itself.
        if (current != null && current != this) {
            CoroutineContext ctx = context;
            Intrinsics.checkNotNull(ctx);
            CoroutineContext.Element element = ctx.get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(element);
            ContinuationInterceptor interceptor = (ContinuationInterceptor) element;

            // The cast assumes the intercepted continuation is a DispatchedContinuation, and any
            // other type throws ClassCastException.
            DispatchedContinuation dispatched = (DispatchedContinuation) current;
            AtomicReferenceFieldUpdater updater;
            // wait while the reusable continuation slot is claimed
            do {
                updater = DispatchedContinuation.REUSABLE_CONTINUATION;
            } while (updater.get(dispatched) == DispatchedContinuationKt.REUSABLE_CLAIMED);
            Object obj = updater.get(dispatched);
            // Only a CancellableContinuationImpl in the slot is detached; any other value is left
            // alone.
            CancellableContinuationImpl cancellable = obj instanceof CancellableContinuationImpl ? (CancellableContinuationImpl) obj : null;
            if (cancellable != null) {
                cancellable.detachChild();
            }
        }
        // Set on every path, including when nothing was released.
        intercepted = CompletedContinuation.INSTANCE;
    }
}
