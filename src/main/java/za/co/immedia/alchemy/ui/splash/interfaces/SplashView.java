/*
 * Contract the splash presenter uses to reach its screen: a subscription container for requests
 * and the billboard hand-off.
 */
package za.co.immedia.alchemy.ui.splash.interfaces;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

import za.co.immedia.alchemy.ui.base.interfaces.BaseView;
import za.co.immedia.smartbillboards.models.SmartBillboardModel;

public interface SplashView extends BaseView {
    CompositeSubscription getCompositeSubscription();

    void showBillboards(List<SmartBillboardModel> billboards);
}
