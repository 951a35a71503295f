// Stand-in for gRPC Context's thread-local storage (not served here).
package tracing;

public final class ContextStorage {
    public static final ThreadLocal<TraceContext> localContext = new ThreadLocal<>();
}
