// Stand-in for the Google Mobile Ads launch listener (play-services-ads is on Maven Central, but not on this project's
// class path: no ad network can be reached here).
package app.overlay;

public interface LaunchListener {
    void onLaunched();
}
