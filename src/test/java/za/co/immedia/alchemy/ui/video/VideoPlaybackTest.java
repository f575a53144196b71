/*
 * Plays video items, plain links and short video-site links through the app's playback screens
 * against the stub server from the shared test support, and checks which address the player loads,
 * how the duration view and system bars follow stream type and orientation, and what analytics
 * events playback emits. Each test gets a fresh device from setUp. The helpers build an item from
 * JSON through Gson, start an activity with it, and read back the player's current URI or count
 * tracking events. Where the stub serves no real media, player state changes are fed to the
 * activity by hand.
 */
package za.co.immedia.alchemy.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ScheduledExecutorService;

import za.co.immedia.alchemy.App;
import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.TestSupport;
import za.co.immedia.alchemy.models.video.VideoItemDetail;
import za.co.immedia.commonresourcekit.videoutils.VideoPlayerActivity;
import za.co.immedia.commonresourcekit.videoutils.YouTubeVideoPlaybackActivity;
import za.co.immedia.helperkit.helper.AnalyticsHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {

    /**
     * Base address of the stub server; every expected media URL is built from it so the checks
     * follow whatever port the server was given.
     */
    private String base;

    @Before
    public void setUp() {
        TestSupport.setUpDevice("video-device");
        base = TestSupport.server().getBaseUrl();
    }

    /**
     * Gson's fromJson on a string reads leniently, which is why the test items can use single
     * quotes and unquoted field names.
     */
    private static ActivityController<VideoPlaybackActivity> startItem(String json) {
        Intent intent = new Intent(App.AppContext, VideoPlaybackActivity.class)
                .putExtra(VideoPlaybackActivity.INTENT_ARGUMENT_VIDEO_ITEM, new Gson().fromJson(json, VideoItemDetail.class));
        return Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup();
    }

    private static VideoPlaybackActivity playItem(String json) {
        return startItem(json).get();
    }

    /**
     * Passes the address under the "video_url" extra; a null url is passed through as it is, which
     * the missing-URL check below depends on.
     */
    private static <T extends Activity> T playUrl(Class<T> activity, String url) {
        Intent intent = new Intent(App.AppContext, activity).putExtra("video_url", url);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static String playing(Player player) {
        // Returns null while the player has no item yet, so a check made before loading finishes
        // gets null instead of a NullPointerException.
        return player.getCurrentMediaItem() == null ? null : player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private static long tracked(String media) {
        // The trailing space after the id stops a prefix match, so counting "vid-5" does not also
        // count events for an id such as "vid-50".
        return AnalyticsHelper.INSTANCE.getAnalyticsTracker().getEvents().stream()
                .filter(e -> e.startsWith("CustomMediaTracking " + media + " ")).count();
    }

    private static Player player(Activity activity) {
        return ((PlayerView) activity.findViewById(R.id.activity_video_playback_exo_player)).getPlayer();
    }

    @Test
    public void vodItemPlaysItsDashStreamShowsItsDurationAndIsTracked() {
        String dash = base + "show.mpd";
        VideoPlaybackActivity activity = playItem("{uniqueVideoID: 'vid-1', streamName: 'Breakfast', streamType: 'Vod',"
                + " streamUrl: '" + base + "show.m3u8', dashStreamUrl: '" + dash + "'}");
        PlayerView playerView = activity.findViewById(R.id.activity_video_playback_exo_player);

        // The item carries both an HLS and a DASH address, and the player is expected to load the
        // DASH one.
        assertEquals(dash, playing(playerView.getPlayer()));
        assertEquals(View.VISIBLE, playerView.findViewById(R.id.exo_duration).getVisibility());
        // The event fields must appear in this order: id, stream name, played URL, then the two
        // fixed words; reordering them in the tracker breaks this match.
        assertNotNull(TestSupport.waitFor(() -> AnalyticsHelper.INSTANCE.getAnalyticsTracker().getEvents().stream()
                .filter(e -> e.startsWith("CustomMediaTracking vid-1 Breakfast " + dash + " video VideoPlayer"))
                .findFirst().orElse(null)));
    }

    @Test
    public void liveItemHidesTheDuration() {
        VideoPlaybackActivity activity = playItem("{uniqueVideoID: 'vid-2', streamType: 'Live', streamUrl: '" + base + "live.m3u8'}");
        PlayerView playerView = activity.findViewById(R.id.activity_video_playback_exo_player);

        assertEquals(base + "live.m3u8", playing(playerView.getPlayer()));
        // Only the stream type differs from the previous case, so a 'Live' item must hide the
        // duration that a 'Vod' item shows.
        assertEquals(View.GONE, playerView.findViewById(R.id.exo_duration).getVisibility());
    }

    @Test
    public void turningToLandscapeKeepsThePlayerAndGoesFullscreenUntilTurnedBack() {
        ActivityController<VideoPlaybackActivity> controller = startItem("{uniqueVideoID: 'vid-4', streamType: 'Vod', streamUrl: '" + base + "show.m3u8'}");
        VideoPlaybackActivity activity = controller.get();
        Player player = player(activity);

        // Qualifiers are changed before configurationChange() so the activity sees a landscape
        // configuration when it handles the change.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // assertSame checks the activity instance and its player survive the rotation, so the
        // activity must handle the orientation change itself rather than being recreated.
        assertSame(activity, controller.get());
        assertSame(player, player(activity));
        // The exact system UI flag combination expected in landscape; portrait must clear all of
        // them back to zero.
        assertEquals(0x1706, activity.getWindow().getDecorView().getSystemUiVisibility());

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void chatLinkPlaysAndIsTrackedWithoutAVideoItem() {
        String link = base + "chat.mp4";
        Intent intent = new Intent(App.AppContext, VideoPlaybackActivity.class).putExtra(VideoPlaybackActivity.INTENT_ARGUMENT_VIDEO_LINK, link);
        VideoPlaybackActivity activity = Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup().get();

        assertEquals(link, playing(player(activity)));
        // With no video item there is no id or name, so they appear in the event as the literal
        // text "null null" before the link.
        assertTrue(TestSupport.waitFor(() -> tracked("null null " + link) > 0));
    }

    @Test
    public void pausingAndPlayingAgainKeepsOneAnalyticsLoopAndLeavingWhilePausedStopsIt() throws Exception {
        ActivityController<VideoPlaybackActivity> controller = startItem("{uniqueVideoID: 'vid-5', streamType: 'Vod', streamUrl: '" + base + "show.m3u8'}");
        VideoPlaybackActivity activity = controller.get();
        // Waits for the first tracking event so the analytics loop is already running before
        // events are counted.
        TestSupport.waitFor(() -> tracked("vid-5") > 0);

        // The stub server serves no media, so the states of a stream that gets ready are given here.
        activity.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        // The baseline is taken after buffering so only events caused by the ready, pause, ready
        // sequence below are counted.
        long before = tracked("vid-5");
        activity.onPlayerStateChanged(true, Player.STATE_READY);
        activity.onPlayerStateChanged(false, Player.STATE_READY);
        activity.onPlayerStateChanged(true, Player.STATE_READY);
        Thread.sleep(500);
        // Within half a second exactly one new event is allowed, so playing again after a pause
        // must not start a second tracking loop beside the first.
        assertEquals(before + 1, tracked("vid-5"));

        player(activity).setPlayWhenReady(false);
        activity.onPlayerStateChanged(true, Player.STATE_READY);
        // The executor is read by its field name, so renaming that field in the activity breaks
        // this test; pausing while playback is held must shut it down.
        ScheduledExecutorService analytics = ReflectionHelpers.getField(activity, "mExecutor");
        controller.pause();
        assertTrue(analytics.isShutdown());
    }

    @Test
    public void leavingBeforeTheYouTubeLinkIsResolvedPlaysItOnReturn() throws Exception {
        Intent intent = new Intent(App.AppContext, VideoPlaybackActivity.class).putExtra(VideoPlaybackActivity.INTENT_ARGUMENT_VIDEO_ITEM,
                new Gson().fromJson("{uniqueVideoID: 'vid-6', streamType: 'Vod', streamUrl: 'https://youtu.be/abcdefghijk'}", VideoItemDetail.class));
        // The lifecycle is driven by hand so the activity is stopped before the short link has
        // been resolved to a playable file.
        ActivityController<VideoPlaybackActivity> controller = Robolectric.buildActivity(VideoPlaybackActivity.class, intent)
                .create().start().postCreate(null).resume().pause().stop();
        Thread.sleep(300);
        // The sleep lets the background resolution finish, and idling the main looper then runs
        // its posted result while the activity is still stopped.
        shadowOf(Looper.getMainLooper()).idle();

        controller.restart().resume();
        // After returning, the player must load the file address the stub server gave for that
        // video id, not the short link itself.
        assertEquals(base + "videos/abcdefghijk/22.mp4", TestSupport.waitFor(() -> playing(player(controller.get()))));
    }

    @Test
    public void itemWithoutUrlSaysSoAndCloses() {
        VideoPlaybackActivity activity = playItem("{uniqueVideoID: 'vid-3', streamType: 'Vod'}");

        // The toast text is compared literally, so rewording the message means changing this
        // string too.
        assertEquals("Unable to start video playback.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoPlayerPlaysAFileOrTheYouTubeStreamOrSaysTheUrlIsMissing() {
        PlayerView file = playUrl(VideoPlayerActivity.class, base + "clip.mp4").findViewById(R.id.exoplayerView);
        assertEquals(base + "clip.mp4", playing(file.getPlayer()));

        PlayerView youTube = playUrl(VideoPlayerActivity.class, "https://www.youtube.com/watch?v=abcdefghijk").findViewById(R.id.exoplayerView);
        // The player for a video-site link is only set once its stream address has been resolved,
        // so the test waits for getPlayer() to return one.
        assertEquals(base + "videos/abcdefghijk/22.mp4", playing(TestSupport.waitFor(youTube::getPlayer)));

        ActivityController<VideoPlayerActivity> paused = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(App.AppContext, VideoPlayerActivity.class).putExtra("video_url", base + "clip.mp4")).setup();
        Player first = ((PlayerView) paused.get().findViewById(R.id.exoplayerView)).getPlayer();
        paused.pause().resume();
        // The player taken before the pause must be idle afterwards; a resume that restarted that
        // same instance would fail this check.
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());

        // A missing URL must not crash the activity; it only shows a toast.
        playUrl(VideoPlayerActivity.class, null);
        assertEquals("Invalid Video URL...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void youTubePlayerIsGivenTheVideoId() {
        YouTubeVideoPlaybackActivity activity = playUrl(YouTubeVideoPlaybackActivity.class, "https://youtu.be/abcdefghijk");

        assertEquals("abcdefghijk", ((YouTubePlayerView) activity.findViewById(R.id.youtube_player_view)).getLoadedVideoId());
        // onActivityResult is called by reflection because it is not public here; a cancelled
        // result with null data must return without throwing, which is all this call checks.
        ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, 1),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_CANCELED), ReflectionHelpers.ClassParameter.from(Intent.class, null));
    }
}
