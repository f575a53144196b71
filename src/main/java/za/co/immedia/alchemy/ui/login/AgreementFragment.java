/*
 * Shows the agreement step of sign-up: links that open the EULA, terms and privacy policy in a
 * custom tab, and switches the user must turn on before continuing. newInstance packs three values
 * into the arguments, onViewCreated reads them into fields, and Continue forwards them unchanged
 * to RegisterFragment once its checks pass. The host must implement OnFragmentInteractionListener;
 * onAttach stores it and onViewCreated uses it to show the skip layout. One boolean resource
 * decides whether the EULA link and age switch exist, and both the view setup and the Continue
 * check read that flag.
 */
package za.co.immedia.alchemy.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.subscriptions.CompositeSubscription;

import za.co.immedia.alchemy.App;
import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.ui.base.BaseActivity;
import za.co.immedia.alchemy.ui.base.BaseFragment;
import za.co.immedia.alchemy.ui.home.HomeActivity;
import za.co.immedia.alchemy.ui.register.RegisterFragment;

public class AgreementFragment
        extends BaseFragment
{

    /**
     * Bundle keys for the cell number and country code; newInstance writes them and
     * getFragmentArguments reads them back.
     */
    public static final String ARG_EXTRA_CELL_NUMBER = "za.co.immedia.alchemy.ui.login.AgreementFragment.extra.CELL_NUMBER";
    public static final String ARG_EXTRA_COUNTRY_CODE = "za.co.immedia.alchemy.ui.login.AgreementFragment.extra.COUNTRY_CODE";
    @BindView(R.id.txt_eula)
    TextView mTextEula;
    @BindView(R.id.fragment_login_terms_text_view)
    TextView mTextViewTerms;
    @BindView(R.id.fragment_login_privacy_text_view)
    TextView mTextViewPrivacyPolicy;
    /**
     * Filled from the arguments in onViewCreated, left false or null when the fragment has no
     * arguments, and passed to RegisterFragment as they are.
     */
    boolean mLaunchedFromOnboarding;
    String mCountryCode;
    String mCellNumber;
    @BindView(R.id.switch_login_terms_check_box)
    SwitchCompat mCheckBoxTerms;
    @BindView(R.id.switch_age_permission)
    SwitchCompat mCheckBoxAge;
    @BindView(R.id.ll_age_permission)
    LinearLayout mAgePermission;
    @BindView(R.id.btn_register_continue)
    Button mButtonContinue;
    private OnFragmentInteractionListener mListener;

    /**
     * The onboarding flag uses the same literal key that LoginActivity reads from its launching
     * intent, so the value keeps one name from intent to fragment.
     */
    public static Fragment newInstance(String countryCode, String cellNumber, boolean launchedFromOnboarding) {
        Fragment fragment = new AgreementFragment();
        Bundle args = new Bundle();
        args.putBoolean("za.co.immedia.alchemy.intent.argument.launched.from.onboarding", launchedFromOnboarding);
        args.putString(ARG_EXTRA_COUNTRY_CODE, countryCode);
        args.putString(ARG_EXTRA_CELL_NUMBER, cellNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void getFragmentArguments() {
        if (getArguments() != null) {
            mLaunchedFromOnboarding = getArguments()
                    .getBoolean("za.co.immedia.alchemy.intent.argument.launched.from.onboarding", false);
            mCountryCode = getArguments().getString(ARG_EXTRA_COUNTRY_CODE);
            mCellNumber = getArguments().getString(ARG_EXTRA_CELL_NUMBER);
        }
    }

    public AgreementFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so a host that cannot take showSkipLayout calls is caught before
        // any view exists.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to an activity it has left.
        mListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_agreements, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: every view field used below is null until it runs.
        ButterKnife.bind(this, view);
        getFragmentArguments();
        // mListener is set here because onAttach runs before onViewCreated.
        mListener.showSkipLayout(true);

        // When the resource flag is false the EULA link and age switch are hidden, and
        // onContinueClick skips the age check under the same flag.
        if (!App.AppContext.getResources().getBoolean(R.bool.has_eula_and_age_restriction)) {
            mTextEula.setVisibility(View.GONE);
            mAgePermission.setVisibility(View.GONE);
        }

        // Each link casts the host to BaseActivity to reach its custom tab intent and takes its
        // URL from the inherited tenant configuration helper.
        mTextEula.setOnClickListener(v ->
                ((BaseActivity) getActivity()).customTabsIntent.launchUrl(getActivity(),
                        Uri.parse(mTenantConfigurationHelper.getEulaUrl(getActivity()))));

        mTextViewTerms.setOnClickListener(v ->
                ((BaseActivity) getActivity()).customTabsIntent.launchUrl(getActivity(),
                        Uri.parse(mTenantConfigurationHelper.getTermsAndConditionsUrl(getActivity()))));

        mTextViewPrivacyPolicy.setOnClickListener(v ->
                ((BaseActivity) getActivity()).customTabsIntent.launchUrl(getActivity(),
                        Uri.parse(mTenantConfigurationHelper.getPrivacyPolicyUrl(getActivity()))));


    }

    //region Onclick's
    @OnClick(R.id.btn_register_continue)
    public void onContinueClick() {

        // Checks run in order and stop at the first failure: with the flag on and the age switch
        // off, only the age alert shows, even if the terms switch is also off.
        if (App.AppContext.getResources().getBoolean(R.bool.has_eula_and_age_restriction)) {
            if (!mCheckBoxAge.isChecked()) {
                showAlertDialog(
                        getString(R.string.age_restriction),
                        getActivity().getString(R.string.alert_age_restriction));
                return;
            }
        }

        if (!mCheckBoxTerms.isChecked()) {

            showAlertDialog(
                    getString(R.string.terms_and_conditions),
                    getActivity().getString(R.string.alert_terms_and_conditions));
            return;
        }

        // Replaces whatever fills the shared container with RegisterFragment, passing on the three
        // argument values; nothing is added to the back stack.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.base_settings_container, RegisterFragment.newInstance(mCountryCode, mCellNumber, mLaunchedFromOnboarding)).commit();

    }



    public void navigateToHomeView() {
        // NEW_TASK with CLEAR_TASK makes HomeActivity the root of a fresh task, so Back cannot
        // return to the login screens; finish is guarded because the fragment may no longer be
        // attached.
        Intent mainActivity = new Intent(getContext(), HomeActivity.class);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActivity);
        if (getActivity() != null) {
            getActivity().finish();
        }

    }

    /**
     * Implemented by LoginActivity; this fragment calls only showSkipLayout.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        CompositeSubscription getCompositeSubscription();

        void showSkipLayout(boolean show);
    }
}
