// Stand-in for javax.inject Provider as used by the ads and Firebase SDKs: javax.inject is on Maven Central, but on
// this project's class path only for the tests (through Robolectric).
package app.inject;

public interface ValueProvider {
    Object get();
}
