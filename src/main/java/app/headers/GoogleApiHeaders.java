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
    // Runs once when the class is initialized; each header key is made with the shared ASCII string
    // marshaller.
    AsciiMarshaller marshaller = Marshallers.ASCII_STRING_MARSHALLER;
    Headers.keyOf("x-goog-api-client", marshaller);
    Headers.keyOf("google-cloud-resource-prefix", marshaller);
    Headers.keyOf("x-goog-request-params", marshaller);
  }
}
