/*
 * Covers two helpers: NetworkConfig, which reports a connection from the active network info, and
 * DialogUtility, which shows a non-cancelable loading dialog with a transparent window background
 * and a progress bar, hides it, and shows toasts.
 */
package draledor.videoeditor.videomaker.slideshow.photovideomaker.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import draledor.videoeditor.videomaker.slideshow.photovideomaker.activity.MyCreationActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void networkIsOnWithWifiOrMobileData() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkConfig networkConfig = new NetworkConfig(app);
        // Wifi and mobile data both count as connected; the same NetworkConfig instance gives
        // different answers as the network changes, so it reads the network on each call.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            assertTrue(networkConfig.isNetwork());
        }
        // No active network info at all counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(networkConfig.isNetwork());
    }

    @Test
    public void loadingDialogShowsAndHidesAndToastsShow() {
        // The dialog needs a live activity window; the creation list builds from a bare intent.
        Activity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        DialogUtility dialogUtility = new DialogUtility(activity);
        dialogUtility.showLoadingDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The content frame's first child is the dialog's layout, whose first child must be the
        // ProgressBar.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
        TypedValue background = new TypedValue();
        // Resolving windowBackground through the dialog's own theme reveals the style the dialog
        // was built with.
        dialog.getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(android.R.color.transparent, background.resourceId);

        dialogUtility.hideLoadingDialog();
        assertFalse(dialog.isShowing());
        dialogUtility.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
