/*
 * Builds the splash screen's interactor and presenter for SplashComponent, tying the presenter to
 * the view given at construction. The presenter gets the interactor from provideSplashInteractor,
 * the SettingsHelper the app-level component exposes, and the Context from AlchemyModule.
 */
package za.co.immedia.alchemy.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import za.co.immedia.alchemy.interactors.SplashInteractorImpl;
import za.co.immedia.alchemy.interactors.interfaces.SplashInteractor;
import za.co.immedia.alchemy.ui.splash.SplashPresenterImpl;
import za.co.immedia.alchemy.ui.splash.interfaces.SplashPresenter;
import za.co.immedia.alchemy.ui.splash.interfaces.SplashView;
import za.co.immedia.alchemy.utils.settings.SettingsHelper;

@Module
public class SplashModule {

    private final SplashView mSplashView;

    public SplashModule(SplashView splashView) {
        mSplashView = splashView;
    }

    /**
     * Unscoped, so each request for a SplashInteractor builds a new one.
     */
    @Provides
    SplashInteractor provideSplashInteractor(Context context) {
        return new SplashInteractorImpl(context);
    }

    @Provides
    SplashPresenter provideSplashPresenter(SplashInteractor splashInteractor, SettingsHelper settingsHelper, Context context) {
        return new SplashPresenterImpl(mSplashView, splashInteractor, settingsHelper, context);
    }
}
