/*
 * Builds each legal page URL by passing the tenant website string and one path string to
 * UrlHelper.buildUrl. The three public methods differ only in the path resource. Both strings are
 * read from the given context on each call, so they follow its current resources.
 */
package za.co.immedia.alchemy.utils.configuration;

import android.content.Context;

import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.utils.url.UrlHelper;

/**
 * The tenant's legal pages, on the tenant's website from its string resources.
 */
public class TenantConfigurationHelper {

    private final UrlHelper mUrlHelper;

    public TenantConfigurationHelper(UrlHelper urlHelper) {
        mUrlHelper = urlHelper;
    }

    public String getEulaUrl(Context context) {
        return tenantUrl(context, R.string.tenant_eula_path);
    }

    public String getTermsAndConditionsUrl(Context context) {
        return tenantUrl(context, R.string.tenant_terms_and_conditions_path);
    }

    public String getPrivacyPolicyUrl(Context context) {
        return tenantUrl(context, R.string.tenant_privacy_policy_path);
    }

    private String tenantUrl(Context context, int pathResId) {
        return mUrlHelper.buildUrl(context.getString(R.string.tenant_website_url), context.getString(pathResId));
    }
}
