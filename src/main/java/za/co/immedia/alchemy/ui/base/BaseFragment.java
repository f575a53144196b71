/*
 * Base for the app's fragments. It gives each one a TenantConfigurationHelper for the tenant's
 * legal page URLs and a helper for a one-button alert.
 */
package za.co.immedia.alchemy.ui.base;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

import za.co.immedia.alchemy.utils.configuration.TenantConfigurationHelper;
import za.co.immedia.alchemy.utils.url.UrlHelper;

public abstract class BaseFragment extends Fragment {

    protected TenantConfigurationHelper mTenantConfigurationHelper = new TenantConfigurationHelper(UrlHelper.getInstance());

    /**
     * Uses getActivity(), so it works only while the fragment is attached; the OK button just
     * dismisses.
     */
    public void showAlertDialog(String title, String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
