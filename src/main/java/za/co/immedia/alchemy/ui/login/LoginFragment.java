/*
 * Collects a country code and a cell number, refuses to go on while the number is blank, and then
 * puts AgreementFragment in its place in the host's base_settings_container, passing both values
 * and the onboarding flag. The host is bound as listener in onAttach and released in onDetach, and
 * the title is set through it each time the view is created.
 */
package za.co.immedia.alchemy.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.ui.base.BaseFragment;

/**
 * First step of login: the country code and cell number, handed on to AgreementFragment. The host
 * activity must implement OnFragmentInteractionListener.
 */
public class LoginFragment extends BaseFragment {

    /**
     * Same string OnboardingActivity uses as its extra key for this flag.
     */
    private static final String ARG_LAUNCHED_FROM_ONBOARDING = "za.co.immedia.alchemy.intent.argument.launched.from.onboarding";
    private static final String ARG_SELECTED_TAB = "za.co.immedia.alchemy.ui.login.LoginFragment.extra.SELECTED_TAB";

    private OnFragmentInteractionListener mListener;

    /**
     * Values go in the arguments Bundle, not in fields, so they survive the framework recreating
     * the fragment.
     */
    public static Fragment newInstance(boolean launchedFromOnboarding, int selectedTab) {
        Fragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_LAUNCHED_FROM_ONBOARDING, launchedFromOnboarding);
        args.putInt(ARG_SELECTED_TAB, selectedTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here lets onViewCreated call mListener without a null check.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mListener was set in onAttach, which runs before onViewCreated.
        mListener.changeTitle(getString(R.string.login));
        EditText countryCode = view.findViewById(R.id.login_country_code);
        EditText cellNumber = view.findViewById(R.id.login_cell_number);
        view.findViewById(R.id.login_continue_button).setOnClickListener(v -> {
            // Only the number is checked; the country code is trimmed and passed on even when
            // empty.
            String number = cellNumber.getText().toString().trim();
            // A number of only spaces trims to empty and is refused too: the field shows the error
            // and nothing else happens.
            if (TextUtils.isEmpty(number)) {
                cellNumber.setError(getString(R.string.error_field_required));
                return;
            }
            // false when the argument is absent.
            boolean launchedFromOnboarding = requireArguments().getBoolean(ARG_LAUNCHED_FROM_ONBOARDING, false);
            // replace without addToBackStack, so Back does not return to this step.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.base_settings_container,
                            AgreementFragment.newInstance(countryCode.getText().toString().trim(), number, launchedFromOnboarding))
                    .commit();
        });
    }

    public interface OnFragmentInteractionListener {
        void changeTitle(String title);
    }
}
