/*
 * Stores two flags as the strings "true" or "false" through Settings and reads them back, and
 * fetches the stored user from AppHelper with the injected context. The two flags default
 * differently when never written: onboarding reads as false, while first launch reads as true
 * unless exactly "false" was stored.
 */
package za.co.immedia.alchemy.utils.settings;

import android.content.Context;

import javax.inject.Inject;

import za.co.immedia.helperkit.helper.AppHelper;
import za.co.immedia.helperkit.model.ApplicationUser;
import za.co.immedia.helperkit.utils.Settings;

/**
 * The app's stored flags and user, kept in helperkit's Settings.
 */
public class SettingsHelper {

    private static final String KEY_IS_FIRST_LAUNCH = "preferences.is.first.launch";
    private static final String KEY_HAS_BEEN_ONBOARDED = "preferences.has.been.onboarded";

    private final Context mContext;
    private final Settings mSettings;

    @Inject
    public SettingsHelper(Context context) {
        mContext = context;
        // Each SettingsHelper makes its own Settings, but every one opens the same named
        // preferences file, so flags written through one instance are read by any other.
        mSettings = new Settings(context);
    }

    /**
     * Null until a user has been stored with AppHelper.setApplicationUser.
     */
    public ApplicationUser getApplicationUser() {
        return AppHelper.getInstance().getApplicationUser(mContext);
    }

    public void setUserHasSeenOnboarding(boolean seen) {
        mSettings.setString(KEY_HAS_BEEN_ONBOARDED, String.valueOf(seen));
    }

    public boolean getHasBeenOnboarded() {
        // Boolean.parseBoolean returns false for null or any text other than "true" (case
        // ignored), so a key never written reads as not onboarded.
        return Boolean.parseBoolean(mSettings.getString(KEY_HAS_BEEN_ONBOARDED));
    }

    /**
     * True until setIsFirstLaunch(false) is stored.
     */
    public boolean getIsFirstLaunch() {
        // Calling equals on the literal keeps a missing key, which reads as null, from throwing.
        return !"false".equals(mSettings.getString(KEY_IS_FIRST_LAUNCH));
    }

    public void setIsFirstLaunch(boolean isFirstLaunch) {
        mSettings.setString(KEY_IS_FIRST_LAUNCH, String.valueOf(isFirstLaunch));
    }
}
