package za.co.immedia.alchemy.interactors.interfaces;

import rx.subscriptions.CompositeSubscription;

import za.co.immedia.alchemy.ui.splash.listeners.GetSmartBillboardsFinishedListener;

public interface SplashInteractor {
    /**
     * The request is added to compositeSubscription, so clearing that set cancels it.
     */
    void getBillboards(String deviceId, CompositeSubscription compositeSubscription, GetSmartBillboardsFinishedListener listener);
}
