/*
 * Checks how the player screen loads ads from stored preferences: the saved settings response, the
 * show-ads flag, and banner and native unit ids. Each case writes the preferences, opens the
 * activity on a fixed path, then reads the child count of the bottom banner container and the
 * visibility of the loading shimmer. One case feeds a hand-built content ad straight into
 * populateContentAdView to check how the ad view is filled.
 */
package draledor.videoeditor.videomaker.slideshow.photovideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import draledor.videoeditor.videomaker.slideshow.photovideomaker.R;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.common.PreferenceUtility;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityAdsTest {

    /**
     * Settings under the ProgressActivity key with show_ads "1" and a google list asking for one
     * Banner and one Native ad.
     */
    private static final String BANNER_AND_NATIVE = "{\"ProgressActivity\":{\"show_ads\":\"1\",\"google\":"
            + "[{\"ad_type\":\"Banner\"},{\"ad_type\":\"Native\"}]}}";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application context the activity is created in; the tests rely on the
     * activity reading these values during setup.
     */
    private final PreferenceUtility preferences = new PreferenceUtility(app);

    /**
     * Preferences are written before buildActivity because the ad decisions are settled during
     * setup; only the response and banner id vary, the native unit id is fixed.
     */
    private VideoPlayActivity open(String response, String bannerId) {
        preferences.setResponse(response);
        preferences.setAdmbBnr(bannerId);
        preferences.setAdmbNtv("native-unit");
        Intent intent = new Intent(app, VideoPlayActivity.class).putExtra(Intent.EXTRA_TEXT, "/sdcard/movie.mp4");
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    private static int banners(VideoPlayActivity activity) {
        // The bottom container holds an AdView once a banner is added, so a count of 0 means no
        // banner.
        return ((android.view.ViewGroup) activity.findViewById(R.id.bottomrelative)).getChildCount();
    }

    private static int shimmer(VideoPlayActivity activity) {
        return activity.findViewById(R.id.shimmerlayour).getVisibility();
    }

    @Test
    public void storedSettingsAddTheBannerAndTryTheNativeAd() {
        VideoPlayActivity activity = open(BANNER_AND_NATIVE, "banner-unit");
        // The show_ads value from the response is expected to be copied into the per-screen
        // preference.
        assertEquals("1", preferences.getScreenwise_showads());
        assertEquals(1, banners(activity));
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.bottomrelative)).getChildAt(0) instanceof AdView);
        // No ad network here: the native ad fails and the shimmer hides.
        assertEquals(View.GONE, shimmer(activity));
    }

    @Test
    public void aLoadedNativeAdFillsTheAdView() {
        VideoPlayActivity activity = open(BANNER_AND_NATIVE, "banner-unit");
        // Inflated without a parent, so it never joins the activity's layout; only its own child
        // views are checked.
        NativeContentAdView adView = (NativeContentAdView) activity.getLayoutInflater().inflate(R.layout.nativeads, null);
        Drawable picture = new ColorDrawable(0xff336699);
        // First pass has no logo; the second pass reuses the same view with a logo, so the hidden
        // logo from the first call must be shown again.
        activity.populateContentAdView(ad(picture, null), adView);
        assertEquals("Headline", ((TextView) adView.findViewById(R.id.contentad_headline)).getText().toString());
        assertEquals("Install", ((TextView) adView.findViewById(R.id.contentad_call_to_action)).getText().toString());
        assertEquals(picture, ((ImageView) adView.findViewById(R.id.contentad_image)).getDrawable());
        assertEquals(View.INVISIBLE, adView.findViewById(R.id.contentad_logo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_nativeadsload).getVisibility());

        activity.populateContentAdView(ad(picture, picture), adView);
        assertEquals(View.VISIBLE, adView.findViewById(R.id.contentad_logo).getVisibility());
        assertEquals(picture, ((ImageView) adView.findViewById(R.id.contentad_logo)).getDrawable());
    }

    /**
     * A fake content ad with fixed texts; getImages always holds the one picture, and getLogo
     * gives null when logo is null.
     */
    private static NativeContentAd ad(Drawable picture, Drawable logo) {
        return new NativeContentAd() {
            public CharSequence getHeadline() {
                return "Headline";
            }

            public CharSequence getBody() {
                return "Body";
            }

            public CharSequence getCallToAction() {
                return "Install";
            }

            public CharSequence getAdvertiser() {
                return "Advertiser";
            }

            public List<NativeAd.Image> getImages() {
                return Collections.singletonList(image(picture));
            }

            public NativeAd.Image getLogo() {
                return logo == null ? null : image(logo);
            }
        };
    }

    /**
     * Wraps a drawable as an ad image, exposed through getDrawable.
     */
    private static NativeAd.Image image(Drawable drawable) {
        return new NativeAd.Image() {
            public Drawable getDrawable() {
                return drawable;
            }
        };
    }

    @Test
    public void showAdsZeroOrAnUnreadableResponseLoadsNothing() {
        // With showads "0" stored, nothing loads even though the response asks for both ad types,
        // and the per-screen value stays empty.
        preferences.setShowads("0");
        VideoPlayActivity off = open(BANNER_AND_NATIVE, "banner-unit");
        assertEquals(0, banners(off));
        assertEquals(View.GONE, shimmer(off));
        assertEquals("", preferences.getScreenwise_showads());

        preferences.setShowads("1");
        // A response that is not JSON must load nothing and hide the shimmer rather than fail
        // setup.
        VideoPlayActivity unreadable = open("not json", "banner-unit");
        assertEquals(0, banners(unreadable));
        assertEquals(View.GONE, shimmer(unreadable));
    }

    @Test
    public void noBannerWithoutAnIdOrOffline() {
        // An empty banner id means no banner even when the settings ask for one.
        assertEquals(0, banners(open(BANNER_AND_NATIVE, "")));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // As the helper test shows, null active network info counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoPlayActivity offline = open(BANNER_AND_NATIVE, "banner-unit");
        assertEquals(0, banners(offline));
        // Offline, no native ad is asked for, so the shimmer stays.
        assertEquals(View.VISIBLE, shimmer(offline));
    }
}
