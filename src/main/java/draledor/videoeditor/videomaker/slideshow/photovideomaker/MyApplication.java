/*
 * Keeps the running Application in a static field, set in onCreate, and holds a mutable 720 by 720
 * output video size.
 */
package draledor.videoeditor.videomaker.slideshow.photovideomaker;

import android.app.Application;

public class MyApplication extends Application {

    public static int VIDEO_WIDTH = 720;
    public static int VIDEO_HEIGHT = 720;

    private static MyApplication instance;

    /**
     * Returns null until the system has called onCreate on this application.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
