// Stand-in for gRPC Context: grpc-api reaches this project's class path only at run time (through google-http-client),
// so code can't compile against it.
package tracing;

public class TraceContext {
    public static final TraceContext root = new TraceContext();
}
