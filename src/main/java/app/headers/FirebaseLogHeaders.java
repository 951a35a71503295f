package app.headers;

import app.metadata.Marshallers;
import app.metadata.Headers;
import app.values.AsciiMarshaller;

public final class FirebaseLogHeaders {
  static {
    // Runs once, on first use of the class; all three header keys share one ASCII string marshaller.
    AsciiMarshaller marshaller = Marshallers.ASCII_STRING_MARSHALLER;
    // Register firebase headers.
    Headers.keyOf("x-firebase-client-log-type", marshaller);
    Headers.keyOf("x-firebase-client", marshaller);
    Headers.keyOf("x-firebase-gmpid", marshaller);
  }
}
