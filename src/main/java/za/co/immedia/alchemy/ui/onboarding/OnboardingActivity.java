/*
 * Both choices finish this screen, so Back from login or home does not come back here. Connect
 * sends the onboarding flag to LoginActivity; skip sends no extras. A requestCode of -1 makes
 * transitionTo use startActivity and not wait for a result.
 */
package za.co.immedia.alchemy.ui.onboarding;

import android.os.Bundle;

import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.di.interfaces.AlchemyComponent;
import za.co.immedia.alchemy.ui.base.BaseActivity;
import za.co.immedia.alchemy.ui.home.HomeActivity;
import za.co.immedia.alchemy.ui.login.LoginActivity;

/**
 * First-launch welcome: connect leads to login, skip goes home.
 */
public class OnboardingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        findViewById(R.id.onboarding_connect_button).setOnClickListener(v -> {
            Bundle extras = new Bundle();
            // Same string as LoginFragment's key for this argument.
            extras.putBoolean("za.co.immedia.alchemy.intent.argument.launched.from.onboarding", true);
            transitionTo(LoginActivity.class, extras, -1, true);
        });
        findViewById(R.id.onboarding_skip_text_view).setOnClickListener(v ->
                transitionTo(HomeActivity.class, null, -1, true));
    }

    /**
     * No injected fields, so nothing is built.
     */
    @Override
    protected void setupComponent(AlchemyComponent alchemyComponent) {
    }
}
