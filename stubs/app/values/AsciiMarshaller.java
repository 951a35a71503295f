// Stand-in for gRPC Metadata.AsciiMarshaller: grpc-api reaches this project's class path only at run time (through
// google-http-client), so code can't compile against it.
package app.values;

public interface AsciiMarshaller {
}
