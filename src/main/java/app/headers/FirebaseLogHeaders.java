package app.headers;

import app.metadata.HeaderLogger;
import app.metadata.Headers;
import app.values.HeaderValue;

public final class FirebaseLogHeaders {
  static {
    // Runs once, on first use of the class; all three headers share one logger value.
    HeaderValue loggerValue = HeaderLogger.defaultValue;
    // Register firebase headers.
    Headers.add("x-firebase-client-log-type", loggerValue);
    Headers.add("x-firebase-client", loggerValue);
    Headers.add("x-firebase-gmpid", loggerValue);
  }
}
