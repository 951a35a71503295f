// Stand-in for a library error callback (not served here).
package app.errors;

public interface ErrorCallback {
    void onError(Throwable throwable);
}
