// Stand-in for Google Mobile Ads (not served here): the rewarded ad to show. b0 puts up the
// placeholder screen ("Ad"); once it is closed the reward is reported to the reward listener.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import interstitial.FullScreenAd;
import wrap.ActivityWrapper;

public class np {
    private bq callback;

    public void V2(bq callback) throws RemoteException {
        this.callback = callback;
    }

    public void b0(ActivityWrapper wrapper) throws RemoteException {
        final bq shown = callback;
        FullScreenAd.showPlaceholder(wrapper.activity, new Runnable() {
            @Override
            public void run() {
                if (shown != null && shown.t != null) {
                    shown.t.onAdEvent();
                }
            }
        });
    }
}
