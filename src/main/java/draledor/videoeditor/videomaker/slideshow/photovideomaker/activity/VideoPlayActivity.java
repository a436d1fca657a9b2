/*
 * Plays one local video, whose file path arrives in the launching intent's EXTRA_TEXT, in a small
 * inline player and a fullscreen player, and offers buttons that send the file to other apps. Two
 * MyVideoView instances load the same path: secondVideoView sits in videoViewContainer and
 * mainVideoView in fullVideoContainer. Entering or leaving fullscreen detaches one player,
 * attaches the other and carries the playback position across in currentPosition. A single
 * Handler-posted ProgressUpdater polls whichever player is on screen every 100 ms and feeds the
 * time labels and both seek bars; play callbacks start it, and pause, seek drags, completion and
 * destroy cancel it. onCreate must bind views before loading the video and wiring listeners, then
 * reads a cached JSON ad config to decide whether to request banner and native ads from the Google
 * Mobile Ads SDK.
 */
package draledor.videoeditor.videomaker.slideshow.photovideomaker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import draledor.videoeditor.videomaker.slideshow.photovideomaker.MyApplication;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.R;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.common.DialogUtility;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.common.NetworkConfig;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.common.PreferenceUtility;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.util.Utils;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.videolib.FileUtils;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.view.MyVideoView;

/**
 * The activity itself receives mainVideoView's play/pause callbacks and videoSeekBar's changes,
 * while secondVideoView and progressSeekBar get the inner SecondPlayPauseListener and
 * SecondSeekBarListener; the single click handler serves the share buttons and the play controls
 * of both players.
 */
