/*
 * Starts the splash screen on a fresh device from the shared test support, whose stub server
 * answers according to the device id, and checks which screen the splash opens next. A device not
 * yet onboarded goes to onboarding and is then recorded as onboarded. An onboarded device fetches
 * its billboards and is sent to the billboard pager with them, or home when the fetch fails or
 * returns none.
 */
package za.co.immedia.alchemy.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import za.co.immedia.alchemy.App;
import za.co.immedia.alchemy.TestSupport;
import za.co.immedia.alchemy.ui.home.HomeActivity;
import za.co.immedia.alchemy.ui.onboarding.OnboardingActivity;
import za.co.immedia.alchemy.utils.settings.SettingsHelper;
import za.co.immedia.helperkit.helper.AppHelper;
import za.co.immedia.smartbillboards.activities.SmartBillboardActivity;
import za.co.immedia.smartbillboards.models.SmartBillboardModel;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The device is set up before the activity is built because setup() runs the whole start-up at
     * once. When onboarded is false the onboarding flags are left as the device setup left them,
     * which the first test relies on.
     */
    private Intent launch(String deviceId, boolean onboarded) {
        TestSupport.setUpDevice(deviceId);
        if (onboarded) {
            SettingsHelper settings = new SettingsHelper(App.AppContext);
            settings.setIsFirstLaunch(false);
            settings.setUserHasSeenOnboarding(true);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return TestSupport.nextStartedActivity(splash);
    }

    @Test
    public void firstLaunchGoesToOnboardingAndIsRememberedAsOnboarded() {
        // The device id only selects the stub server's answer; here it must still lead to
        // onboarding, since the onboarding flags are not set.
        Intent next = launch("two-billboards", false);

        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        SettingsHelper settings = new SettingsHelper(App.AppContext);
        assertTrue(settings.getHasBeenOnboarded() && !settings.getIsFirstLaunch());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void onboardedDeviceGetsItsBillboardsFromTheServer() {
        Intent next = launch("two-billboards", true);

        assertEquals(SmartBillboardActivity.class.getName(), next.getComponent().getClassName());
        // The list is cast unchecked, so a change to the element type stored under this key would
        // only show up here at runtime.
        List<SmartBillboardModel> billboards = (List<SmartBillboardModel>) next.getSerializableExtra("smart_billboards_list");
        assertEquals("b1", billboards.get(0).getId());
        assertEquals(2, billboards.size());
        // This value is the key the billboard screen compares to decide where its close button
        // goes, so it must match what that screen expects.
        assertEquals("splash.activity", next.getStringExtra("launching_activity"));
        // The count is also read from the helper's own store, so the splash must save the fetched
        // list as well as pass it in the intent.
        assertEquals(2, AppHelper.getInstance().getSmartBillboards(App.AppContext).size());
    }

    @Test
    public void serverErrorGoesHome() {
        assertEquals(HomeActivity.class.getName(), launch("broken", true).getComponent().getClassName());
    }

    @Test
    public void noBillboardsGoesHome() {
        assertEquals(HomeActivity.class.getName(), launch("device-without-billboards", true).getComponent().getClassName());
    }
}
