// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the ad request builder (AdRequest.Builder).
package common;

public class RequestBuilder {
    public RequestBuilder(int kind) {
    }
}
