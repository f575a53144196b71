/*
 * Finds the player view by id and assigns it to the activity's playerView field, failing if it is
 * missing or of another type. unbind undoes this once.
 */
package za.co.immedia.alchemy.ui.video;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import za.co.immedia.alchemy.R;

/**
 * Holds VideoPlaybackActivity's player view field, cleared again by unbind.
 */
public class VideoPlaybackActivity_ViewBinding
        implements Unbinder
{
    private VideoPlaybackActivity target;

    @UiThread
    public VideoPlaybackActivity_ViewBinding(VideoPlaybackActivity target) {
        // The decor view is the window's root, so any view in the content layout can be found from
        // it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoPlaybackActivity_ViewBinding(VideoPlaybackActivity target, View source) {
        this.target = target;

        target.playerView = Utils.findRequiredViewAsType(source, R.id.activity_video_playback_exo_player,
                "field 'playerView'", PlayerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlaybackActivity target = this.target;
        // Since the first unbind clears target, a second one throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerView = null;
    }
}
