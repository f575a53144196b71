/*
 * Injects VideoPlaybackActivity with the empty presenter from VideoPlaybackModule, on top of the
 * app-level graph and its own AlchemyModule.
 */
package za.co.immedia.alchemy.di.interfaces;

import dagger.Component;

import za.co.immedia.alchemy.di.AlchemyModule;
import za.co.immedia.alchemy.di.VideoPlaybackModule;
import za.co.immedia.alchemy.ui.video.VideoPlaybackActivity;

@Component(dependencies = AlchemyComponent.class, modules = {AlchemyModule.class, VideoPlaybackModule.class})
public interface VideoPlaybackComponent {
    void inject(VideoPlaybackActivity videoPlaybackActivity);
}
