/*
 * SplashInteractorImpl calls one of these, on the main thread, per fetch.
 */
package za.co.immedia.alchemy.ui.splash.listeners;

import java.util.List;

import za.co.immedia.smartbillboards.models.SmartBillboardModel;

public interface GetSmartBillboardsFinishedListener {
    /**
     * Called only with at least one billboard.
     */
    void onSuccess(List<SmartBillboardModel> response);

    void onError(Throwable e);

    void onEmpty();
}
