// Stand-in for Google Mobile Ads (not served here): the wrapper that hands the activity to the ad
// SDK (ObjectWrapper of an Activity).
package wrap;

import android.app.Activity;

public class ActivityWrapper {
    public final Activity activity;

    public ActivityWrapper(Activity activity) {
        this.activity = activity;
    }
}
