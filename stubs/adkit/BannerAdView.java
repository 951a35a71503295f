// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the banner view (AdView). A load always succeeds with a plain placeholder (a text "Ad")
// and reports it to the ad listener; it never pays.
package adkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

public class BannerAdView extends FrameLayout {
    public String adUnitId;
    public AdListener adListener;
    public BannerSize adSize;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setAdSize(BannerSize size) {
        this.adSize = size;
    }

    /**
     * Needs no ad unit id and uses 50 dp for a missing size, whereas AdView.loadAd throws
     * IllegalStateException unless both are set.
     */
    public void load(LoadRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getChildCount() == 0) {
                    TextView placeholder = new TextView(getContext());
                    placeholder.setText("Ad");
                    placeholder.setGravity(Gravity.CENTER);
                    int height = (int) ((adSize != null ? adSize.heightDp : 50) * getResources().getDisplayMetrics().density);
                    addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        adListener = null;
    }
}
