/*
 * A single process-wide volatile flag, so a write made on one thread is seen by reads on other
 * threads.
 */
package download;

/**
 * The app's static busy flag: busy stays true while a request whose listener is
 * HttpResponseListener of a kind other than 0-3 waits for its answer.
 */
public final class HttpBusyFlag {
    public static volatile boolean busy;
}
