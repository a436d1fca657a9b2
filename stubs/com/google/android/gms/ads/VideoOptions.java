// Stand-in for Google Mobile Ads (not served here, an ad service): only what VideoPlayActivity calls.
// There is no ad network here, so a load never brings an ad.
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
