/*
 * Shows a YouTube video: onCreate sets the layout, then initialises the player view with the app's
 * Google API key and passes itself as the listener. On success it takes the video id from the
 * "video_url" extra and loads it.
 */
package za.co.immedia.commonresourcekit.videoutils

import android.os.Bundle

import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

import za.co.immedia.commonresourcekit.R
import za.co.immedia.helperkit.helper.AppHelper
import za.co.immedia.helperkit.utils.YouTubeHelper

/**
 * Plays the YouTube video of the "video_url" extra in the YouTube player.
 */
internal class YouTubeVideoPlaybackActivity : YouTubeFailureRecoveryActivity() {

    /**
     * The view is looked up on every access, so it exists only after setContentView; onCreate
     * keeps that order.
     */
    override val youTubePlayerProvider: YouTubePlayer.Provider
        get() = findViewById<YouTubePlayerView>(R.id.youtube_player_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_playback)
        youTubePlayerProvider.initialize(AppHelper.getInstance().googleApiKey, this)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        // A restored player already has its saved state, so the video is loaded only when the
        // player starts fresh.
        if (!wasRestored) {
            // getVideoId gives null for a missing extra or a non-YouTube link, and then nothing is
            // loaded.
            YouTubeHelper().getVideoId(intent.getStringExtra("video_url"))?.also { player.loadVideo(it) }
        }
    }
}
