package app.headers;

import app.metadata.Marshallers;
import app.metadata.Headers;
import app.values.AsciiMarshaller;

public final class FirebaseLogHeaders {
  static {
    // Runs once, on first use of the class; all three headers share one logger value.
    AsciiMarshaller loggerValue = Marshallers.ASCII_STRING_MARSHALLER;
    // Register firebase headers.
    Headers.keyOf("x-firebase-client-log-type", loggerValue);
    Headers.keyOf("x-firebase-client", loggerValue);
    Headers.keyOf("x-firebase-gmpid", loggerValue);
  }
}
