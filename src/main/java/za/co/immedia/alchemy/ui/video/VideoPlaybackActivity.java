/*
 * Plays a single video full screen and reports playback progress to analytics every five seconds.
 * onCreate reads the video item from the intent and onStart builds the player. onPostCreate, which
 * runs after onStart, picks the URL, hides the duration for non-VOD streams, and either resolves a
 * YouTube link to a direct stream or plays the URL at once. playStream prepares a media source
 * from RewindMediaPlayerJ and starts a stopwatch and a scheduled analytics task, which player
 * state changes stop and restart. onPause stops that task and releases the player, and the flags
 * field, set by orientation and controller visibility, decides whether the system bars are hidden.
 */
package za.co.immedia.alchemy.ui.video;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.di.AlchemyModule;
import za.co.immedia.alchemy.di.VideoPlaybackModule;
import za.co.immedia.alchemy.di.interfaces.AlchemyComponent;
import za.co.immedia.alchemy.di.interfaces.DaggerVideoPlaybackComponent;
import za.co.immedia.alchemy.models.video.VideoItemDetail;
import za.co.immedia.alchemy.rewind.RewindMediaPlayerJ;
import za.co.immedia.alchemy.ui.base.BaseActivity;
import za.co.immedia.alchemy.ui.video.interfaces.VideoPlaybackPresenter;
import za.co.immedia.alchemy.ui.video.interfaces.VideoPlaybackView;
import za.co.immedia.alchemy.widgets.StopWatch;
import za.co.immedia.helperkit.utils.YouTubeHelper;

