// Stand-in for gRPC Context's thread-local storage (ThreadLocalContextStorage.localContext): grpc-api reaches this
// project's class path only at run time (through google-http-client), and keeps that class and field package-private.
package tracing;

public final class ContextStorage {
    public static final ThreadLocal<TraceContext> localContext = new ThreadLocal<>();
}
