// Stand-in for Google Mobile Ads (not served here): the wrapper of a native loader's ad listener.
package client;

import com.google.android.gms.ads.AdListener;

public class AdListenerWrapper {
    public final AdListener listener;

    public AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }
}
