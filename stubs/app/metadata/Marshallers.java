// Stand-in for gRPC Metadata.ASCII_STRING_MARSHALLER: grpc-api reaches this project's class path only at run time (through google-http-client), so code can't compile against it.
package app.metadata;

import app.values.HeaderValue;

public final class HeaderLogger {
    public static final HeaderValue defaultValue = new HeaderValue() {
    };
}
