package za.co.immedia.alchemy.di;

import dagger.Module;

/**
 * The login screens inject only SettingsHelper, which the app-level component gives; this module
 * has no bindings of its own.
 */
@Module
public class LoginModule {
}
