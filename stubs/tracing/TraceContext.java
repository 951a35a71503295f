// Stand-in for gRPC Context (not served here).
package tracing;

public class TraceContext {
    public static final TraceContext root = new TraceContext();
}
