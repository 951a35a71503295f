// Stand-in for Google Mobile Ads (not served here): the loader used when building one failed.
package client;

public class EmptyLoader {
}
