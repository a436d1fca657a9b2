// Stand-in for Google Mobile Ads (not served here, an ad service): only what VideoPlayActivity calls.
// There is no ad network here, so a load never brings an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner slot: with no ad network, its load shows nothing. */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing; the real view fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
