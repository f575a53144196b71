package za.co.immedia.alchemy.ui.base.interfaces;

import android.os.Bundle;

public interface BaseView {
    /**
     * Opens target with the given extras (may be null), for a result when requestCode is 0 or more,
     * and finishes this screen when finish is true.
     */
    void transitionTo(Class<?> target, Bundle extras, int requestCode, boolean finish);
}
