package za.co.immedia.alchemy.ui.onboarding;

import android.net.Uri;

import za.co.immedia.alchemy.ui.base.BaseFragment;

/**
 * The onboarding step that updates the user's profile; its host implements
 * OnFragmentInteractionListener.
 */
public class OnboardingUpdateProfileFragment extends BaseFragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
