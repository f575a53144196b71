/*
 * Checks that the about screen opens a view intent for each of its three text items, each aimed at
 * its own page under one base address, and that the toolbar's home item finishes the screen.
 */
package za.co.immedia.alchemy.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import za.co.immedia.alchemy.R;

@RunWith(RobolectricTestRunner.class)
public class AboutSettingsActivityTest {

    @Test
    public void eachItemOpensItsTenantPageAndUpGoesBack() {
        AboutSettingsActivity about = Robolectric.buildActivity(AboutSettingsActivity.class).setup().get();
        // Item ids and page paths are paired by index, so adding a link means adding both at the
        // same position.
        int[] items = {R.id.tv_terms, R.id.tv_privacy, R.id.tv_eula};
        String[] pages = {"terms-and-conditions", "privacy-policy", "eula"};
        for (int i = 0; i < items.length; i++) {
            about.findViewById(items[i]).performClick();
            // Each click is read back at once, so a click must start exactly one activity or the
            // next pair is checked against the wrong intent.
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://www.example.com/" + pages[i], page.getDataString());
        }

        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
