// Stand-in for Google Mobile Ads (not served here): the rewarded ad's content callback; t is the
// reward listener.
package com.google.android.gms.internal.ads;

import adkit.AdCallback;

public class bq {
    public AdCallback t;
}
