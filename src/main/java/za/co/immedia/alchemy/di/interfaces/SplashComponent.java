/*
 * Injects SplashActivity; the builder needs the AlchemyComponent, an AlchemyModule and a
 * SplashModule holding the view.
 */
package za.co.immedia.alchemy.di.interfaces;

import dagger.Component;

import za.co.immedia.alchemy.di.AlchemyModule;
import za.co.immedia.alchemy.di.SplashModule;
import za.co.immedia.alchemy.ui.splash.SplashActivity;

@Component(dependencies = AlchemyComponent.class, modules = {AlchemyModule.class, SplashModule.class})
public interface SplashComponent {
    void inject(SplashActivity splashActivity);
}
