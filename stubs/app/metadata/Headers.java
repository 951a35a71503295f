// Stand-in for gRPC Metadata.Key.of: grpc-api reaches this project's class path only at run time (through google-http-
// client), so code can't compile against it.
package app.metadata;

import java.util.Locale;

import app.values.AsciiMarshaller;

public final class Headers {
    /** The header key: its name in lower case. */
    public static String keyOf(String name, AsciiMarshaller marshaller) {
        // Only lower-cases here; gRPC Metadata.Key.of also rejects illegal characters and, for
        // ASCII keys, names ending in -bin.
        return name.toLowerCase(Locale.ROOT);
    }
}
