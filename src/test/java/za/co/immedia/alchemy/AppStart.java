package za.co.immedia.alchemy;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import server.BillboardServer;

/**
 * The app's start (README), not a test: the stub billboard server on loopback with
 * stubs/billboards.json, then the manifest's launcher activity under Robolectric, twice (a first
 * launch and a returning one), printing each screen it reaches and the texts it shows.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BillboardServer server = BillboardServer.start(Paths.get("stubs/billboards.json"));
        System.setProperty("fabrik.app.base.url", server.getBaseUrl());
        System.setProperty("youtube.extractor.base.url", server.getBaseUrl());
        Settings.Secure.putString(App.AppContext.getContentResolver(), Settings.Secure.ANDROID_ID, "demo-device");
        try {
            for (String launch : new String[] {"First launch", "Second launch"}) {
                System.out.println("### " + launch + " (billboard server at " + server.getBaseUrl() + ")");
                Intent intent = App.AppContext.getPackageManager().getLaunchIntentForPackage(App.AppContext.getPackageName());
                while (intent != null) {
                    Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup().get();
                    System.out.println("== " + screen.getClass().getSimpleName());
                    printTexts(screen.getWindow().getDecorView());
                    intent = TestSupport.nextStartedActivity(screen);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
