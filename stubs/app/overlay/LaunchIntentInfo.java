// Stand-in for the Google Mobile Ads launch data of an ad click (play-services-ads is on Maven Central, but not on this
// project's class path: no ad network can be reached here).
package app.overlay;

import android.content.Intent;

public class LaunchIntentInfo {
    public Intent intent;
    public boolean customLaunch;
    public String url;
    public String mimeType;
    public String packageName;
    /** "package/class" */
    public String className;
    /** decimal intent flags */
    public String intentFlags;
}
