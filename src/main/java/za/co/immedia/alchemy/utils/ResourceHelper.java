/*
 * Reads string resources, by resource id, through the Context given at construction.
 */
package za.co.immedia.alchemy.utils;

import android.content.Context;

public class ResourceHelper {

    private final Context mContext;

    public ResourceHelper(Context context) {
        mContext = context;
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }
}
