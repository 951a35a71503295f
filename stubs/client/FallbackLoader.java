// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the loader used when building one failed; it loads nothing.
package client;

public class FallbackLoader {
    public FallbackLoader(EmptyLoader loader) {
    }
}
