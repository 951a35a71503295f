package app.coroutine;

import j9.e_2;
import q9.c_2;
import q9.j_2;

public abstract class ContextSuspendLambda extends ContinuationImpl implements c_2 {
    public final int arity;

    @Override
    public final int a() {
        return arity;
    }

    public ContextSuspendLambda(e_2 completion) {
        super(completion);
        // Arity is always 2, while the context is taken from the completion.
        arity = 2;
    }

    @Override
    public final String toString() {
        // With a completion, the inherited rendering is used; without one, j_2.a renders the
        // lambda.
        if (completion != null) {
            return super.toString();
        }
        String rendered = j_2.a(this);
        t5.e_2.q(rendered, "renderLambdaToString(this)");
        return rendered;
    }
}
