/*
 * A suspend lambda base that runs in its completion's context. It extends ContinuationImpl, which
 * takes the context from the completion, and reports a fixed arity of two through FunctionBase.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class ContextSuspendLambda extends ContinuationImpl implements FunctionBase {
    public final int arity;

    @Override
    public final int getArity() {
        return arity;
    }

    public ContextSuspendLambda(Continuation completion) {
        super(completion);
        // Every instance reports two through getArity, whatever lambda the subclass implements.
        arity = 2;
    }

    @Override
    public final String toString() {
        // With a completion, the inherited rendering is used; without one, Reflection renders the
        // lambda.
        if (getCompletion() != null) {
            return super.toString();
        }
        String rendered = Reflection.renderLambdaToString(this);
        Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(this)");
        return rendered;
    }
}
