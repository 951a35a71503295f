package app.headers;

import app.metadata.HeaderLogger;
import app.metadata.Headers;
import app.values.HeaderValue;

/**
 * Registers the HTTP headers common to Google APIs.
 */
public abstract class GoogleApiHeaders {
  public static final int NONE = 0;

  static {
    // Runs once when the class is initialized; each header is added with the shared default logger
    // value.
    HeaderValue loggerValue = HeaderLogger.defaultValue;
    Headers.add("x-goog-api-client", loggerValue);
    Headers.add("google-cloud-resource-prefix", loggerValue);
    Headers.add("x-goog-request-params", loggerValue);
  }
}
