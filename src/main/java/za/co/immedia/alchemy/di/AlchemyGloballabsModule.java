package za.co.immedia.alchemy.di;

import android.content.Context;

import dagger.Module;

/**
 * Part of the login component's graph; the login screens need none of its bindings yet, so it
 * declares none.
 */
@Module
public class AlchemyGloballabsModule {

    public AlchemyGloballabsModule(Context context) {
    }
}
