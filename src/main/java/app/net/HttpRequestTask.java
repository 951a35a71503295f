/*
 * Each sendRequest call runs one HTTP request on a new background thread and reports progress
 * through onHttpResult. The thread parses "METHOD url", opens the connection, sends an optional
 * UTF-8 JSON body, gathers status and headers, and reads the whole body into data and response.
 * Results live in volatile fields shared with the caller, so start a new request only after the
 * previous one reached 5 or a negative state.
 */
package app.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.logging.ErrorLogger;

/**
 * The app's HTTP client ("BasicPetHttp") and the base of its listeners ("ListenerPetHttp").
 * sendRequest runs one request on its own thread over HttpURLConnection and returns at once;
 * progress reaches onHttpResult: 1 connecting, 2 sent, 3 headers read, 5 done (answer in
 * getHeaders, getResponse and data). A failure ends the request with a negative state:
 * -1 request not understood, -2 host unknown or connection refused, -3 timeout, -4 other error.
 */
public class HttpRequestTask {

    /** the raw bytes of the last answer */
    public volatile byte[] data;
    public volatile Map<String, String> headers;
    public volatile String response;
    public volatile int statusCode;

    /** the request's state; listeners override it */
    public void onHttpResult(int state) {
    }

    /**
     * request is "METHOD url" ("GET https://host/path"); body, when not null, is sent as UTF-8.
     */
    public final void sendRequest(final int connectTimeout, final int readTimeout, final String request, final String body) {
        // Clearing before the thread starts means readers never see the previous answer while the
        // new one runs. statusCode stays -1 until a response code is read.
        data = null;
        headers = null;
        response = null;
        statusCode = -1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // onHttpResult therefore always runs on the BasicPetHttp thread, never on the
                // caller's. Listeners that touch views must switch threads themselves.
                report(execute(connectTimeout, readTimeout, request, body));
            }
        }, "BasicPetHttp").start();
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    public final String getResponse() {
        return response;
    }

    private int execute(int connectTimeout, int readTimeout, String request, String body) {
        HttpURLConnection connection = null;
        try {
            int space = request == null ? -1 : request.indexOf(' ');
            // A null request, a request with no space or one with a leading space gives -1 without
            // logging; for example, "GET" alone.
            if (space < 1) {
                return -1;
            }
            String method = request.substring(0, space).trim();
            URL url;
            try {
                url = new URL(request.substring(space + 1).trim());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(method);
            } catch (Exception e) {
                ErrorLogger.log("Error_MLG.Net->BasicPetHttp:Peticion", Log.getStackTraceString(e));
                return -1;
            }
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setUseCaches(false);
            report(1);
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The fixed length is the encoded byte count, not the character count, so
                // multi-byte text is sized correctly.
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            } else {
                connection.connect();
            }
            report(2);
            statusCode = connection.getResponseCode();
            Map<String, String> received = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                // The status line arrives under a null key and is skipped. Repeated headers are
                // joined with commas, and lookups ignore case.
                if (entry.getKey() != null && entry.getValue() != null) {
                    received.put(entry.getKey(), String.join(",", entry.getValue()));
                }
            }
            headers = received;
            report(3);
            // Status 400 and above is read from the error stream, which can be null. In that case
            // data is an empty array and response is empty text.
            InputStream in = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] chunk = new byte[8192];
                    int n;
                    while ((n = stream.read(chunk)) != -1) {
                        buffer.write(chunk, 0, n);
                    }
                }
            }
            data = buffer.toByteArray();
            response = new String(data, StandardCharsets.UTF_8);
            return 5;
        } catch (SocketTimeoutException e) {
            // Timeouts and unreachable hosts return their codes without logging. Only unexpected
            // exceptions are logged, as -4.
            return -3;
        } catch (ConnectException | UnknownHostException e) {
            return -2;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG.Net->BasicPetHttp:EnvPeticion", Log.getStackTraceString(e));
            return -4;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void report(int state) {
        try {
            // A listener exception is logged and swallowed, so it cannot stop the request or end
            // the thread.
            onHttpResult(state);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG.Net->BasicPetHttp:ListenerPetHttp", Log.getStackTraceString(e));
        }
    }
}
