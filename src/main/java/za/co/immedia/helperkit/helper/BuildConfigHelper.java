package za.co.immedia.helperkit.helper;

import android.content.Context;

public class BuildConfigHelper {

    /**
     * Reads a field of the app's BuildConfig class by name; null when the class or field is missing.
     */
    public static Object getBuildConfigValue(Context context, String fieldName) {
        try {
            Class<?> buildConfig = Class.forName(context.getPackageName() + ".BuildConfig");
            return buildConfig.getField(fieldName).get(null);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