public class VideoPlaybackActivity extends BaseActivity implements
        VideoPlaybackView, MediaSourceEventListener, Player.EventListener , PlayerControlView.VisibilityListener {

    /**
     * Read once in onCreate; every system UI change is skipped below KitKat, where sticky
     * immersive mode is not available.
     */
    private int currentApiVersion ;

    /**
     * Intent key for the Serializable VideoItemDetail that onCreate reads.
     */
    public static final String INTENT_ARGUMENT_VIDEO_ITEM = "za.co.immedia.fabrik.lmradio.ui.video.intent.argument.video.item";
    public static final String INTENT_ARGUMENT_VIDEO_LINK = null;
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private VideoItemDetail mVideoItem;

    private SimpleExoPlayer exoPlayer;
    @Inject
    VideoPlaybackPresenter mVideoPlaybackPresenter;
    @BindView(R.id.activity_video_playback_exo_player)
    PlayerView playerView;
    /**
     * Stays empty unless the intent carries a link; isChatVideoLink marks that case, which plays
     * the link as VOD without a video item.
     */
    private String mVideoLink = "";
    private boolean isChatVideoLink = false;
    /**
     * Started by each playStream and stopped with the analytics loop; its elapsed seconds drive
     * the live position.
     */
    private StopWatch timer=new StopWatch();
    /**
     * Null until onPostCreate sets it, so the first onStart only builds the player and plays
     * nothing.
     */
    private String mVideoUrl;
    /**
     * Period of the analytics task: one event every 5000 ms while the loop runs.
     */
    public static final int PLAYBACK_POSITION_REFRESH_INTERVAL_MS = 5000;
    /**
     * The executor and task are both null while no loop runs; the start and stop methods below
     * keep them in step.
     */
    private ScheduledExecutorService mExecutor;
    private Runnable mSeekbarPositionUpdateTask;

    @Override
    protected synchronized void onPause() {
        super.onPause();
        // The analytics loop stops here too, as a paused player sends no idle state. The player
        // is stopped and released here; onStart builds a new one and plays the stream again.
        stopUpdatingCallbackWithPosition();
        if (exoPlayer != null) {
            if (exoPlayer.getPlayWhenReady()) {
                exoPlayer.stop();
            }
            exoPlayer.release();
            // The null field makes onStart build a new player, and it makes the analytics task and
            // the extraction callback skip their work.
            exoPlayer = null;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // On the first start the player is built here, but playback waits for onPostCreate because
        // mVideoUrl is still null.
        if (exoPlayer == null) {
            exoPlayer = new SimpleExoPlayer.Builder(this).build();
            // The analytics task reads the player from its own thread, which ExoPlayer before 2.14 allowed.
            exoPlayer.setThrowsWhenUsingWrongThread(false);
            exoPlayer.addListener(this);
            // Back from the background, the new player plays the stream again in the same view.
            if (mVideoUrl != null) {
                playerView.setPlayer(exoPlayer);
                if (new YouTubeHelper().isYoutubeUrl(mVideoUrl)) {
                    extractYoutubeUrl();
                } else {
                    playStream(mVideoUrl);
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();



    }

    /**
     * This runs on the executor thread and only sends analytics while the player is set to play.
     * It holds the activity's lock, as onPause does, so the player is not released during a run.
     */
    private synchronized void updateProgressCallbackTask() {

        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            // Track Video Analytics
            trackVideoEvent();
        }
    }

    private void stopUpdatingCallbackWithPosition() {
        if (mExecutor != null) {
            // shutdownNow interrupts a running task and leaves the executor unusable, so both
            // fields are nulled and the next start builds a new executor and task.
            mExecutor.shutdownNow();
            mExecutor = null;
            mSeekbarPositionUpdateTask = null;
            timer.stop();
        }
    }

    private void startUpdatingCallbackWithPosition() {
        // Only a call that creates the task schedules it, so a single tracking loop runs until
        // it is stopped.
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        if (mSeekbarPositionUpdateTask == null) {
            mSeekbarPositionUpdateTask = () -> updateProgressCallbackTask();
            // The first run has no delay, so one event is sent at once, then one every five
            // seconds at a fixed rate.
            mExecutor.scheduleAtFixedRate(
                    mSeekbarPositionUpdateTask,
                    0,
                    PLAYBACK_POSITION_REFRESH_INTERVAL_MS,
                    TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * flags starts at 0, the same value as flagsDefault, until orientation or controller
     * visibility changes it.
     */
    int flags;
    int flagsDefault=0;
    /**
     * Hides the status and navigation bars in sticky immersive mode and lets the content extend
     * behind them, with stable insets so the layout does not resize when the bars appear.
     */
    int flagsFull =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            currentApiVersion = android.os.Build.VERSION.SDK_INT;
            if(currentApiVersion >= Build.VERSION_CODES.KITKAT)
            {
                final View decorView = getWindow().getDecorView();
                decorView
                        .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                            @Override
                            public void onSystemUiVisibilityChange(int visibility)
                            {
                                // When the bars come back the FULLSCREEN bit is clear, so the
                                // current flags are applied again: with flagsFull the bars hide,
                                // and with flagsDefault (0) nothing changes.
                                if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                    decorView.setSystemUiVisibility(flags);
                                }
                            }
                        });
            }
            setContentView(R.layout.activity_video_playback);
            ButterKnife.bind(this);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            // The item stays null when the extra is missing.
            if (getIntent() != null) {
                if (getIntent().getSerializableExtra(INTENT_ARGUMENT_VIDEO_ITEM) != null) {
                    mVideoItem = (VideoItemDetail) getIntent().getSerializableExtra(INTENT_ARGUMENT_VIDEO_ITEM);
                }

            }
            if (getIntent() != null && getIntent().getSerializableExtra(INTENT_ARGUMENT_VIDEO_LINK) != null) {
                mVideoLink = getIntent().getStringExtra(INTENT_ARGUMENT_VIDEO_LINK);
                isChatVideoLink = true;
            }
        }

        @Override
        protected void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);

            String streamType = "";
            if (!isChatVideoLink) {
                // DASH is preferred: an item with an empty DASH URL falls back to its stream URL.
                // Without a chat link this path reads mVideoItem, so the intent must carry a video
                // item.
                mVideoUrl = !TextUtils.isEmpty(mVideoItem.getDashStreamUrl()) ? mVideoItem.getDashStreamUrl() : mVideoItem.getStreamUrl();
                streamType = mVideoItem.getStreamType();

            } else
                {
                mVideoUrl = mVideoLink;
                streamType = "Vod";
                }

                // If the chosen URL is empty, the activity ends here with a toast, before the
                // player is attached.
                if (TextUtils.isEmpty(mVideoUrl)) {
                    Toast.makeText(this, "Unable to start video playback.", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                View durationView = playerView.findViewById(R.id.exo_duration);
                if (durationView != null) {
                    // Only VOD shows the duration. The comparison ignores case, so the chat link's
                    // "Vod" matches VideoType.VOD, while a live or empty type hides it.
                    if (!TextUtils.isEmpty(streamType) && streamType.equalsIgnoreCase(VideoType.VOD.toString())) {
                        durationView.setVisibility(View.VISIBLE);
                    } else {
                        durationView.setVisibility(View.GONE);
                    }
                }

                // A YouTube page URL is not played directly; the extractor resolves it
                // asynchronously and playback starts from its callback.
                if (new YouTubeHelper().isYoutubeUrl(mVideoUrl)) {
                    extractYoutubeUrl();
                }
                else
                    playStream(mVideoUrl);
                // The player built in onStart is attached after playback was requested; controller
                // visibility then drives the flags through onVisibilityChange.
                playerView.setPlayer(exoPlayer);
                playerView.setControllerVisibilityListener(this);
        }
        private void extractYoutubeUrl(){
            YouTubeExtractor yt_extract = new YouTubeExtractor(this) {
                @Override
                protected void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                    if (ytFiles != null && exoPlayer != null) {
                        // itag 22 is tried first and 18 second. If neither exists, or ytFiles is
                        // null, nothing plays and no message is shown. Once onPause has released
                        // the player nothing plays either; onStart extracts again on return.
                        int itag = 22;
                        if (ytFiles.get(itag) != null) {
                            String videoUrl = ytFiles.get(itag).getUrl();
                            playStream(videoUrl);
                        } else {
                            itag = 18;
                            if (ytFiles.get(itag) != null) {
                                String videoUrl = ytFiles.get(itag).getUrl();
                                playStream(videoUrl);
                            }
                        }
                    }
                }
            };
            yt_extract.extract(mVideoUrl, true, true);
        }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog or on returning to the app, reapplies the
        // current flags.
        if(currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus)
        {
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait keeps the bars visible. Every other orientation goes fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            flags = flagsDefault;
        } else {
            flags = flagsFull;
        }
        if(currentApiVersion >= Build.VERSION_CODES.KITKAT)
        {

            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Needs a non-null player; each caller here runs after onStart built one or checks for it
     * first. A null media source leaves the player, stopwatch and loop untouched.
     */
    public void playStream(String url){


        Uri uri = Uri.parse(url);
        MediaSource mediaSource = RewindMediaPlayerJ.getInstance().buildMediaSource(uri);
        if (mediaSource != null) {
            exoPlayer.prepare(mediaSource);
            exoPlayer.setPlayWhenReady(true);
            // The stopwatch is started again for each prepared stream.
            timer.start();
            startUpdatingCallbackWithPosition();
        }
    }
    /**
     * Runs on the executor thread. Duration and position come in milliseconds and are sent as
     * whole seconds: 125000 ms and 61500 ms give "125" and "61".
     */
    private void trackVideoEvent() {
        int len=(int) exoPlayer.getDuration();
        int position = (int) exoPlayer.getCurrentPosition()/1000;
        len= len/1000;
        // A chat link has no video item: it counts as VOD and is sent without an id or name.
        if(mVideoItem != null && VideoType.LIVE.toString().equalsIgnoreCase(mVideoItem.getStreamType())) {
            // A live stream has no fixed length, so both values become the stopwatch position: 40
            // seconds saved at the last buffering plus 15 elapsed gives 55 for each.
            position = currentDuration + (int) timer.getElapsedTimeSecs();
            len=position;
        }
                String duration=String.valueOf(len);
                String runningTime=String.valueOf(position);

                // The running time fills both of the last two arguments.
                mAnalyticsTracker.sendEventCustomMediaTracking(
                        mVideoItem != null ? mVideoItem.getUniqueVideoID() : null,
                        mVideoItem != null ? mVideoItem.getStreamName() : null,
                        mVideoUrl,
                        "video",
                        "VideoPlayer",
                        duration,
                        runningTime,
                        runningTime);


    }

    @Override
    protected void setupComponent(AlchemyComponent alchemyComponent) {
        // Injection fills mVideoPlaybackPresenter.
        DaggerVideoPlaybackComponent
                .builder()
                .alchemyComponent(alchemyComponent)
                .alchemyModule(new AlchemyModule(this))
                .videoPlaybackModule(new VideoPlaybackModule(this))
                .build()
                .inject(this);
    }
    /**
     * Stopwatch seconds captured at the last buffering or idle state; this is the base for the
     * live position.
     */
    int currentDuration=0;
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering or idle saves the stopwatch reading and stops the loop; reaching READY while
        // set to play starts it again.
        if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_IDLE) {
            currentDuration= (int) timer.getElapsedTimeSecs();
            stopUpdatingCallbackWithPosition();

        }

        // The screen may sleep when the player is idle, ended or paused. A user pause reaches this
        // branch without stopping the loop.
        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady) {
            playerView.setKeepScreenOn(false);


        } else if (playbackState == Player.STATE_READY && playWhenReady) {
            startUpdatingCallbackWithPosition();
            playerView.setKeepScreenOn(true);

        }
        // Turn-off the screen from timing-out
    }

    @Override
    public void onVisibilityChange(int visibility) {
            // Visible controls restore the bars and hidden controls go fullscreen, whatever the
            // orientation: in portrait, hiding the controls still applies flagsFull.
            if (visibility == View.VISIBLE) {
                flags = flagsDefault;
            } else {
                flags = flagsFull;
            }
            if(currentApiVersion >= Build.VERSION_CODES.KITKAT)
            {
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
    }

    /**
     * Every MediaSourceEventListener callback here is empty.
     */
    @Override
    public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

    }





    /**
     * These player callbacks are empty; onPlayerStateChanged is the only player callback with a
     * body.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    /**
     * Stream type strings are matched against these names, ignoring case.
     */
    private enum VideoType
    {
        LIVE, VOD
    }
}
