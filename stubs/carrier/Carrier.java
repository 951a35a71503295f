// Stand-in for an OpenCensus / gRPC carrier type (not served here).
package carrier;

public interface Carrier {
}
