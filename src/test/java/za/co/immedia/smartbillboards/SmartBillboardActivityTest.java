/*
 * Opens the billboard pager with hand-built billboards and checks what it shows, which screens it
 * starts and what it reports. Shared state is reset before each test: a fresh device, no acted-on
 * billboard id and no rewind playback instance. The billboard list and the launching screen reach
 * the activity through intent extras. Reports are checked as analytics events counted in memory
 * and as telemetry JSON received by the stub server. Paging, dragging and the audio billboard are
 * driven through the ViewPager and the main looper.
 */
package za.co.immedia.smartbillboards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import za.co.immedia.alchemy.App;
import za.co.immedia.alchemy.TestSupport;
import za.co.immedia.alchemy.rewind.model.RewindPlaybackState;
import za.co.immedia.alchemy.ui.home.HomeActivity;
import za.co.immedia.commonresourcekit.videoutils.VideoPlayerActivity;
import za.co.immedia.helperkit.helper.AnalyticsHelper;
import za.co.immedia.helperkit.helper.AppHelper;
import za.co.immedia.smartbillboards.activities.SmartBillboardActivity;
import za.co.immedia.smartbillboards.models.MessageEvent;
import za.co.immedia.smartbillboards.models.SmartBillboardModel;
import za.co.immedia.smartbillboards.models.TelemetryModel;

@RunWith(RobolectricTestRunner.class)
public class SmartBillboardActivityTest {

    @Before
    public void setUp() {
        // The device id set here is the one serverGot expects in every telemetry record.
        TestSupport.setUpDevice("billboard-device");
        // The acted-on id and the rewind state are held in singletons that outlive a test, so they
        // are cleared to keep one test's clicks from dropping or stopping billboards in the next.
        AppHelper.getInstance().setBillboardId(null);
        RewindPlaybackState.getInstance().setInstanceNull();
    }

    /**
     * Only id, type, text and url are set, and the type string picks which kind of page the pager
     * builds for the billboard.
     */
    private static SmartBillboardModel billboard(String id, String type, String url) {
        SmartBillboardModel model = new SmartBillboardModel();
        model.setId(id);
        model.setType(type);
        model.setText("Billboard " + id);
        model.setUrl(url);
        return model;
    }

    /**
     * The extra keys match those the splash screen puts on its intent, so these tests open the
     * pager the way the app does.
     */
    private static ActivityController<SmartBillboardActivity> start(String launchedFrom, SmartBillboardModel... billboards) {
        Intent intent = new Intent(App.AppContext, SmartBillboardActivity.class)
                .putExtra("smart_billboards_list", new ArrayList<>(Arrays.asList(billboards)))
                .putExtra("launching_activity", launchedFrom);
        return Robolectric.buildActivity(SmartBillboardActivity.class, intent).setup();
    }

    private static SmartBillboardActivity open(String launchedFrom, SmartBillboardModel... billboards) {
        return start(launchedFrom, billboards).get();
    }

    private static long shown(String billboardId) {
        // Matches whole events by equality, so only "CampaignShow" followed by exactly this id is
        // counted.
        return AnalyticsHelper.INSTANCE.getAnalyticsTracker().getEvents().stream().filter(("CampaignShow " + billboardId)::equals).count();
    }

