package za.co.immedia.alchemy.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import za.co.immedia.alchemy.App;
import za.co.immedia.alchemy.di.interfaces.AlchemyComponent;
import za.co.immedia.alchemy.ui.base.interfaces.BaseView;
import za.co.immedia.android.analytics.AnalyticsTracker;
import za.co.immedia.helperkit.helper.AnalyticsHelper;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    public CustomTabsIntent customTabsIntent;

    /**
     * The tracker SplashActivity set up for the app; null before that has run.
     */
    protected AnalyticsTracker mAnalyticsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customTabsIntent = new CustomTabsIntent.Builder().build();
        mAnalyticsTracker = AnalyticsHelper.INSTANCE.getAnalyticsTracker();
        // Subclasses read their injected fields after super.onCreate returns.
        setupComponent(((App) getApplication()).getAlchemyComponent());
    }

    protected abstract void setupComponent(AlchemyComponent alchemyComponent);

    /**
     * Runs on the main thread, so presenters may call it from a background thread.
     */
    @Override
    public void transitionTo(Class<?> target, Bundle extras, int requestCode, boolean finish) {
        runOnUiThread(() -> {
            Intent intent = new Intent(this, target);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (requestCode >= 0) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
            if (finish) {
                finish();
            }
        });
    }
}
