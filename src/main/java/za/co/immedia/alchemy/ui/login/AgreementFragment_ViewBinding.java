/*
 * Connects AgreementFragment to its inflated layout: the constructor looks up each annotated view
 * by id, stores it in the fragment's field and routes Continue taps to onContinueClick, and unbind
 * reverses all of it. The continue button is also kept here so unbind can remove its listener
 * after the fragment's fields are cleared.
 */
package za.co.immedia.alchemy.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import za.co.immedia.alchemy.R;

public class AgreementFragment_ViewBinding
        implements Unbinder
{
    private AgreementFragment target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View continueButton;

    @UiThread
    public AgreementFragment_ViewBinding(AgreementFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with the quoted description if the layout lacks this id, naming
        // both the field and the method that depend on it.
        view = Utils.findRequiredView(source, R.id.btn_register_continue,
                "field 'mButtonContinue' and method 'onContinueClick'");
        target.mButtonContinue = Utils.castView(view, R.id.btn_register_continue, "field 'mButtonContinue'",
                Button.class);
        continueButton = view;
        // The debouncing listener ignores a second tap that arrives before the first has been
        // handled, so a double tap does not start two RegisterFragment transactions.
        view.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View v) {
                target.onContinueClick();
            }
        });
        target.mAgePermission = Utils.findRequiredViewAsType(source, R.id.ll_age_permission, "field 'mAgePermission'",
                LinearLayout.class);
        target.mCheckBoxTerms = Utils.findRequiredViewAsType(source, R.id.switch_login_terms_check_box,
                "field 'mCheckBoxTerms'", SwitchCompat.class);
        target.mCheckBoxAge = Utils.findRequiredViewAsType(source, R.id.switch_age_permission, "field 'mCheckBoxAge'",
                SwitchCompat.class);
        target.mTextEula = Utils.findRequiredViewAsType(source, R.id.txt_eula, "field 'mTextEula'", TextView.class);
        target.mTextViewTerms = Utils.findRequiredViewAsType(source, R.id.fragment_login_terms_text_view,
                "field 'mTextViewTerms'", TextView.class);
        target.mTextViewPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.fragment_login_privacy_text_view,
                "field 'mTextViewPrivacyPolicy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgreementFragment target = this.target;
        // A second unbind throws, since target is nulled on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonContinue = null;
        target.mAgePermission = null;
        target.mCheckBoxTerms = null;
        target.mCheckBoxAge = null;
        target.mTextEula = null;
        target.mTextViewTerms = null;
        target.mTextViewPrivacyPolicy = null;

        // Removing the listener stops a late tap from calling into a fragment whose view fields
        // are now null.
        continueButton.setOnClickListener(null);
        continueButton = null;
    }
}
