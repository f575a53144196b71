/*
 * Decides where the splash screen leads. If the build requires login and no user is stored, it
 * first resets the onboarding flag. A user who has not been onboarded is marked as onboarded and
 * sent to onboarding. Everyone else triggers a billboard request: billboards are cached and shown
 * on success, and the home screen opens on error or when none come back.
 */
package za.co.immedia.alchemy.ui.splash;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

import za.co.immedia.alchemy.App;
import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.interactors.interfaces.SplashInteractor;
import za.co.immedia.alchemy.ui.home.HomeActivity;
import za.co.immedia.alchemy.ui.onboarding.OnboardingActivity;
import za.co.immedia.alchemy.ui.splash.interfaces.SplashPresenter;
import za.co.immedia.alchemy.ui.splash.interfaces.SplashView;
import za.co.immedia.alchemy.ui.splash.listeners.GetSmartBillboardsFinishedListener;
import za.co.immedia.alchemy.utils.settings.SettingsHelper;
import za.co.immedia.helperkit.helper.AppHelper;
import za.co.immedia.smartbillboards.models.SmartBillboardModel;

public class SplashPresenterImpl implements SplashPresenter {

    private SplashView mSplashView;
    private SplashInteractor mSplashInteractor;
    private SettingsHelper mSettingsHelper;
    /**
     * Used only to cache the billboard response; resources come from App.AppContext instead.
     */
    private Context appContext;

    public SplashPresenterImpl(SplashView splashView,
                               SplashInteractor splashInteractor,
                               SettingsHelper settingsHelper,
                               Context context) {
        this.mSplashView = splashView;
        this.mSettingsHelper = settingsHelper;
        this.mSplashInteractor = splashInteractor;
        this.appContext= context;
    }

    @Override
    public void fetchFeaturedCampaigns(String deviceId) {

        final Resources resources = App.AppContext.getResources();
        // This reset runs before the flags below are read.
        if (resources.getBoolean(R.bool.user_must_login_first_to_use_the_app)) {
            if (this.mSettingsHelper.getApplicationUser() == null) {
                this.mSettingsHelper.setUserHasSeenOnboarding(false);
            }
        }

        boolean isFirstLaunch = this.mSettingsHelper.getIsFirstLaunch();
        boolean hasBeenOnboarded = this.mSettingsHelper.getHasBeenOnboarded();

        // The first-launch flag is cleared only on this path, so an onboarded user never clears it
        // here. Otherwise the request gets the activity's subscription container, which
        // SplashActivity clears in onPause.
        if (!hasBeenOnboarded) {
            this.mSettingsHelper.setUserHasSeenOnboarding(true);
            if (isFirstLaunch) {
                this.mSettingsHelper.setIsFirstLaunch(false);
            }
            // start onboarding
            mSplashView.transitionTo(OnboardingActivity.class, null, -1, true);
        }
        else

            mSplashInteractor.getBillboards(deviceId, mSplashView.getCompositeSubscription(), new GetSmartBillboardsFinishedListener() {
                // Success caches the list in AppHelper before handing it to the view; error and
                // empty both fall back to the home screen.
                @Override
                public void onSuccess(List<SmartBillboardModel> response) {
                    AppHelper.getInstance().setFeaturedItemsResponse(response, appContext);
                    mSplashView.showBillboards(response);
                }

                @Override
                public void onError(Throwable e) {
                    navigateToHomeScreen();

                }

                @Override
                public void onEmpty() {
                    navigateToHomeScreen();
                }
            });
    }

    /**
     * Public, and shared by the error and empty callbacks.
     */
    public void navigateToHomeScreen() {
        mSplashView.transitionTo(HomeActivity.class, null, -1, true);
    }
}
