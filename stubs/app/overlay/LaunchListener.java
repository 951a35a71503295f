// Stand-in for the Google Mobile Ads launch listener (not served here).
package app.overlay;

public interface LaunchListener {
    void onLaunched();
}
