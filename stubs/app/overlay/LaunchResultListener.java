// Stand-in for the Google Mobile Ads launch result listener (play-services-ads is on Maven Central, but not on this
// project's class path: no ad network can be reached here).
package app.overlay;

public interface LaunchResultListener {
    void onResultCode(int code);

    void onIntentLaunched(boolean launched);
}
