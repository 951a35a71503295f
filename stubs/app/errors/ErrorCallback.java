// Stand-in for a library error callback: the shrunk pieces name it, and no library on this project's class path has it.
package app.errors;

public interface ErrorCallback {
    void onError(Throwable throwable);
}
