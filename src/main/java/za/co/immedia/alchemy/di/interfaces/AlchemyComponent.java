package za.co.immedia.alchemy.di.interfaces;

import dagger.Component;

import za.co.immedia.alchemy.di.AlchemyModule;
import za.co.immedia.alchemy.utils.settings.SettingsHelper;

/**
 * App-level graph, built once by App on the application context. Screen components depend on it.
 */
@Component(modules = AlchemyModule.class)
public interface AlchemyComponent {
    SettingsHelper settingsHelper();
}
