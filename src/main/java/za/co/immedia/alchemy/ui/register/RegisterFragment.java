/*
 * Loads the profile form's fields from a raw JSON resource into ProfileAdapter and reads their
 * values back from the adapter's items on Continue. The items are checked in order: the first
 * required field that is blank or holds -1 ends the tap silently. Every other field with a value
 * goes into a name-to-value map in form order. That map, with the country code and cell number
 * from the arguments, becomes the stored ApplicationUser; then the home screen opens and the host
 * activity finishes.
 */
package za.co.immedia.alchemy.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.adapters.ProfileAdapter;
import za.co.immedia.alchemy.models.user.ProfileFieldItem;
import za.co.immedia.alchemy.ui.base.BaseFragment;
import za.co.immedia.alchemy.ui.home.HomeActivity;
import za.co.immedia.helperkit.helper.AppHelper;
import za.co.immedia.helperkit.model.ApplicationUser;

/**
 * Last step of login: the tenant's profile form (res/raw/profile_fields.json). Continue stores the
 * user once every required field has a value, and goes home. The host activity must implement
 * OnFragmentInteractionListener.
 */
public class RegisterFragment extends BaseFragment implements ProfileAdapter.OnFieldChangedListener {

    private static final String ARG_LAUNCHED_FROM_ONBOARDING = "za.co.immedia.alchemy.intent.argument.launched.from.onboarding";
    private static final String ARG_EXTRA_COUNTRY_CODE = "za.co.immedia.alchemy.ui.register.RegisterFragment.extra.COUNTRY_CODE";
    private static final String ARG_EXTRA_CELL_NUMBER = "za.co.immedia.alchemy.ui.register.RegisterFragment.extra.CELL_NUMBER";
    /**
     * The id of a dropdown's blank default option.
     */
    private static final String NO_OPTION = "-1";

    private OnFragmentInteractionListener mListener;
    private final ProfileAdapter mProfileAdapter = new ProfileAdapter();

    /**
     * Values go in the arguments Bundle so they survive the framework recreating the fragment.
     */
    public static Fragment newInstance(String countryCode, String cellNumber, boolean launchedFromOnboarding) {
        Fragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_LAUNCHED_FROM_ONBOARDING, launchedFromOnboarding);
        args.putString(ARG_EXTRA_COUNTRY_CODE, countryCode);
        args.putString(ARG_EXTRA_CELL_NUMBER, cellNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here lets later code call mListener without a null check while attached.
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
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListener.changeTitle(getString(R.string.register));
        RecyclerView fields = view.findViewById(R.id.register_profile_fields);
        fields.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reports to this fragment while binding, so the listener goes first.
        mProfileAdapter.setOnFieldChangedListener(this);
        // The JSON is read again, on the main thread, each time the view is created.
        mProfileAdapter.setProfileFieldItems(readProfileFields());
        fields.setAdapter(mProfileAdapter);
        view.findViewById(R.id.register_continue_button).setOnClickListener(v -> onContinueClick());
    }

    private List<ProfileFieldItem> readProfileFields() {
        // try-with-resources closes the reader, and with it the raw stream, even when parsing
        // throws; only IOException is caught, so Gson's own parse errors pass up unchanged.
        try (Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.profile_fields), StandardCharsets.UTF_8)) {
            // The TypeToken keeps the element type, so Gson builds ProfileFieldItem objects and
            // not generic maps.
            return new Gson().fromJson(reader, new TypeToken<List<ProfileFieldItem>>() {}.getType());
        } catch (IOException e) {
            // Rethrown unchecked, so the view fails to build with the cause attached.
            throw new IllegalStateException("profile_fields is not readable", e);
        }
    }

    /**
     * The form's own errors show which required field is still empty.
     */
    private void onContinueClick() {
        // LinkedHashMap keeps the fields in form order.
        Map<String, String> values = new LinkedHashMap<>();
        for (ProfileFieldItem item : mProfileAdapter.getProfileFieldItems()) {
            // Example: a value of null, "" or "-1" counts as empty; "  " does not, because
            // TextUtils.isEmpty does not trim.
            boolean empty = TextUtils.isEmpty(item.getValue()) || NO_OPTION.equals(item.getValue());
            // Returns at the first missing required field, before anything is stored.
            if (item.isRequired() && empty) {
                return;
            }
            // Optional fields with no value are left out, not stored as blanks.
            if (!empty) {
                // A later field with the same name overwrites the earlier entry.
                values.put(item.name, item.getValue());
            }
        }
        Bundle args = requireArguments();
        // getString gives null for an argument that was never set.
        ApplicationUser user = new ApplicationUser(args.getString(ARG_EXTRA_COUNTRY_CODE), args.getString(ARG_EXTRA_CELL_NUMBER), values);
        AppHelper.getInstance().setApplicationUser(user, requireContext());
        startActivity(new Intent(getContext(), HomeActivity.class));
        // Finishing the host takes the login flow off the back stack, so Back from home does not
        // return to it.
        requireActivity().finish();
    }

    @Override
    public void onFieldChanged(boolean isPopulated) {
        // Continue checks the required fields itself when tapped.
    }

    @Override
    public void onSpinnerSelected(String value) {
    }

    public interface OnFragmentInteractionListener {
        void changeTitle(String title);
    }
}
