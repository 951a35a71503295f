// Stand-in for gRPC Metadata.AsciiMarshaller (not served here).
package app.values;

public interface HeaderValue {
}
