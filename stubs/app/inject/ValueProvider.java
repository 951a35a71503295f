// Stand-in for javax.inject Provider as used by the ads and Firebase SDKs (not served here).
package app.inject;

public interface ValueProvider {
    Object get();
}
