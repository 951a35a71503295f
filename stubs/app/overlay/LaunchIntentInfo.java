// Stand-in for the Google Mobile Ads launch data of an ad click (not served here).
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
