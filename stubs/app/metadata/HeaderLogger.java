// Stand-in for gRPC Metadata.ASCII_STRING_MARSHALLER (not served here).
package app.metadata;

import app.values.HeaderValue;

public final class HeaderLogger {
    public static final HeaderValue defaultValue = new HeaderValue() {
    };
}
