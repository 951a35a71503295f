// Stand-in for the Google Mobile Ads intent helpers (play-services-ads is on Maven Central, but not on this project's
// class path: no ad network can be reached here).
package app.adsupport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AdIntents {
    /** Opens uri for viewing; 5 when started. */
    public static int openUri(Context context, Uri uri) {
        launch(context, new Intent(Intent.ACTION_VIEW, uri));
        return 5;
    }

    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /** Nothing to add here. */
    public static void prepareIntent(Context context, Intent intent) {
    }
}
