// Stand-in for the Google Mobile Ads launch result listener (not served here).
package app.overlay;

public interface LaunchResultListener {
    void onResultCode(int code);

    void onIntentLaunched(boolean launched);
}
