// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the empty loader that a FallbackLoader wraps when building a loader failed.
package client;

public class EmptyLoader {
}
