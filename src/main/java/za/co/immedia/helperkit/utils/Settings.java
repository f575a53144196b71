package za.co.immedia.helperkit.utils;

import android.content.Context;

import za.co.immedia.helperkit.utility.SharedPreferenceManager;

/**
 * The same stored values as SharedPreferenceManager, under the name the app's screens use.
 */
public class Settings extends SharedPreferenceManager {

    public Settings(Context context) {
        super(context);
    }
}
