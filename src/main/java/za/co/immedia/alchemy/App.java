package za.co.immedia.alchemy;

import android.app.Application;
import android.content.Context;

import za.co.immedia.alchemy.di.AlchemyModule;
import za.co.immedia.alchemy.di.interfaces.AlchemyComponent;
import za.co.immedia.alchemy.di.interfaces.DaggerAlchemyComponent;

/**
 * Holds the application context for code that has no other way to reach resources, and the
 * app-level component that every screen's component depends on.
 */
public class App extends Application {

    public static Context AppContext;

    private AlchemyComponent mAlchemyComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext = this;
        mAlchemyComponent = DaggerAlchemyComponent.builder()
                .alchemyModule(new AlchemyModule(this))
                .build();
    }

    public AlchemyComponent getAlchemyComponent() {
        return mAlchemyComponent;
    }
}
