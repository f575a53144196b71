/*
 * Hosts the login and sign-up flow: it starts LoginFragment in the shared container, and fragments
 * such as AgreementFragment then replace one another there while calling back through the listener
 * interfaces this activity implements. Launch extras give the selected tab and whether the user
 * came from onboarding, and both go to LoginFragment. A skip control leads straight to
 * HomeActivity; it is hidden when no user is stored and a resource flag requires login first.
 * mSettingsHelper is filled through the login component built in setupComponent.
 */
package za.co.immedia.alchemy.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.di.AlchemyGloballabsModule;
import za.co.immedia.alchemy.di.AlchemyModule;
import za.co.immedia.alchemy.di.LoginModule;
import za.co.immedia.alchemy.di.interfaces.AlchemyComponent;
import za.co.immedia.alchemy.di.interfaces.DaggerLoginComponent;
import za.co.immedia.alchemy.ui.base.BaseActivity;
import za.co.immedia.alchemy.ui.home.HomeActivity;
import za.co.immedia.alchemy.ui.onboarding.OnboardingUpdateProfileFragment;
import za.co.immedia.alchemy.ui.register.RegisterFragment;
import za.co.immedia.alchemy.utils.settings.SettingsHelper;

public class LoginActivity
        extends BaseActivity
        implements LoginFragment.OnFragmentInteractionListener, RegisterFragment.OnFragmentInteractionListener, AgreementFragment.OnFragmentInteractionListener, OnboardingUpdateProfileFragment.OnFragmentInteractionListener {
    //region injections
    @Inject
    SettingsHelper mSettingsHelper;
    //endregion
    private int selectedTabId;

    //region bindings
    @BindView(R.id.login_title)
    TextView mLoginTitle;

    @BindView(R.id.onboarding_left_arrow_image)
    ImageView mLeftArrow;

    @BindView(R.id.onboarding_right_arrow_image)
    ImageView mRightArrow;

    @BindView(R.id.login_include_skip_layout)
    LinearLayout mSkipLayout;

    @BindView(R.id.onboarding_skip_text_view)
    TextView mSkipTextView;

    //endregion
    public static String SELECTED_TAB = "selected_tab";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Arrows are INVISIBLE rather than GONE, so they keep their space in the layout.
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.INVISIBLE);

        boolean launchedFromOnboarding = false;
        if (getIntent() != null) {
            // Defaults apply when an extra is missing: tab 0 and not launched from onboarding.
            selectedTabId = getIntent().getIntExtra(SELECTED_TAB, 0);
            launchedFromOnboarding = getIntent().getBooleanExtra("za.co.immedia.alchemy.intent.argument.launched.from.onboarding", false);
        }

        // INVISIBLE keeps the skip text's space but stops it taking taps; this happens only when
        // no user is stored and the resource also requires login.
        if (mSettingsHelper.getApplicationUser() == null && getResources().getBoolean(R.bool.user_must_login_first_to_use_the_app)) {
            mSkipTextView.setVisibility(View.INVISIBLE);
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.base_settings_container, LoginFragment.newInstance(launchedFromOnboarding, selectedTabId))
                .commit();

        // Set after binding, so this listener replaces the one the binding attached; a tap sends
        // the skip analytics event, opens HomeActivity and closes this screen.
        mSkipTextView.setOnClickListener((v) -> {
            mAnalyticsTracker.sendEventOnboardingSkipConnect();
            startActivity(new Intent(getBaseContext(), HomeActivity.class));
            finish();
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @OnClick(R.id.onboarding_skip_text_view)
    public void onSkip() {
        startActivity(new Intent(getBaseContext(), HomeActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //region BaseComponent implementation
    @Override
    protected void setupComponent(AlchemyComponent alchemyComponent) {
        DaggerLoginComponent.builder()
                .alchemyComponent(alchemyComponent)
                .alchemyModule(new AlchemyModule(this))
                .alchemyGloballabsModule(new AlchemyGloballabsModule(this))
                .loginModule(new LoginModule())
                .build()
                .inject(this);
    }
    //endregion
    //region FragmentInteractionListener implementation
    @Override
    public CompositeSubscription getCompositeSubscription() {
        // Each call returns a new, empty CompositeSubscription, so no subscriptions are shared
        // between callers.
        return new CompositeSubscription();
    }
    //endregion

    @Override
    public void changeTitle(String title) {
        // The null check covers calls that arrive before binding or after unbinding.
        if (mLoginTitle != null) {
            mLoginTitle.setText(title);
        }
    }

    @Override
    public void showSkipLayout(boolean show) {
        // GONE, not INVISIBLE, so the layout collapses when hidden; AgreementFragment passes true
        // when its view is created.
        mSkipLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
