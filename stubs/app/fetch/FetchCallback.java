// Stand-in for a Firebase fetch callback (not served here): told when a fetch of a model ends, and asked whether a failed one is retried.
package app.fetch;

public interface FetchCallback {
    void onFetchComplete(FetchModel model, boolean success);

    boolean isRetryable(FetchModel model);
}
