// Stand-in for an OpenCensus / gRPC object built over a carrier (not served here).
package carrier;

public class CarrierSource {
    public final Carrier carrier;

    public CarrierSource(Carrier carrier) {
        this.carrier = carrier;
    }
}
