package tracking;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's usage-statistics service ("seguiAnalyticsApp"), which is not served
 * here: it sends nothing and records what the app reports, in order, in events
 * ("summary:<text>", "stop", "release").
 */
public final class Analytics {

    public static final List<String> events = new ArrayList<>();

    public final String appName;
    public final String appVersion;

    public Analytics(Activity activity, String appName, String appVersion) {
        this.appName = appName;
        this.appVersion = appVersion;
    }

    private static void record(String event) {
        synchronized (events) {
            events.add(event);
        }
    }

    public void sendSummary(String summary) {
        record("summary:" + summary);
    }

    public void stop() {
        record("stop");
    }

    public void release() {
        record("release");
    }
}