    /**
     * Counts the events that tell the pages a swipe left an audio billboard.
     */
    public static class Swipes {
        int events;

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            events++;
        }
    }

    private static boolean serverGot(int action, String billboardId) {
        // Each telemetry body is parsed back through Gson and matched on action code, origin id
        // and device id together, so a record with the right action for another billboard or
        // device does not count.
        return TestSupport.server().getTelemetry().stream()
                .map(json -> new Gson().fromJson(json, TelemetryModel.class))
                .anyMatch(t -> t.getAction() == action && billboardId.equals(t.getOriginId())
                        && "billboard-device".equals(t.getDeviceId()));
    }

    private static String text(SmartBillboardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dropsTheBillboardActedOnAndReportsTheOthersReceived() {
        // Marks r2 as already acted on before the pager opens, so it must be left out, leaving two
        // pages while r1 and r3 are still reported.
        AppHelper.getInstance().setBillboardId("r2");
        SmartBillboardActivity activity = open("splash.activity",
                billboard("r1", "phone", "0115551234"), billboard("r2", "normal", "example.com"), billboard("r3", "audio", "a.mp3"));

        assertEquals(2, ((ViewPager) activity.findViewById(R.id.activity_featured_view_pager)).getAdapter().getCount());
        // The page counter is one-based: the first of two pages reads "1" of "2".
        assertEquals("1", text(activity, R.id.current_page));
        assertEquals("2", text(activity, R.id.total_pages));
        assertTrue(TestSupport.waitFor(() -> serverGot(0, "r1") && serverGot(0, "r3")));
    }

    @Test
    public void droppingTheOnlyBillboardGoesHomeAndCloses() {
        AppHelper.getInstance().setBillboardId("d1");
        // Dropping the only billboard leaves no pages, so the pager must go home and finish
        // instead of showing an empty list.
        SmartBillboardActivity activity = open("splash.activity", billboard("d1", "phone", "1"));

        assertEquals(HomeActivity.class.getName(), TestSupport.nextStartedActivity(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagingShowsThePageNumberAndReportsTheView() {
        SmartBillboardActivity activity = open("splash.activity", billboard("v1", "phone", "1"), billboard("v2", "normal", "a.com"));

        ((ViewPager) activity.findViewById(R.id.activity_featured_view_pager)).setCurrentItem(1, false);

        assertEquals("2", text(activity, R.id.current_page));
        assertTrue(TestSupport.waitFor(() -> serverGot(1, "v2")));
    }

    @Test
    public void afterReturningADragIsReportedOnce() {
        ActivityController<SmartBillboardActivity> controller = start("splash.activity", billboard("s1", "phone", "1"), billboard("s2", "normal", "a.com"));
        // Two pause and resume cycles come before the drag, so if each resume added another
        // listener the single swipe below would be counted more than once.
        controller.pause().resume().pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Swipes swipes = new Swipes();
        EventBus.getDefault().register(swipes);

        ViewPager pager = controller.get().findViewById(R.id.activity_featured_view_pager);
        pager.beginFakeDrag();
        // Two negative steps drag the content left, toward the next page, which counts as a swipe.
        pager.fakeDragBy(-40);
        pager.fakeDragBy(-40);
        pager.endFakeDrag();
        pager.setCurrentItem(1, false);
        EventBus.getDefault().unregister(swipes);

        assertEquals(1, swipes.events);
        // s1 must be reported shown exactly once in total, even though it was visible across both
        // resumes.
        assertEquals(1, shown("s1"));
    }

    @Test
    public void closeGoesHomeFromSplashAndBackToHomeFromHome() {
        // The close button chooses its target from the launching extra: from the splash it starts
        // home, from home it only finishes.
        SmartBillboardActivity fromSplash = open("splash.activity", billboard("c1", "normal", "a.com"));
        fromSplash.findViewById(R.id.close_billboard_button).performClick();
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStartedActivity(fromSplash).getComponent().getClassName());

        SmartBillboardActivity fromHome = open("home.activity", billboard("c2", "normal", "a.com"));
        fromHome.findViewById(R.id.close_billboard_button).performClick();
        assertTrue(fromHome.isFinishing());
    }

    @Test
    public void homeReopensTheStoredBillboards() {
        // Home opens the pager from the list stored in the helper, not from a fresh server fetch,
        // and passes its own launching value.
        AppHelper.getInstance().setFeaturedItemsResponse(Arrays.asList(billboard("h1", "normal", "a.com")), App.AppContext);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(za.co.immedia.alchemy.R.id.home_billboards_button).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SmartBillboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home.activity", next.getStringExtra("launching_activity"));
        assertEquals(1, ((java.util.List<?>) next.getSerializableExtra("smart_billboards_list")).size());
    }

    @Test
    public void phoneBillboardDialsItsNumberAndMarksItselfActedOn() {
        SmartBillboardActivity activity = open("splash.activity", billboard("p1", "phone", "0115551234"));

        // Dialling must also store p1 as the acted-on billboard, so the next time the pager opens
        // p1 is dropped as in the first test.
        activity.findViewById(R.id.call_button).performClick();

        Intent dial = TestSupport.nextStartedActivity(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0115551234", dial.getDataString());
        assertEquals("p1", AppHelper.getInstance().getBillboardId());
        assertTrue(TestSupport.waitFor(() -> serverGot(2, "p1")));
    }

    @Test
    public void phoneBillboardWithoutNumberSaysSo() {
        // A phone billboard with a null number shows a toast instead of starting a dial intent.
        SmartBillboardActivity activity = open("splash.activity", billboard("p2", "phone", null));

        activity.findViewById(R.id.call_button).performClick();

        assertEquals("Unable to call right now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlBillboardOpensItsLinkOverHttpsOrHidesIt() {
        // The survey link has no scheme, so the pager must prefix https before starting the view
        // intent.
        SmartBillboardActivity activity = open("splash.activity", billboard("u1", "survey", "www.example.com/win"));
        activity.findViewById(R.id.url_view).performClick();
        Intent view = TestSupport.nextStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/win", view.getDataString());

        // An empty url hides the link view with GONE.
        SmartBillboardActivity noLink = open("splash.activity", billboard("u2", "normal", ""));
        assertEquals(View.GONE, noLink.findViewById(R.id.url_view).getVisibility());
    }

    @Test
    public void videoBillboardPlaysYouTubeLinksInTheYouTubePlayerAndFilesInTheVideoPlayer() {
        SmartBillboardActivity youTube = open("splash.activity", billboard("y1", "video", "https://youtu.be/abcdefghijk"));
        youTube.findViewById(R.id.play_button).performClick();
        Intent next = TestSupport.nextStartedActivity(youTube);
        // The player class is compared by its full name as a string; moving or renaming that class
        // means updating this text.
        assertEquals("za.co.immedia.commonresourcekit.videoutils.YouTubeVideoPlaybackActivity", next.getComponent().getClassName());
        assertEquals("https://youtu.be/abcdefghijk", next.getStringExtra("video_url"));

        SmartBillboardActivity file = open("splash.activity", billboard("y2", "video", "https://example.com/clip.mp4"));
        file.findViewById(R.id.play_button).performClick();
        next = TestSupport.nextStartedActivity(file);
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/clip.mp4", next.getStringExtra("video_url"));
    }

    @Test
    public void audioBillboardPlaysUntilThePagerLeavesItAndThenShowsItsButtonAgain() {
        SmartBillboardActivity activity = open("splash.activity",
                billboard("a1", "audio", TestSupport.server().getBaseUrl() + "stream.mp3"), billboard("a2", "phone", "1"));
        // The two-second idle lets the pager finish setting up the audio page before its button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        activity.findViewById(R.id.audio_button).performClick();
        assertEquals(RewindPlaybackState.RewindState.PLAYING, RewindPlaybackState.getInstance().getStreamState());
        assertEquals(RewindPlaybackState.StreamType.BILLBOARD, RewindPlaybackState.getInstance().getStreamType());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Once playing, the audio button is hidden; it must come back only after the pager leaves
        // the page.
        assertEquals(View.GONE, activity.findViewById(R.id.audio_button).getVisibility());

        ((ViewPager) activity.findViewById(R.id.activity_featured_view_pager)).setCurrentItem(1, false);
        // Leaving the audio page must stop rewind playback at once, before the looper is idled
        // again.
        assertEquals(RewindPlaybackState.RewindState.STOPPED, RewindPlaybackState.getInstance().getStreamState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audio_button).getVisibility());
    }
}
