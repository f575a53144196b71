package za.co.immedia.alchemy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.nio.file.Paths;

import server.BillboardServer;
import za.co.immedia.helperkit.helper.AnalyticsHelper;

/**
 * What the tests share: one billboard server on loopback for the whole run (BuildConfig reads its
 * address once), the device id, the analytics tracker, and waiting for the next screen.
 */
public final class TestSupport {

    private static BillboardServer server;

    private TestSupport() {
    }

    public static synchronized BillboardServer server() {
        if (server == null) {
            try {
                server = BillboardServer.start(Paths.get(TestSupport.class.getResource("/billboards.json").toURI()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("fabrik.app.base.url", server.getBaseUrl());
            System.setProperty("youtube.extractor.base.url", server.getBaseUrl());
        }
        return server;
    }

    /**
     * Starts the server if needed, sets the device id and a fresh analytics tracker.
     */
    public static void setUpDevice(String deviceId) {
        server();
        Settings.Secure.putString(App.AppContext.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        AnalyticsHelper.INSTANCE.setContext(App.AppContext);
        AnalyticsHelper.INSTANCE.setTracker();
    }

    /**
     * Runs the main looper until activity starts another screen, for up to ten seconds.
     */
    public static Intent nextStartedActivity(Activity activity) {
        return waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    public interface Probe<T> {
        T get() throws Exception;
    }

    /**
     * Runs the main looper until probe gives a value other than null or false, for up to ten seconds.
     */
    public static <T> T waitFor(Probe<T> probe) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                T value = probe.get();
                if ((value != null && !Boolean.FALSE.equals(value)) || System.currentTimeMillis() > end) {
                    return value;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
