// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): a banner size (AdSize); the adaptive size for a width is that width by 50 dp.
package adkit;

import android.content.Context;

public class BannerSize {
    public final int widthDp;
    public final int heightDp = 50;

    private BannerSize(int widthDp) {
        this.widthDp = widthDp;
    }

    /**
     * Ignores context, whereas AdSize derives adaptive banner heights from the screen.
     */
    public static BannerSize forWidth(Context context, int widthDp) {
        return new BannerSize(widthDp);
    }
}
