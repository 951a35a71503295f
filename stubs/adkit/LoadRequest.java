// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): an ad request (AdRequest).
package adkit;

import common.RequestBuilder;

public class LoadRequest {
    /**
     * Keeps none of the builder's settings.
     */
    public LoadRequest(RequestBuilder builder) {
    }
}
