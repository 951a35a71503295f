package app.coroutine;

import j9.e_2;
import j9.i_2;
import j9.j_2;

public abstract class RestrictedContinuation extends BaseContinuation {
    public RestrictedContinuation(e_2 completion) {
        super(completion);
        // A null completion is accepted; otherwise the completion's context must be j_2.t.
        if (completion != null && completion.getContext() != j_2.t) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    @Override
    public final i_2 getContext() {
        // Always j_2.t, whatever the completion carries.
        return j_2.t;
    }
}
