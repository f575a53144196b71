package za.co.immedia.alchemy.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import rx.subscriptions.CompositeSubscription;

@Module
public class AlchemyModule {

    private final Context mContext;

    public AlchemyModule(Context context) {
        mContext = context;
    }

    @Provides
    Context provideContext() {
        return mContext;
    }

    /**
     * Unscoped, so every get() of a Provider gives a new, usable set.
     */
    @Provides
    CompositeSubscription provideCompositeSubscription() {
        return new CompositeSubscription();
    }
}
