/*
 * Drives the player screen through its controls: an inline view and a fullscreen view play the
 * same file, two seek bars and several duration labels follow playback, completion reloads both
 * views, back chooses between finishing and reopening the creation list, and share buttons build
 * chooser intents. Each test opens the activity on a temporary file, then marks both video views
 * prepared with a 65 s duration by calling their prepared listeners directly. Clicks go through
 * performClick on view ids, and time moves by idling the main looper.
 */
package draledor.videoeditor.videomaker.slideshow.photovideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import draledor.videoeditor.videomaker.slideshow.photovideomaker.R;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.view.MyVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File video;

    @Before
    public void writeVideo() throws Exception {
        // The "video" holds a PNG frame, which Glide decodes as the thumbnail.
        video = folder.newFile("movie.mp4");
        // Any size works here; the thumbnail test only checks that some drawable appears.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", video);
    }

    /**
     * A null fromVideo leaves the extra out so the activity's default applies; the back test shows
     * that default reopens the creation list, while false does not.
     */
    private VideoPlayActivity open(Boolean fromVideo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, video.getPath());
        if (fromVideo != null) {
            intent.putExtra("EXTRA_FROM_VIDEO", fromVideo);
        }
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Both views report a 65 s video as prepared.
        for (MyVideoView view : new MyVideoView[]{activity.mainVideoView, activity.secondVideoView}) {
            // Duration is set before onPrepared because the labels and seek bar maxima are filled
            // there: 65000 ms shows as 01:05.
            shadowOf(view).setDuration(65000);
            // The null player only works as long as the prepared listener ignores its argument.
            shadowOf(view).getOnPreparedListener().onPrepared(null);
        }
        return activity;
    }

    private static String text(VideoPlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(VideoPlayActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Advances the main looper's clock, running posted and delayed tasks such as the periodic
     * position updates.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensTheVideoInBothViewsWithThumbnailAndDurations() throws Exception {
        VideoPlayActivity activity = open(null);
        assertEquals(video.getPath(), shadowOf(activity.mainVideoView).getVideoPath());
        assertEquals(video.getPath(), shadowOf(activity.secondVideoView).getVideoPath());
        assertEquals("01:05", text(activity, R.id.tvDuration));
        assertEquals("01:05", text(activity, R.id.tv_video_duration));
        assertEquals(65000, activity.videoSeekBar.getMax());
        assertEquals(65000, activity.progressSeekBar.getMax());
        // The thumbnail arrives off the main thread, so this polls up to 200 times at 25 ms, about
        // 5 s, idling the looper to deliver the result.
        for (int i = 0; i < 200 && activity.thumbImageView.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(activity.thumbImageView.getDrawable());
    }

    @Test
    public void smallViewPlaysAndPausesAndTheLabelsFollow() {
        VideoPlayActivity activity = open(null);
        // Starting playback through iv_play is what hides the thumbnail cover over the small view.
        click(activity, R.id.iv_play);
        assertTrue(activity.secondVideoView.isPlaying());
        assertEquals(View.GONE, activity.thumbContainer.getVisibility());

        activity.secondVideoView.seekTo(3000);
        // 100 ms of looper time is enough for one update to copy the 3000 ms position into both
        // labels and both bars.
        idle(100);
        assertEquals("00:03", text(activity, R.id.tvDuration1));
        assertEquals("00:03", text(activity, R.id.tv_video_duration));
        assertEquals(3000, activity.videoSeekBar.getProgress());
        assertEquals(3000, activity.progressSeekBar.getProgress());

        // video_view is the small view's tap target; while playing, a tap pauses it and brings the
        // play button back.
        click(activity, R.id.video_view);
        assertFalse(activity.secondVideoView.isPlaying());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        activity.secondVideoView.seekTo(9000);
        // Updates must stop while paused: after moving to 9000 and idling 300 ms, the label still
        // shows the 00:03 pause point.
        idle(300);
        assertEquals("00:03", text(activity, R.id.tv_video_duration));
    }

    @Test
    public void bothSeekBarsMovePlayback() {
        VideoPlayActivity activity = open(null);
        // videoSeekBar moves the main view and progressSeekBar moves the second view.
        seek(activity.videoSeekBar, 30000);
        assertEquals(30000, activity.mainVideoView.getCurrentPosition());
        seek(activity.progressSeekBar, 12000);
        assertEquals(12000, activity.secondVideoView.getCurrentPosition());
    }

    private static void seek(SeekBar seekBar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Progress is set between the touch callbacks as a drag would, so a listener acting on
        // onStopTrackingTouch sees the final value.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(progress);
        listener.onStopTrackingTouch(seekBar);
    }

    @Test
    public void fullscreenCarriesThePositionBothWays() {
        VideoPlayActivity activity = open(null);
        // The small view is started first so the test can see that entering fullscreen pauses it.
        click(activity, R.id.list_item_video_clicker_small);
        activity.secondVideoView.seekTo(5000);

        // Entering fullscreen detaches the small view, attaches the main view to the fullscreen
        // container and carries the 5000 ms position over.
        click(activity, R.id.iv_fullscreen);
        assertEquals(View.VISIBLE, activity.fullVideoPlayLayout.getVisibility());
        assertNull(activity.secondVideoView.getParent());
        assertSame(activity.fullVideoContainer, activity.mainVideoView.getParent());
        assertEquals(5000, activity.mainVideoView.getCurrentPosition());
        assertFalse(activity.secondVideoView.isPlaying());
        click(activity, R.id.list_item_video_clicker);
        assertTrue(activity.mainVideoView.isPlaying());
        click(activity, R.id.videoView);
        assertFalse(activity.mainVideoView.isPlaying());

        activity.mainVideoView.seekTo(8000);
        // Leaving fullscreen reverses the swap: the small view returns to its container at 8000 ms
        // and resumes playing.
        click(activity, R.id.iv_exitfullscreen);
        assertEquals(View.GONE, activity.fullVideoPlayLayout.getVisibility());
        assertNull(activity.mainVideoView.getParent());
        assertSame(activity.videoViewContainer, activity.secondVideoView.getParent());
        assertEquals(8000, activity.secondVideoView.getCurrentPosition());
        assertTrue(activity.secondVideoView.isPlaying());

        click(activity, R.id.iv_fullscreen);
        assertSame(activity.fullVideoContainer, activity.mainVideoView.getParent());
        // Paused via ivPlayPause, back must leave fullscreen rather than finish, still carrying
        // the 11000 ms position.
        click(activity, R.id.ivPlayPause);
        activity.mainVideoView.seekTo(11000);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.fullVideoPlayLayout.getVisibility());
        assertEquals(11000, activity.secondVideoView.getCurrentPosition());
    }

    @Test
    public void completionShowsTheFullDurationAndReloadsBothViews() {
        VideoPlayActivity activity = open(null);
        click(activity, R.id.iv_play);
        // complete() hands the listener a player whose duration is 65000 ms, so all three labels
        // must read 01:05 and both views reload the file.
        complete(activity.secondVideoView);
        assertEquals("01:05", text(activity, R.id.tvDuration1));
        assertEquals("01:05", text(activity, R.id.tv_video_duration));
        assertEquals("01:05", text(activity, R.id.tvDuration));
        assertEquals(video.getPath(), shadowOf(activity.mainVideoView).getVideoURIString());
        assertEquals(video.getPath(), shadowOf(activity.secondVideoView).getVideoURIString());
        assertEquals(View.VISIBLE, activity.thumbContainer.getVisibility());
    }

    @Test
    public void leavingFullscreenAfterCompletionBringsBothViewsBack() {
        // Completion while fullscreen, and again while inline, must not break the view swap in
        // either direction, including leaving fullscreen by back.
        VideoPlayActivity activity = open(null);
        click(activity, R.id.iv_fullscreen);
        complete(activity.mainVideoView);
        click(activity, R.id.iv_exitfullscreen);
        assertSame(activity.videoViewContainer, activity.secondVideoView.getParent());

        complete(activity.secondVideoView);
        click(activity, R.id.iv_fullscreen);
        assertSame(activity.fullVideoContainer, activity.mainVideoView.getParent());
        complete(activity.mainVideoView);
        activity.onBackPressed();
        assertSame(activity.videoViewContainer, activity.secondVideoView.getParent());
        assertFalse(activity.isFinishing());
    }

    private static void complete(MyVideoView view) {
        // Only getDuration is overridden, returning the 65000 ms the completion handler is
        // expected to show.
        MediaPlayer player = new MediaPlayer() {
            @Override
            public int getDuration() {
                return 65000;
            }
        };
        shadowOf(view).getOnCompletionListener().onCompletion(player);
    }

    @Test
    public void backOpensTheCreationListUnlessOpenedFromIt() {
        VideoPlayActivity activity = open(null);
        click(activity, R.id.iv_play);
        activity.secondVideoView.seekTo(4000);
        // iv_back stops playback, leaving the shadow state PAUSE at position 0, then starts the
        // creation list in a new task and finishes.
        click(activity, R.id.iv_back);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(activity.secondVideoView).getCurrentVideoState());
        assertEquals(0, activity.secondVideoView.getCurrentPosition());
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), list.getComponent().getClassName());
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());

        // With the extra false, as the creation list sends it, back only finishes.
        VideoPlayActivity fromList = open(false);
        fromList.onBackPressed();
        assertNull(shadowOf(fromList).getNextStartedActivity());
        assertTrue(fromList.isFinishing());
    }

    @Test
    public void sharesToAnInstalledAppOrAsksToInstallIt() {
        // Registers a fake installed package so that this share button finds its target.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        VideoPlayActivity activity = open(null);

        click(activity, R.id.imgWhatsApp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real share intent in EXTRA_INTENT; it is aimed at the installed
        // package and carries a file Uri of the video.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // This button's package is not installed, so nothing starts and a toast asks for the
        // install.
        click(activity, R.id.imgFacebook);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please install Facebook", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToAnyAppIgnoresASecondTapWithinASecond() {
        VideoPlayActivity activity = open(null);
        // Idling 2 s first keeps the first tap clear of the one-second guard.
        idle(2000);
        click(activity, R.id.imgShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(share.getPackage());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // 500 ms after the first tap the second is ignored; 600 ms more makes 1100 ms, past the
        // guard, so the third tap opens a chooser.
        idle(500);
        click(activity, R.id.imgShare);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(600);
        click(activity, R.id.imgShare);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
