// Stand-in for gRPC Metadata.ASCII_STRING_MARSHALLER: grpc-api reaches this project's class path only at run time
// (through google-http-client), so code can't compile against it.
package app.metadata;

import app.values.AsciiMarshaller;

public final class Marshallers {
    public static final AsciiMarshaller ASCII_STRING_MARSHALLER = new AsciiMarshaller() {
    };
}
