// Stand-in for Google Mobile Ads (not served here): the loader used when building one failed;
// it loads nothing.
package client;

public class FallbackLoader {
    public FallbackLoader(EmptyLoader loader) {
    }
}
