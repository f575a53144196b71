/*
 * Stand-in for the YouTube Android Player API (not served by any registry). There is no YouTube
 * player service here: initialize always succeeds and hands back a player that records the video
 * it is asked to play and shows its id as text in place of the picture.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    private String loadedVideoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The id of the video the player was last asked to play; null before that.
     */
    public String getLoadedVideoId() {
        return loadedVideoId;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, videoId -> {
            loadedVideoId = videoId;
            setText("YouTube video " + videoId);
        }, false);
    }
}
