// Stand-in for an OpenCensus / gRPC carrier type, under the name the shrunk piece uses: no public type of opencensus-
// api (on the class path) or grpc-api (there only at run time) is known to fit it.
package carrier;

public interface Carrier {
}
