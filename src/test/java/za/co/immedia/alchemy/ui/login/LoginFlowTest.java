/*
 * Robolectric tests of the path from onboarding through login, the agreements and registration.
 * setUp prepares the device, taps connect on onboarding and builds LoginActivity from the intent
 * onboarding started, so every test begins on a login screen launched from onboarding. The helpers
 * step the screen forward and wait for the next fragment: enterNumber reaches the agreements, and
 * acceptAgreements reaches the registration form and lays it out. All the tests share the one stub
 * billboard server from TestSupport.
 */
package za.co.immedia.alchemy.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import za.co.immedia.alchemy.App;
import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.TestSupport;
import za.co.immedia.alchemy.adapters.ProfileAdapter;
import za.co.immedia.alchemy.models.user.ProfileFieldItem;
import za.co.immedia.alchemy.ui.home.HomeActivity;
import za.co.immedia.alchemy.ui.onboarding.OnboardingActivity;
import za.co.immedia.alchemy.ui.register.RegisterFragment;
import za.co.immedia.alchemy.utils.settings.SettingsHelper;
import za.co.immedia.helperkit.helper.AnalyticsHelper;
import za.co.immedia.helperkit.helper.AppHelper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Built again in each setUp, so no state carries over between tests through the activity.
     */
    private LoginActivity login;
    /**
     * Counts onFieldChanged calls; changesOnTyping resets it before each entry.
     */
    private int fieldChanges;

    @Before
    public void setUp() {
        // Also gives each test a fresh analytics tracker, so recorded events come only from that
        // test.
        TestSupport.setUpDevice("login-device");
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        onboarding.findViewById(R.id.onboarding_connect_button).performClick();
        // Building login from onboarding's own intent keeps its extras;
        // cellNumberLeadsToTheAgreements checks this through mLaunchedFromOnboarding.
        Intent intent = TestSupport.nextStartedActivity(onboarding);
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Runs the main looper around the tap: ButterKnife's click listeners take one tap until the
     * looper has run.
     */
    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        // The fragment currently in the container; null before one is added.
        return login.getSupportFragmentManager().findFragmentById(R.id.base_settings_container);
    }

    private void enterNumber() {
        ((EditText) login.findViewById(R.id.login_cell_number)).setText("821234567");
        click(R.id.login_continue_button);
        // waitFor gives up after ten seconds without failing; the assertions that follow catch a
        // screen that never changed.
        TestSupport.waitFor(() -> shown() instanceof AgreementFragment);
    }

    private String alertMessage() {
        // The latest dialog is the one raised by the click just before.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private RecyclerView acceptAgreements() {
        enterNumber();
        ((SwitchCompat) login.findViewById(R.id.switch_age_permission)).setChecked(true);
        ((SwitchCompat) login.findViewById(R.id.switch_login_terms_check_box)).setChecked(true);
        click(R.id.btn_register_continue);
        TestSupport.waitFor(() -> shown() instanceof RegisterFragment);
        RecyclerView fields = login.findViewById(R.id.register_profile_fields);
        // The rows must be laid out before findViewHolderForAdapterPosition or getChildAt can
        // return them.
        relayout(fields);
        return fields;
    }

    /**
     * Lays the form out again, after the looper has run the screen's own layout pass.
     */
    private static void relayout(RecyclerView fields) {
        shadowOf(Looper.getMainLooper()).idle();
        fields.measure(0, 0);
        // A large fixed frame, so the rows the tests reach by position all get bound view holders.
        fields.layout(0, 0, 1000, 4000);
    }

    private int changesOnTyping(RecyclerView fields, int position, int id, String text) {
        fieldChanges = 0;
        ((EditText) fields.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).setText(text);
        return fieldChanges;
    }

    private static Spinner spinner(RecyclerView fields, int position) {
        // Null when the row at that position has no dropdown.
        return fields.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.profile_dropdown_spinner);
    }

    @Test
    public void cellNumberLeadsToTheAgreements() {
        assertEquals(login.getString(R.string.login), ((TextView) login.findViewById(R.id.login_title)).getText().toString());
        // With no number entered, the tap leaves the login fragment in place.
        click(R.id.login_continue_button);
        assertTrue(shown() instanceof LoginFragment);

        enterNumber();

        AgreementFragment agreement = (AgreementFragment) shown();
        assertEquals("821234567", agreement.mCellNumber);
        // enterNumber never sets a code, so "+27" is the login screen's default.
        assertEquals("+27", agreement.mCountryCode);
        assertTrue(agreement.mLaunchedFromOnboarding);
    }

    @Test
    public void agreementsAskForTheAgeThenTheTerms() {
        enterNumber();
        // Neither switch is set, so the age alert comes first.
        click(R.id.btn_register_continue);
        assertEquals(login.getString(R.string.alert_age_restriction), alertMessage());

        ((SwitchCompat) login.findViewById(R.id.switch_age_permission)).setChecked(true);
        click(R.id.btn_register_continue);
        assertEquals(login.getString(R.string.alert_terms_and_conditions), alertMessage());
        // The terms alert also keeps the agreements on screen.
        assertTrue(shown() instanceof AgreementFragment);
    }

    @Test
    public void onboardingSkipGoesHome() {
        // Built on its own rather than reusing the one from setUp, to check that skip leads home.
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        onboarding.findViewById(R.id.onboarding_skip_text_view).performClick();

        assertEquals(HomeActivity.class.getName(), TestSupport.nextStartedActivity(onboarding).getComponent().getClassName());
    }

    @Test
    public void skipGoesHomeAndIsRecorded() {
        // The login screen has a view with the onboarding skip id; tapping it starts home and logs
        // an event on the tracker from setUp.
        click(R.id.onboarding_skip_text_view);

        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AnalyticsHelper.INSTANCE.getAnalyticsTracker().getEvents().contains("OnboardingSkipConnect"));
    }

    @Test
    public void registrationWaitsForTheRequiredFields() {
        RecyclerView fields = acceptAgreements();
        assertTrue(shown().requireArguments().getBoolean("za.co.immedia.alchemy.intent.argument.launched.from.onboarding"));
        assertEquals(login.getString(R.string.register), ((TextView) login.findViewById(R.id.login_title)).getText().toString());
        // Child 0 is the first row on screen, and its root is the TextInputLayout itself.
        TextInputLayout firstName = (TextInputLayout) fields.getChildAt(0);
        assertEquals(login.getString(R.string.error_field_required), firstName.getError().toString());

        firstName.getEditText().setText("Thandi");
        assertNull(firstName.getError());
        click(R.id.register_continue_button);

        // With only the first field filled, the tap stores no user and the screen stays open.
        assertNull(new SettingsHelper(App.AppContext).getApplicationUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registrationStoresTheUserAndGoesHome() {
        RecyclerView fields = acceptAgreements();
        ((TextInputLayout) fields.getChildAt(0)).getEditText().setText("Thandi");
        ((TextInputLayout) fields.getChildAt(1)).getEditText().setText("thandi@example.com");

        click(R.id.register_continue_button);

        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        String stored = AppHelper.getInstance().convertObjectToString(new SettingsHelper(App.AppContext).getApplicationUser());
        // The message argument prints the stored JSON if the check fails; the email sits in
        // profileFields under the field name "Email".
        assertTrue(stored, stored.contains("\"cellNumber\":\"821234567\"") && stored.contains("\"countryCode\":\"+27\"") && stored.contains("\"Email\":\"thandi@example.com\""));
    }

    @Test
    public void aRebindLeavesEachFieldOneWatcherAndTheDropdownOneBlankOption() {
        RecyclerView fields = acceptAgreements();
        ProfileAdapter adapter = (ProfileAdapter) fields.getAdapter();
        adapter.setOnFieldChangedListener(new ProfileAdapter.OnFieldChangedListener() {
            @Override
            public void onFieldChanged(boolean isPopulated) {
                fieldChanges++;
            }

            @Override
            public void onSpinnerSelected(String value) {
            }
        });
        // Baseline counts for a text row, a date row and a multi-line row before any rebind.
        int text = changesOnTyping(fields, 0, R.id.profile_field_edit_text, "Thandi");
        int date = changesOnTyping(fields, 3, R.id.date_field, "2000/01/31");
        int paragraph = changesOnTyping(fields, 4, R.id.multiline_input, "Hello");

        // Rebinds every row onto its existing holder, which is where an extra watcher or option
        // would pile up.
        adapter.notifyDataSetChanged();
        relayout(fields);

        // An equal count after the rebind means binding did not add a second watcher to the reused
        // field.
        assertEquals(text, changesOnTyping(fields, 0, R.id.profile_field_edit_text, "Lindiwe"));
        assertEquals(date, changesOnTyping(fields, 3, R.id.date_field, "2001/02/28"));
        assertEquals(paragraph, changesOnTyping(fields, 4, R.id.multiline_input, "Hi"));
        // Three entries is the expected count after a rebind; a second blank option would raise
        // it.
        assertEquals(3, spinner(fields, 2).getCount());
    }

    @Test
    public void aDropdownMarksOnlyItsOwnRequiredFieldWhileItIsEmpty() {
        RecyclerView fields = acceptAgreements();
        // Gson parses this unquoted, single-quoted JSON because fromJson reads strings leniently.
        // Gender is optional with value '2'; Region is required and has no value.
        List<ProfileFieldItem> form = new Gson().fromJson("[{name: 'Gender', fieldType: 'Dropdown', value: '2',"
                + " profileFieldOptions: [{id: '1', displayname: 'Female'}, {id: '2', displayname: 'Male'}]},"
                + " {name: 'Region', fieldType: 'Dropdown', required: true, profileFieldOptions: [{id: '7', displayname: 'Gauteng'}]}]",
                new TypeToken<List<ProfileFieldItem>>() {}.getType());
        ((ProfileAdapter) fields.getAdapter()).setProfileFieldItems(form);
        relayout(fields);

        // '2' is matched against the option ids, so Gender shows Male and no error.
        assertEquals("Male", ((TextView) spinner(fields, 0).getSelectedView()).getText().toString());
        // The empty required Region shows the required-field error as its selected text, while
        // Gender stays unmarked.
        assertEquals(login.getString(R.string.error_field_required), ((TextView) spinner(fields, 1).getSelectedView()).getText().toString());
    }
}
