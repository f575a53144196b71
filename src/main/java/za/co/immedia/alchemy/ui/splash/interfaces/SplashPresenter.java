/*
 * Starts the splash screen's billboard fetch for a device id.
 */
package za.co.immedia.alchemy.ui.splash.interfaces;

public interface SplashPresenter {
    void fetchFeaturedCampaigns(String deviceId);
}
