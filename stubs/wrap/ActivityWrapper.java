// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the wrapper that hands the activity to the ad SDK (ObjectWrapper of an Activity).
package wrap;

import android.app.Activity;

public class ActivityWrapper {
    public final Activity activity;

    public ActivityWrapper(Activity activity) {
        this.activity = activity;
    }
}
