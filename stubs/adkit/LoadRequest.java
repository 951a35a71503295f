// Stand-in for Google Mobile Ads (not served here): an ad request (AdRequest).
package adkit;

import common.RequestBuilder;

public class LoadRequest {
    public LoadRequest(RequestBuilder builder) {
    }
}
