/*
 * Shows the splash layout, stores the device's ANDROID_ID in AppHelper, configures the analytics
 * helper from resources and removes one stored setting. Each resume waits 2500 ms and then asks
 * the presenter to fetch featured campaigns for that device ID; a pause before then clears the
 * pending timer. The presenter then either calls showBillboards, which opens the billboards
 * activity named in a string resource with the list attached, or moves on through transitionTo.
 * The subscription container is shared with the presenter through getCompositeSubscription, so
 * work the presenter registers there is cleared on pause too.
 */
package za.co.immedia.alchemy.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.di.AlchemyModule;
import za.co.immedia.alchemy.di.SplashModule;
import za.co.immedia.alchemy.di.interfaces.AlchemyComponent;
import za.co.immedia.alchemy.di.interfaces.DaggerSplashComponent;
import za.co.immedia.alchemy.ui.base.BaseActivity;
import za.co.immedia.alchemy.ui.splash.interfaces.SplashPresenter;
import za.co.immedia.alchemy.ui.splash.interfaces.SplashView;
import za.co.immedia.helperkit.helper.AnalyticsHelper;
import za.co.immedia.helperkit.helper.AppHelper;
import za.co.immedia.helperkit.utils.Settings;
import za.co.immedia.smartbillboards.models.SmartBillboardModel;

public class SplashActivity extends BaseActivity implements SplashView {

    /**
     * The provider is asked for a new container only when the current one is missing or has been
     * unsubscribed.
     */
    @Inject
    Provider<CompositeSubscription> compositeSubscriptionProvider;

    @Inject
    SplashPresenter mSplashPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The device ID must be stored before onResume's timer reads it back from AppHelper.
        setIdParameters();

        initAnalyticsTracker();

        Settings settings = new Settings(this);
        // This stored key is removed each time the splash screen is created.
        settings.remove("preferences.last.typed.text");
    }

    private void setIdParameters() {
        AppHelper.getInstance().setDeviceId(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
    }

    /**
     * onPause clears this container, which drops pending work but leaves it usable, so the same
     * instance returns on the next resume.
     */
    private CompositeSubscription mCompositeSubscription;

    @Override
    public CompositeSubscription getCompositeSubscription() {
        if (this.mCompositeSubscription == null || this.mCompositeSubscription.isUnsubscribed()) {
            this.mCompositeSubscription = compositeSubscriptionProvider.get();
        }
        return this.mCompositeSubscription;
    }

    private void initAnalyticsTracker() {
        AnalyticsHelper.INSTANCE.setTenantId(getString(R.string.tenant_id));
        AnalyticsHelper.INSTANCE.setGmsId(getString(R.string.tenant_google_analytics_tracking_id));
        AnalyticsHelper.INSTANCE.setMatomoId(getResources().getInteger(R.integer.piwik_site_id));
        AnalyticsHelper.INSTANCE.setMatomoApiUrl(getString(R.string.piwik_api_url));
        AnalyticsHelper.INSTANCE.setContext(this);
        AnalyticsHelper.INSTANCE.setTracker();
    }


    @Override
    protected void setupComponent(AlchemyComponent alchemyComponent) {
        // Injection fills the presenter and the subscription provider; both fields stay null until
        // this runs.
        DaggerSplashComponent.builder()
                .alchemyComponent(alchemyComponent)
                .alchemyModule(new AlchemyModule(this))
                .splashModule(new SplashModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.mCompositeSubscription != null)
            this.mCompositeSubscription.clear();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a fresh 2500 ms wait, so leaving and returning restarts the full
        // delay. No observeOn is applied, so the presenter is called on a scheduler thread, not
        // the main thread.
        getCompositeSubscription().add(Observable.timer(2500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(timer -> mSplashPresenter.fetchFeaturedCampaigns(AppHelper.getInstance().getDeviceId())));
    }


    @Override
    public void showBillboards(List<SmartBillboardModel> billboards) {
        Intent intent;
        try {
            // The target activity is looked up by the class name held in a string resource; if no
            // such class exists, the stack trace is printed and the splash screen stays.
            intent = new Intent(this, Class.forName(getString(R.string.SmartBillboardsActivity)));
            // The list travels as a Serializable extra, so its runtime type must implement
            // Serializable or the cast throws.
            intent.putExtra(getString(R.string.smart_billboards_list), (Serializable) billboards);
            intent.putExtra(getString(R.string.launching_activity), "splash.activity");
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
