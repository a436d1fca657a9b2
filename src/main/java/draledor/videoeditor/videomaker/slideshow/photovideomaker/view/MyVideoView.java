/*
 * A VideoView that reports each start and pause to one optional listener, after the base class has
 * acted, so callers can update play controls.
 */
package draledor.videoeditor.videomaker.slideshow.photovideomaker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

    private PlayPauseListner listener;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListner(PlayPauseListner listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    /**
     * Callbacks fire on every start or pause call, even one that changes nothing, such as pausing
     * an already paused view.
     */
    public interface PlayPauseListner {
        void onVideoPause();

        void onVideoPlay();
    }
}
