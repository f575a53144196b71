/*
 * Fetches the device's billboards and sorts the result into success, empty or error for the
 * listener. On each call the server address is read by name from the build settings and a new API
 * client is built. The blocking request runs on the IO scheduler.
 */
package za.co.immedia.alchemy.interactors;

import android.content.Context;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import za.co.immedia.alchemy.interactors.interfaces.SplashInteractor;
import za.co.immedia.alchemy.ui.splash.listeners.GetSmartBillboardsFinishedListener;
import za.co.immedia.helperkit.helper.BuildConfigHelper;
import za.co.immedia.smartbillboards.repo.APIClient;
import za.co.immedia.smartbillboards.repo.SmartBillboardsApiRepo;

/**
 * Asks the billboard server for the device's billboards; the listener is called on the main thread.
 */
public class SplashInteractorImpl implements SplashInteractor {

    private final Context mContext;

    public SplashInteractorImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getBillboards(String deviceId, CompositeSubscription compositeSubscription, GetSmartBillboardsFinishedListener listener) {
        String baseUrl = (String) BuildConfigHelper.getBuildConfigValue(mContext, "FABRIK_APP_BASE_URL");
        SmartBillboardsApiRepo apiService = new APIClient(baseUrl, null).getApiService();
        // fromCallable defers execute() until subscription, so the blocking call runs on the io
        // scheduler set below, not on the caller's thread; an exception from execute() goes to
        // onError.
        compositeSubscription.add(Observable.fromCallable(() -> apiService.getBillboards(deviceId).execute())
                .map(response -> {
                    // A reply that is not successful becomes an HttpException, so it reaches
                    // listener.onError and never onSuccess.
                    if (!response.isSuccessful()) {
                        throw new HttpException(response);
                    }
                    return response.body();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(billboards -> {
                    // A null body and an empty list both go to onEmpty, so onSuccess only ever
                    // gets at least one billboard.
                    if (billboards == null || billboards.isEmpty()) {
                        listener.onEmpty();
                    } else {
                        listener.onSuccess(billboards);
                    }
                }, listener::onError));
    }
}