public class VideoPlayActivity extends AppCompatActivity implements MyVideoView.PlayPauseListner, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * All progress polling runs through this one Handler and this one ProgressUpdater instance,
     * and every removeCallbacks call in the class targets this exact runnable, so replacing either
     * while a post is pending would leave a tick that can no longer be cancelled.
     */
    public Handler progressHandler = new Handler();
    public Runnable progressRunnable = new ProgressUpdater();
    public String videoPath;
    /**
     * Playback position in milliseconds, handed from one player to the other when fullscreen is
     * entered or left; ProgressUpdater refreshes it on each tick, and leaving fullscreen after
     * completion resets it to 0.
     */
    public int currentPosition;
    /**
     * Grows by 100 on each ProgressUpdater tick, matching the 100 ms repost delay.
     */
    public Long elapsedTime = 0L;
    /**
     * Both views load the same file; the enter and exit fullscreen handlers detach one before
     * attaching the other, so the inline and fullscreen players take turns in their containers.
     */
    public MyVideoView mainVideoView, secondVideoView;
    public TextView currentDurationTextView, totalDurationTextView, videoDurationTextView;
    public ImageView playPauseButton, playButton;
    public SeekBar videoSeekBar, progressSeekBar;
    /**
     * Set by CompletionListener when either player reaches its end, and cleared whenever playback
     * is started or fullscreen is entered; while true, ProgressUpdater stops reposting itself and
     * leaving fullscreen shows the inline player without resuming.
     */
    public boolean isCompleted;
    RelativeLayout videoViewContainer, fullVideoContainer;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    boolean isFullscreen;
    View fullscreenButton;
    View exitFullscreenButton;
    View thumbContainer;
    View fullVideoPlayLayout;
    ImageView thumbImageView;
    ImageView backButton;
    /**
     * Read from the EXTRA_FROM_VIDEO extra and true when the extra is absent; when true, back from
     * the inline player opens MyCreationActivity instead of returning to the previous screen.
     */
    boolean isFromVideo = false;
    MyApplication appInstance = MyApplication.getInstance();
    private Context context;
    private DialogUtility dialogUtility;
    private File videoFile;
    private TextView headerTextView;
    private ImageView overlayImageView;
    private ImageView secondOverlayImageView;
    private TextView overlayTextView;
    /**
     * Time of the last accepted generic share tap in SystemClock.elapsedRealtime milliseconds;
     * taps within 1000 ms of it are ignored.
     */
    private long lastShareClickTime = 0;
    private Dialog feedbackdialog, googleratedialog;
    private PreferenceUtility preferenceUtility;
    private FrameLayout frameLayout;
    private NativeContentAd nativeContentAd;
    private ShimmerLayout shimmerLayout;
    private RelativeLayout bottomRelativeLayout;
    /**
     * Ad flags filled in onCreate; each is set when the cached config's google list holds an entry
     * with the matching ad_type.
     */
    private boolean isAdmbBnr;
    private boolean isAdmbNtv;
    private NetworkConfig networkConfig;
    /**
     * Cached ad config JSON read in onCreate; when it is null no ad is requested and the shimmer
     * placeholder and loading text stay as inflated.
     */
    private String response = "";
    private InterstitialAd mInterstitialAd;
    private boolean isAdmbInr;
    TextView textViewads;
    Dialog ratedialog;


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; any
     * exception at all is treated as not installed.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * mainVideoView reports play and pause to this activity while secondVideoView reports to
     * SecondPlayPauseListener, so each player animates its own button. Both players share the
     * PreparedListener logic and get separate CompletionListener instances. Every view used here
     * comes from bindViews, which must run first.
     */
    private void setClickListeners() {
        mainVideoView.setOnPlayPauseListner(this);
        secondVideoView.setOnPlayPauseListner(new SecondPlayPauseListener());
        mainVideoView.setOnPreparedListener(new PreparedListener());
        secondVideoView.setOnPreparedListener(new PreparedListener());

        findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
        findViewById(R.id.list_item_video_clicker_small).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        findViewById(R.id.imgMessenger).setOnClickListener(this);
        findViewById(R.id.imgTwitter).setOnClickListener(this);
        mainVideoView.setOnClickListener(this);
        secondVideoView.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        videoSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBar.setOnSeekBarChangeListener(new SecondSeekBarListener());
        mainVideoView.setOnCompletionListener(new CompletionListener());
        secondVideoView.setOnCompletionListener(new CompletionListener());
    }

    /**
     * onCreate calls this before loadVideoFromIntent and setClickListeners, both of which
     * dereference these fields.
     */
    private void bindViews() {
        videoViewContainer = findViewById(R.id.videoview_container);
        fullVideoContainer = findViewById(R.id.ry_full_video_container);
        fullscreenButton = findViewById(R.id.iv_fullscreen);
        exitFullscreenButton = findViewById(R.id.iv_exitfullscreen);
        thumbContainer = this.findViewById(R.id.ry_thumb_container);

        mainVideoView = findViewById(R.id.videoView);
        secondVideoView = findViewById(R.id.video_view);
        currentDurationTextView = findViewById(R.id.tvDuration1);
        totalDurationTextView = findViewById(R.id.tvDuration);
        videoDurationTextView = findViewById(R.id.tv_video_duration);
        playPauseButton = findViewById(R.id.ivPlayPause);
        playButton = findViewById(R.id.iv_play);

        videoSeekBar = findViewById(R.id.sbVideo);
        progressSeekBar = findViewById(R.id.play_progress_bar);
        thumbImageView = findViewById(R.id.iv_video_thumb);
        backButton = findViewById(R.id.iv_back);
        fullVideoPlayLayout = findViewById(R.id.ly_full_video_play);
    }

    /**
     * Points both players and the Glide-loaded thumbnail at the path from EXTRA_TEXT, then
     * installs the back and fullscreen toggle listeners. A missing extra makes new File(null)
     * throw a NullPointerException, so the launching intent must carry the path.
     */
    private void loadVideoFromIntent() {
        videoPath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        videoFile = new File(videoPath);
        mainVideoView.setVideoPath(videoPath);
        secondVideoView.setVideoPath(videoPath);
        Glide.with(this.getApplicationContext()).asBitmap().load(videoPath).into(thumbImageView);
        backButton.setOnClickListener(new BackClickListener());
        exitFullscreenButton = findViewById(R.id.iv_exitfullscreen);
        exitFullscreenButton.setOnClickListener(new ExitFullscreenClickListener());
        fullscreenButton.setOnClickListener(new EnterFullscreenClickListener());
    }

    public void shareToApp(String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
        intent.setType("video/mp4");
        if (isAppInstalled(packageName, this)) {
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));
            return;
        }
        Toast.makeText(getApplicationContext(), getString(R.string.please_install) + appName, Toast.LENGTH_SHORT).show();
    }


    /**
     * In fullscreen, back follows the same steps as ExitFullscreenClickListener but pauses
     * mainVideoView first; otherwise it pauses and rewinds the inline player and either routes to
     * MyCreationActivity or falls back to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        // When fullscreen is showing, back leaves fullscreen instead of leaving the screen.
        if (this.fullVideoPlayLayout.getVisibility() == View.VISIBLE) {
            this.mainVideoView.pause();
            // The position is read after pausing so the inline player picks up exactly where
            // fullscreen stopped; mainVideoView is then detached so only the inline player stays
            // attached.
            this.currentPosition = this.mainVideoView.getCurrentPosition();
            this.fullVideoContainer.removeView(this.mainVideoView);
            this.videoViewContainer.addView(this.secondVideoView);
            // An unfinished run resumes at once in the inline player at the saved position.
            if (!isCompleted) {
                this.secondVideoView.getDuration();
                this.secondVideoView.seekTo(this.currentPosition);
                this.secondVideoView.start();
                this.fullVideoPlayLayout.setVisibility(View.GONE);
                this.playPauseButton.setVisibility(View.VISIBLE);
                this.secondVideoView.setVisibility(View.VISIBLE);
                this.playButton.setVisibility(View.INVISIBLE);
                this.isCompleted = false;
                return;
            }
            // After completion the inline player is only shown, not started, and the saved
            // position goes back to 0.
            currentPosition = 0;
            this.fullVideoPlayLayout.setVisibility(View.GONE);
            this.playPauseButton.setVisibility(View.VISIBLE);
            this.playButton.setVisibility(View.VISIBLE);
            this.secondVideoView.setVisibility(View.VISIBLE);
            this.playButton.setVisibility(View.INVISIBLE);
            return;
        }
        if (secondVideoView.isPlaying()) {
            secondVideoView.pause();
        }
        // Rewinding before leaving puts the inline player at the start whichever way the screen is
        // exited.
        secondVideoView.seekTo(0);
        if (isFromVideo) {
            Intent intent = new Intent(VideoPlayActivity.this, MyCreationActivity.class);
            // finish is called before startActivity, and the creation list is opened in place of
            // the previous screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_FROM_VIDEO", isFromVideo);
            finish();
            startActivity(intent);
            return;
        }
        super.onBackPressed();
    }

    /**
     * The six share buttons go to shareToApp or a general chooser; the play controls fall through
     * the nested switches to the toggle code below; any other id returns without effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgFacebook:
                shareToApp("com.facebook.katana", "Facebook");
                return;
            case R.id.imgInstagram:
                shareToApp("com.instagram.android", "Instagram");
                return;
            case R.id.imgMessenger:
                shareToApp("com.facebook.orca", "Messenger");
                return;
            case R.id.imgShare:
                // Debounce: a tap within 1000 ms of the last accepted one is ignored, e.g. taps at
                // 5000 and 5600 ms open one chooser, and a third at 6100 ms opens another.
                if (SystemClock.elapsedRealtime() - this.lastShareClickTime >= 1000) {
                    this.lastShareClickTime = SystemClock.elapsedRealtime();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/mp4");
                    // Unlike shareToApp, no package is set, so the chooser offers the apps that
                    // accept a video/mp4 send.
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.videoPath)));
                    startActivity(Intent.createChooser(intent, "Share Video"));
                    return;
                }
                return;
            case R.id.imgTwitter:
                shareToApp("com.twitter.android", "Twitter");
                return;
            case R.id.imgWhatsApp:
                shareToApp("com.whatsapp", "Whatsapp");
                return;
            default:
                // These nested switches only filter ids: the four player ids and the two
                // list_item_video_clicker ids break out to the toggle code, everything else
                // returns.
                switch (view.getId()) {
                    case R.id.ivPlayPause:
                    case R.id.videoView:
                    case R.id.iv_play:
                    case R.id.video_view:
                        break;
                    default:
                        switch (view.getId()) {
                            case R.id.list_item_video_clicker:
                            case R.id.list_item_video_clicker_small:
                                break;
                            default:
                                return;
                        }
                }
                // The fullscreen controls drive mainVideoView, the small ones drive secondVideoView
                if (view.getId() == R.id.videoView || view.getId() == R.id.ivPlayPause || view.getId() == R.id.list_item_video_clicker) {
                    // Pausing returns early and leaves isCompleted as it was, while starting
                    // clears it so ProgressUpdater does not stop at its first check.
                    if (mainVideoView.isPlaying()) {
                        mainVideoView.pause();
                        return;
                    }
                    mainVideoView.start();
                    isCompleted = false;
                } else {
                    // Pausing the inline player makes playButton visible at once.
                    if (secondVideoView.isPlaying()) {
                        secondVideoView.pause();
                        playButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Before starting, the inline player is made visible and the thumbnail overlay
                    // hidden, since CompletionListener shows thumbContainer again at the end of
                    // each run.
                    if (secondVideoView.getVisibility() != View.VISIBLE) {
                        secondVideoView.setVisibility(View.VISIBLE);
                    }
                    if (thumbContainer.getVisibility() == View.VISIBLE) {
                        thumbContainer.setVisibility(View.GONE);
                    }
                    secondVideoView.start();
                    isCompleted = false;
                }
                return;
        }
    }


    /**
     * Order matters here: the window flag before setContentView, views bound before the video is
     * loaded and listeners attached, then the ad setup, which uses views found below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.setNavigationbarColor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_activity);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        preferences = getSharedPreferences("Prefrences", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        isFromVideo = getIntent().getBooleanExtra("EXTRA_FROM_VIDEO", true);
        bindViews();
        loadVideoFromIntent();
        setClickListeners();

        context = VideoPlayActivity.this;
        frameLayout = findViewById(R.id.nativelayout);
        shimmerLayout = findViewById(R.id.shimmerlayour);
        shimmerLayout.startShimmerAnimation();
        textViewads = findViewById(R.id.txt_nativeadsload);
        bottomRelativeLayout = findViewById(R.id.bottomrelative);
        networkConfig = new NetworkConfig(context);
        dialogUtility = new DialogUtility(context);
        preferenceUtility = new PreferenceUtility(context);
        // Ad setup: when the config exists and showads is not "0", the ProgressActivity section's
        // show_ads value is stored and its google list scanned; with showads "0" every flag stays
        // false, so no banner loads and the shimmer is hidden.
        response = preferenceUtility.getResponse();
        if (response != null) {
            try {
                if (!preferenceUtility.getShowads().equalsIgnoreCase("0")) {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("ProgressActivity");
                    preferenceUtility.setScreenwise_showads(jsonObject1.getString("show_ads"));
                    JSONArray jsonArray = jsonObject1.getJSONArray("google");
                    // Example: a google list of [{ad_type: Banner}, {ad_type: native}] sets
                    // isAdmbBnr and isAdmbNtv; matching ignores case and other types are skipped.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                            if (jsonObject2.getString("ad_type").equalsIgnoreCase("Banner")) {
                                isAdmbBnr = true;
                            } else {
                                if (jsonObject2.getString("ad_type").equalsIgnoreCase("Interstitial")) {
                                    isAdmbInr = true;
                                } else {
                                    if (jsonObject2.getString("ad_type").equalsIgnoreCase("Native")) {
                                        isAdmbNtv = true;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed config or a missing key ends the scan early; flags already set
                // before the failure still take effect below.
                e.printStackTrace();
            }
            if (isAdmbBnr) {
                admbbanner();
            }
            // Without a native ad the shimmer placeholder is hidden at once; with one it keeps
            // animating until populateContentAdView stops it or the failure callback hides it.
            if (isAdmbNtv) {
                loadAdmbNtv();
            }
            else {
                shimmerLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        // Stops both players and cancels the pending progress tick so ProgressUpdater does not
        // touch views after destruction.
        mainVideoView.stopPlayback();
        secondVideoView.stopPlayback();
        progressHandler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the fullscreen player and forces its play/pause button visible.
        super.onPause();
        mainVideoView.pause();
        playPauseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Polling stops while the thumb is dragged so ProgressUpdater does not move the seek bar under
     * the user's finger.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        progressHandler.removeCallbacks(progressRunnable);
    }

    /**
     * The seek bar max is the duration in milliseconds, set in PreparedListener, so the progress
     * goes to seekTo unchanged while currentPosition takes calculateSeekPosition's value; polling
     * restarts only if the player is still playing.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressHandler.removeCallbacks(progressRunnable);
        currentPosition = calculateSeekPosition(seekBar.getProgress(), mainVideoView.getDuration());
        mainVideoView.seekTo(seekBar.getProgress());
        if (mainVideoView.isPlaying()) {
            scheduleProgressUpdate();
        }
    }

    /**
     * Pause callback from mainVideoView: stops polling and fades playPauseButton in over 500 ms,
     * with fillAfter keeping the final alpha after the animation ends.
     */
    @Override
    public void onVideoPause() {
        if (progressHandler != null && progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        playPauseButton.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new ShowButtonsAnimationListener());
    }

    /**
     * Play callback from mainVideoView: restarts polling and fades playPauseButton out, after
     * which HideButtonsAnimationListener hides both buttons.
     */
    @Override
    public void onVideoPlay() {
        scheduleProgressUpdate();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        playPauseButton.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new HideButtonsAnimationListener());
    }

    /**
     * Treats seekTo as a percentage of the duration truncated to whole seconds: seekTo 50 with
     * duration 125400 gives 125400/1000 = 125, 0.5 * 125 = 62.5, cast to 62, returned as 62000. A
     * duration under 1000 ms, or -1, gives 0.
     */
    public int calculateSeekPosition(int seekTo, int duration) {
        return (int) (((double) seekTo / 100.0d) * ((double) (duration / 1000))) * 1000;
    }

    /**
     * ProgressUpdater reposts itself, so removing any pending post before posting keeps a single
     * chain; two chains would double the tick rate.
     */
    public void scheduleProgressUpdate() {
        try {
            progressHandler.removeCallbacks(progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressHandler.postDelayed(progressRunnable, 100);
    }

    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
    }

    /**
     * Both buttons stay visible during the fade-out and become INVISIBLE when it ends, which also
     * stops them receiving taps, something a zero alpha alone would not do.
     */
    class HideButtonsAnimationListener implements Animation.AnimationListener {
        HideButtonsAnimationListener() {
        }

        public void onAnimationEnd(Animation animation) {
            VideoPlayActivity.this.playPauseButton.setVisibility(View.INVISIBLE);
            VideoPlayActivity.this.playButton.setVisibility(View.INVISIBLE);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
            VideoPlayActivity.this.playPauseButton.setVisibility(View.VISIBLE);
            VideoPlayActivity.this.playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fade-in counterpart: both buttons become visible as the animation starts and stay so
     * afterwards.
     */
    class ShowButtonsAnimationListener implements Animation.AnimationListener {
        ShowButtonsAnimationListener() {
        }

        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
            VideoPlayActivity.this.playPauseButton.setVisibility(View.VISIBLE);
            VideoPlayActivity.this.playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs when either player reaches its end; each player has its own instance.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        CompletionListener() {
        }

        public void onCompletion(MediaPlayer mediaPlayer) {
            if (mediaPlayer != null) {
                VideoPlayActivity.this.isCompleted = true;
                VideoPlayActivity.this.progressHandler.removeCallbacks(VideoPlayActivity.this.progressRunnable);
                // Durations come from the finished player, so all three labels show the clip's
                // full length.
                VideoPlayActivity.this.currentDurationTextView.setText(FileUtils.getDuration(mediaPlayer.getDuration()));
                VideoPlayActivity.this.videoDurationTextView.setText(FileUtils.getDuration(mediaPlayer.getDuration()));
                VideoPlayActivity.this.totalDurationTextView.setText(FileUtils.getDuration(mediaPlayer.getDuration()));
                if (!(VideoPlayActivity.this.progressHandler == null || VideoPlayActivity.this.progressRunnable == null)) {
                    VideoPlayActivity.this.progressHandler.removeCallbacks(VideoPlayActivity.this.progressRunnable);
                }
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(true);
                VideoPlayActivity.this.playPauseButton.startAnimation(alphaAnimation);
                // One animation instance is started on both buttons, so they fade in together.
                VideoPlayActivity.this.playButton.startAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new ResetButtonsAnimationListener());
                // Both players are pointed at the file again and the thumbnail overlay is brought
                // back; the inline play path in onClick hides that overlay on the next start.
                VideoPlayActivity.this.secondVideoView.setVideoURI(Uri.parse(VideoPlayActivity.this.videoPath));
                VideoPlayActivity.this.mainVideoView.setVideoURI(Uri.parse(VideoPlayActivity.this.videoPath));
                if (VideoPlayActivity.this.thumbContainer.getVisibility() != View.VISIBLE) {
                    VideoPlayActivity.this.thumbContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Makes both buttons visible as the completion fade-in begins.
         */
        class ResetButtonsAnimationListener implements Animation.AnimationListener {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            ResetButtonsAnimationListener() {
            }

            public void onAnimationStart(Animation animation) {
                VideoPlayActivity.this.playPauseButton.setVisibility(View.VISIBLE);
                VideoPlayActivity.this.playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Self-reposting tick: every 100 ms it reads the player currently on screen, mainVideoView
     * when the fullscreen layout is visible and secondVideoView otherwise, and copies its position
     * into the labels and both seek bars. The chain ends when isCompleted is true or when a
     * removeCallbacks call cancels the pending post.
     */
    class ProgressUpdater implements Runnable {
        ProgressUpdater() {
        }

        public void run() {
            if (!VideoPlayActivity.this.isCompleted) {
                if (VideoPlayActivity.this.fullVideoPlayLayout.getVisibility() == View.VISIBLE) {
                    VideoPlayActivity.this.currentPosition = VideoPlayActivity.this.mainVideoView.getCurrentPosition();
                    VideoPlayActivity.this.elapsedTime += 100;
                    VideoPlayActivity.this.currentDurationTextView.setText(FileUtils.getDuration(VideoPlayActivity.this.mainVideoView.getCurrentPosition()));
                    VideoPlayActivity.this.videoDurationTextView.setText(FileUtils.getDuration(VideoPlayActivity.this.mainVideoView.getCurrentPosition()));
                    VideoPlayActivity.this.totalDurationTextView.setText(FileUtils.getDuration(VideoPlayActivity.this.mainVideoView.getDuration()));
                    // Seek bars take raw milliseconds, matching maxima set from the durations in
                    // PreparedListener; e.g. at 30500 ms of a 61000 ms clip the thumb sits
                    // halfway.
                    VideoPlayActivity.this.videoSeekBar.setProgress(VideoPlayActivity.this.currentPosition);
                    VideoPlayActivity.this.progressSeekBar.setProgress(VideoPlayActivity.this.currentPosition);
                } else {
                    VideoPlayActivity.this.currentPosition = VideoPlayActivity.this.secondVideoView.getCurrentPosition();
                    VideoPlayActivity.this.elapsedTime += 100;
                    VideoPlayActivity.this.currentDurationTextView.setText(FileUtils.getDuration(VideoPlayActivity.this.secondVideoView.getCurrentPosition()));
                    VideoPlayActivity.this.videoDurationTextView.setText(FileUtils.getDuration(VideoPlayActivity.this.secondVideoView.getCurrentPosition()));
                    VideoPlayActivity.this.totalDurationTextView.setText(FileUtils.getDuration(VideoPlayActivity.this.secondVideoView.getDuration()));
                    VideoPlayActivity.this.videoSeekBar.setProgress(VideoPlayActivity.this.secondVideoView.getCurrentPosition());
                    VideoPlayActivity.this.progressSeekBar.setProgress(VideoPlayActivity.this.secondVideoView.getCurrentPosition());
                }
                VideoPlayActivity.this.progressHandler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Shared logic for both players, so it runs whenever either finishes preparing.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        PreparedListener() {
        }

        public void onPrepared(MediaPlayer mediaPlayer) {
            try {
                // Moves mainVideoView 100 ms in and sets each seek bar's max from its own player's
                // duration so ProgressUpdater can write positions in milliseconds; an
                // IllegalStateException from a player outside a valid state is logged and the
                // remaining setup skipped.
                VideoPlayActivity.this.mainVideoView.seekTo(100);
                VideoPlayActivity.this.videoSeekBar.setMax(VideoPlayActivity.this.mainVideoView.getDuration());
                VideoPlayActivity.this.progressSeekBar.setMax(VideoPlayActivity.this.secondVideoView.getDuration());
                VideoPlayActivity.this.calculateSeekPosition(VideoPlayActivity.this.mainVideoView.getDuration(), VideoPlayActivity.this.mainVideoView.getDuration());
                VideoPlayActivity.this.currentDurationTextView.setText(FileUtils.getDuration(VideoPlayActivity.this.mainVideoView.getCurrentPosition()));
                VideoPlayActivity.this.videoDurationTextView.setText(FileUtils.getDuration(VideoPlayActivity.this.mainVideoView.getDuration()));
                VideoPlayActivity.this.totalDurationTextView.setText(FileUtils.getDuration(VideoPlayActivity.this.mainVideoView.getDuration()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        public void onClick(View v) {
            VideoPlayActivity.this.onBackPressed();
        }
    }

    /**
     * Moves playback from the inline player to mainVideoView: secondVideoView is paused and
     * detached, and mainVideoView is added only when it has no parent, since addView on a child
     * that already has one throws IllegalStateException. mainVideoView is then seeked to the saved
     * position but not started, with playButton left visible.
     */
    class EnterFullscreenClickListener implements View.OnClickListener {
        EnterFullscreenClickListener() {
        }

        public void onClick(View view) {
            VideoPlayActivity.this.isFullscreen = true;
            VideoPlayActivity.this.secondVideoView.pause();
            VideoPlayActivity.this.currentPosition = VideoPlayActivity.this.secondVideoView.getCurrentPosition();
            VideoPlayActivity.this.videoViewContainer.removeView(VideoPlayActivity.this.secondVideoView);
            VideoPlayActivity.this.playButton.setVisibility(View.VISIBLE);
            if (VideoPlayActivity.this.mainVideoView.getParent() == null) {
                VideoPlayActivity.this.fullVideoContainer.addView(VideoPlayActivity.this.mainVideoView);
            }
            VideoPlayActivity.this.mainVideoView.getDuration();
            VideoPlayActivity.this.mainVideoView.seekTo(VideoPlayActivity.this.currentPosition);
            VideoPlayActivity.this.fullVideoPlayLayout.setVisibility(View.VISIBLE);
            VideoPlayActivity.this.playPauseButton.setVisibility(View.INVISIBLE);
            // Cleared so a finished run can be polled again once fullscreen playback starts.
            VideoPlayActivity.this.isCompleted = false;
        }
    }

    /**
     * Reverse of EnterFullscreenClickListener, with the same steps as the fullscreen branch of
     * onBackPressed except that mainVideoView is not paused before its position is read.
     */
    class ExitFullscreenClickListener implements View.OnClickListener {
        ExitFullscreenClickListener() {
        }

        public void onClick(View v) {
            VideoPlayActivity.this.currentPosition = VideoPlayActivity.this.mainVideoView.getCurrentPosition();
            VideoPlayActivity.this.fullVideoContainer.removeView(VideoPlayActivity.this.mainVideoView);
            VideoPlayActivity.this.isFullscreen = true;
            // secondVideoView was detached on entering fullscreen, completed or not.
            VideoPlayActivity.this.videoViewContainer.addView(VideoPlayActivity.this.secondVideoView);
            // An unfinished run resumes at once in the inline player at the saved position; after
            // completion the inline player is only shown and the position reset to 0.
            if (!VideoPlayActivity.this.isCompleted) {
                VideoPlayActivity.this.secondVideoView.getDuration();
                VideoPlayActivity.this.secondVideoView.seekTo(VideoPlayActivity.this.currentPosition);
                VideoPlayActivity.this.secondVideoView.start();
                VideoPlayActivity.this.fullVideoPlayLayout.setVisibility(View.GONE);
                VideoPlayActivity.this.playPauseButton.setVisibility(View.VISIBLE);
                VideoPlayActivity.this.secondVideoView.setVisibility(View.VISIBLE);
                VideoPlayActivity.this.playButton.setVisibility(View.INVISIBLE);
                VideoPlayActivity.this.isCompleted = false;
                return;
            }
            currentPosition = 0;
            VideoPlayActivity.this.fullVideoPlayLayout.setVisibility(View.GONE);
            VideoPlayActivity.this.playPauseButton.setVisibility(View.VISIBLE);
            VideoPlayActivity.this.playButton.setVisibility(View.VISIBLE);
            VideoPlayActivity.this.secondVideoView.setVisibility(View.VISIBLE);
            VideoPlayActivity.this.playButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same pause and play handling as the activity's own callbacks, but animating playButton, so
     * the inline player fades its own control rather than the fullscreen one.
     */
    class SecondPlayPauseListener implements MyVideoView.PlayPauseListner {
        SecondPlayPauseListener() {
        }

        @Override
        public void onVideoPause() {
            if (VideoPlayActivity.this.progressHandler != null && VideoPlayActivity.this.progressRunnable != null) {
                VideoPlayActivity.this.progressHandler.removeCallbacks(VideoPlayActivity.this.progressRunnable);
            }
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);

            VideoPlayActivity.this.playButton.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new ShowButtonsAnimationListener());
        }

        @Override
        public void onVideoPlay() {
            VideoPlayActivity.this.scheduleProgressUpdate();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            VideoPlayActivity.this.playButton.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new HideButtonsAnimationListener());
        }
    }

    /**
     * Seek handling for progressSeekBar against secondVideoView, mirroring the activity's own seek
     * callbacks: polling pauses during the drag and restarts on release only while the inline
     * player is playing.
     */
    class SecondSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        SecondSeekBarListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            VideoPlayActivity.this.progressHandler.removeCallbacks(VideoPlayActivity.this.progressRunnable);
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            VideoPlayActivity.this.progressHandler.removeCallbacks(VideoPlayActivity.this.progressRunnable);
            VideoPlayActivity.this.currentPosition = VideoPlayActivity.this.calculateSeekPosition(seekBar.getProgress(), VideoPlayActivity.this.secondVideoView.getDuration());
            VideoPlayActivity.this.secondVideoView.seekTo(seekBar.getProgress());
            if (VideoPlayActivity.this.secondVideoView.isPlaying()) {
                VideoPlayActivity.this.scheduleProgressUpdate();
            }
        }
    }

    /**
     * Adds a standard banner to bottomRelativeLayout only when the network is available and a
     * banner unit id is stored; otherwise nothing is added.
     */
    public void admbbanner(){
        if (networkConfig.isNetwork() && !preferenceUtility.getAdmbBnr().equalsIgnoreCase("")) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(preferenceUtility.getAdmbBnr());
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            bottomRelativeLayout.addView(adView);
        }
    }

    /**
     * Requests one native content ad with the stored unit id when online; on success the inflated
     * nativeads layout replaces whatever frameLayout held, and on failure the shimmer placeholder
     * is hidden. With no network or an empty id no request is made and the placeholder is left as
     * it was.
     */
    private void loadAdmbNtv() {
        if (networkConfig.isNetwork() && !preferenceUtility.getAdmbNtv().equalsIgnoreCase("")) {
            AdLoader.Builder builder = new AdLoader.Builder(context, preferenceUtility.getAdmbNtv());

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeAd) {
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.nativeads, null);

                    // This method sets the text, images and the native ad, etc into the ad
                    // view.
                    populateContentAdView(nativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(new VideoOptions.Builder()
                            .build())
                    .build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    shimmerLayout.setVisibility(View.GONE);
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The loading text is hidden and the shimmer stopped, then each asset view is registered on
     * the ad view by id before its text or image is set; only the first image is shown.
     */
    public void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        textViewads.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // An ad without images leaves the image view as inflated.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo is optional and hidden when absent.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

}
