/*
 * Paints the given activity's navigation bar black, skipping versions below Lollipop, where that
 * window call is unavailable.
 */
package draledor.videoeditor.videomaker.slideshow.photovideomaker.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

public class Utils {

    public static void setNavigationbarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }
}
