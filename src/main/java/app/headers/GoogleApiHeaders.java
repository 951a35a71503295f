package app.headers;

import app.metadata.Marshallers;
import app.metadata.Headers;
import app.values.AsciiMarshaller;

/**
 * Registers the HTTP headers common to Google APIs.
 */
public abstract class GoogleApiHeaders {
  public static final int NONE = 0;

  static {
    // Runs once when the class is initialized; each header is added with the shared default logger
    // value.
    AsciiMarshaller loggerValue = Marshallers.ASCII_STRING_MARSHALLER;
    Headers.keyOf("x-goog-api-client", loggerValue);
    Headers.keyOf("google-cloud-resource-prefix", loggerValue);
    Headers.keyOf("x-goog-request-params", loggerValue);
  }
}
