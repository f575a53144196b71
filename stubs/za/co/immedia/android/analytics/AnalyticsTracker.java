/*
 * Stand-in for the analytics service client (not served by any registry): it sends nothing
 * anywhere, it records and prints each event it is given, in order.
 */
package za.co.immedia.android.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AnalyticsTracker {

    private final List<String> events = new ArrayList<>();

    public AnalyticsTracker(Context context, String tenantId, String gmsId, int matomoId, String matomoApiUrl) {
    }

    /**
     * Each event as its name followed by its values, space-separated.
     */
    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public void sendEventCampaignDismissButton() {
        record("CampaignDismissButton");
    }

    public void sendScreenCampaign() {
        record("ScreenCampaign");
    }

    public void sendEventCampaignShow(String campaignId) {
        record("CampaignShow", campaignId);
    }

    public void sendEventOnboardingSkipConnect() {
        record("OnboardingSkipConnect");
    }

    public void sendEventCustomMediaTracking(String mediaId, String mediaName, String mediaUrl, String mediaType,
                                             String playerName, String duration, String position, String runningTime) {
        record("CustomMediaTracking", mediaId, mediaName, mediaUrl, mediaType, playerName, duration, position, runningTime);
    }

    private synchronized void record(String name, String... values) {
        String event = values.length == 0 ? name : name + " " + String.join(" ", Arrays.asList(values));
        events.add(event);
        System.out.println("[analytics] " + event);
    }
}
