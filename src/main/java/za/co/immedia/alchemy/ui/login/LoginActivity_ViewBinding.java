/*
 * Connects LoginActivity's annotated fields to views in its window, and sends taps on the skip
 * text to onSkip until unbind clears the fields and the listener. The one-argument constructor
 * searches from the window's decor view, so views anywhere in the activity's layout are found.
 */
package za.co.immedia.alchemy.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import za.co.immedia.alchemy.R;

public class LoginActivity_ViewBinding
        implements Unbinder
{
    private LoginActivity target;

    /**
     * Kept so unbind can remove the listener it set.
     */
    private View skipTextView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mLoginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'mLoginTitle'",
                TextView.class);
        target.mLeftArrow = Utils.findRequiredViewAsType(source, R.id.onboarding_left_arrow_image,
                "field 'mLeftArrow'", ImageView.class);
        target.mRightArrow = Utils.findRequiredViewAsType(source, R.id.onboarding_right_arrow_image,
                "field 'mRightArrow'", ImageView.class);
        target.mSkipLayout = Utils.findRequiredViewAsType(source, R.id.login_include_skip_layout, "field 'mSkipLayout'",
                LinearLayout.class);
        // One lookup serves both the field and the click method; a missing id fails with a message
        // naming both.
        view = Utils.findRequiredView(source, R.id.onboarding_skip_text_view,
                "field 'mSkipTextView' and method 'onSkip'");
        target.mSkipTextView = Utils.castView(view, R.id.onboarding_skip_text_view, "field 'mSkipTextView'",
                TextView.class);
        skipTextView = view;
        // LoginActivity.onCreate later sets its own listener on this view, replacing this one.
        view.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View v) {
                target.onSkip();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Guards against a second unbind after the target has been cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoginTitle = null;
        target.mLeftArrow = null;
        target.mRightArrow = null;
        target.mSkipLayout = null;
        target.mSkipTextView = null;

        // Detaching the listener keeps the view from calling onSkip on an activity whose fields
        // are now null.
        skipTextView.setOnClickListener(null);
        skipTextView = null;
    }
}
