// Stand-in for a Firebase fetch callback (Firebase is on Maven Central, but not on this project's class path, and the
// shrunk pieces use other names and signatures): told when a fetch of a model ends, and asked whether a failed one is
// retried.
package app.fetch;

public interface FetchCallback {
    void onFetchComplete(FetchModel model, boolean success);

    boolean isRetryable(FetchModel model);
}
