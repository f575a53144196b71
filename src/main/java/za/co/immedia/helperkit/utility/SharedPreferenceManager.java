/*
 * Wraps one private SharedPreferences file. Each write goes through apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package za.co.immedia.helperkit.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's private preferences; a missing key reads as null.
 */
public class SharedPreferenceManager {

    /**
     * Every instance, Settings included, opens this one file name, so all of them share the same
     * keys.
     */
    private static final String PREFERENCES_NAME = "za.co.immedia.helperkit.preferences";

    private final SharedPreferences mPreferences;

    public SharedPreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public void setString(String key, String value) {
        // apply returns before the disk write finishes; a read right after still sees the new
        // value.
        mPreferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
