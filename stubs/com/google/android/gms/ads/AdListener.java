// Stand-in for Google Mobile Ads (not served here, an ad service): only what VideoPlayActivity calls.
// There is no ad network here, so a load never brings an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
