/*
 * Injects LoginActivity from the app-level graph and three modules, two of which add no bindings;
 * each module taking a Context must be handed to the builder.
 */
package za.co.immedia.alchemy.di.interfaces;

import dagger.Component;

import za.co.immedia.alchemy.di.AlchemyGloballabsModule;
import za.co.immedia.alchemy.di.AlchemyModule;
import za.co.immedia.alchemy.di.LoginModule;
import za.co.immedia.alchemy.ui.login.LoginActivity;

@Component(dependencies = AlchemyComponent.class,
        modules = {AlchemyModule.class, AlchemyGloballabsModule.class, LoginModule.class})
public interface LoginComponent {
    void inject(LoginActivity loginActivity);
}
