// Stand-in for gRPC Metadata.Key.of (not served here).
package app.metadata;

import java.util.Locale;

import app.values.HeaderValue;

public final class Headers {
    /** The header key: its name in lower case. */
    public static String add(String name, HeaderValue marshaller) {
        return name.toLowerCase(Locale.ROOT);
    }
}
