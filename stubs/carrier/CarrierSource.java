// Stand-in for an OpenCensus / gRPC object built over a carrier, under the name the shrunk piece uses: no public type
// of opencensus-api (on the class path) or grpc-api (there only at run time) is known to fit it.
package carrier;

public class CarrierSource {
    public final Carrier carrier;

    public CarrierSource(Carrier carrier) {
        this.carrier = carrier;
    }
}
