// Stand-in for Google Mobile Ads (not served here): the ad request builder (AdRequest.Builder).
package common;

public class RequestBuilder {
    public RequestBuilder(int kind) {
    }
}
