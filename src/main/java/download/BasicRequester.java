/*
 * Forwards a request to the listener's sendRequest with fixed timeouts of 3500 and 35000 and a
 * null fourth argument.
 */
package download;

import app.net.HttpRequestTask;

/**
 * The app's plain requester ("BasicPetHttp"): sends one request without a body
 * for a listener, with the timeouts of the app's house-ad requests.
 */
public final class BasicRequester {
    public final int connectTimeout = 3500;
    public final int readTimeout = 35000;

    public final void send(HttpRequestTask listener, String request) {
        listener.sendRequest(connectTimeout, readTimeout, request, null);
    }
}
