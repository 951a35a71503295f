// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the interstitial ad (InterstitialAd). A load always succeeds; show puts up a plain
// placeholder screen with the text "Ad" until it is closed.
package interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import adkit.LoadRequest;
import com.google.android.gms.ads.AdLoadCallback;

public class FullScreenAd {
    public final String adUnitId;

    public FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The activity and request are ignored here, whereas Google Mobile Ads uses them to fetch an
     * ad; the callback is posted to the main looper, so it never runs before load returns.
     */
    public static void load(Activity activity, final String adUnitId, LoadRequest request, final AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new FullScreenAd(adUnitId));
            }
        });
    }

    public void show(Activity activity) {
        showPlaceholder(activity, null);
    }

    /** the placeholder full-screen ad; onClosed runs when it is dismissed */
    public static Dialog showPlaceholder(Activity activity, final Runnable onClosed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        dialog.setContentView(text);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onClosed != null) {
                    onClosed.run();
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
