package za.co.immedia.alchemy.di;

import dagger.Module;
import dagger.Provides;

import za.co.immedia.alchemy.ui.video.interfaces.VideoPlaybackPresenter;
import za.co.immedia.alchemy.ui.video.interfaces.VideoPlaybackView;

/**
 * VideoPlaybackActivity drives its player itself, so the presenter it is given has no work of its
 * own.
 */
@Module
public class VideoPlaybackModule {

    public VideoPlaybackModule(VideoPlaybackView videoPlaybackView) {
    }

    @Provides
    VideoPlaybackPresenter provideVideoPlaybackPresenter() {
        return new VideoPlaybackPresenter() {
        };
    }
}
