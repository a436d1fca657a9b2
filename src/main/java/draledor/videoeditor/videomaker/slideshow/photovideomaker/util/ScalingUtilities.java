package draledor.videoeditor.videomaker.slideshow.photovideomaker.util;

import android.graphics.BitmapFactory;

public class ScalingUtilities {

    /**
     * The largest power of two that keeps both sides of the decoded image at least as large as
     * the requested ones.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Example: for 4000x3000 with a request of 1000x1000 the result is 2, giving 2000x1500. A
        // size of 4 would give 1000x750, which is below the requested height.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
