/*
 * Plays one video whose URL arrives as the "video_url" intent extra. onCreate only stores the URL.
 * Each onResume resolves it, sending YouTube links through YouTubeExtractor to get a direct stream
 * and using other URLs as given, and builds a fresh ExoPlayer. onStop releases that player and
 * saves its position, so the next resume seeks back to the same point. A spinner is shown while
 * buffering, and an empty URL only shows a toast.
 */
package za.co.immedia.commonresourcekit.videoutils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import at.huber.youtubeExtractor.VideoMeta
import at.huber.youtubeExtractor.YouTubeExtractor
import at.huber.youtubeExtractor.YtFile

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

import kotlin.TypeCastException

import za.co.immedia.commonresourcekit.R
import za.co.immedia.helperkit.helper.AnalyticsHelper
import za.co.immedia.helperkit.utils.YouTubeHelper

class VideoPlayerActivity : Activity(), Player.EventListener {

    private lateinit var simpleExoplayer: SimpleExoPlayer
    /**
     * This holds the resume point across player rebuilds. It starts at 0 and lives only in this
     * activity instance.
     */
    private var playbackPosition: Long = 0
    /**
     * Stays empty when the extra is absent, and onResume treats an empty value as no video.
     */
    private var videoURL: String = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videoplayer)

        // Get the video url
        if (intent != null && intent.getStringExtra("video_url") != null) {
            try {
                // The null check above means toString only turns the nullable String into a
                // non-null one.
                videoURL = intent.getStringExtra("video_url").toString()
            } catch (castException: TypeCastException) {
                Log.d("Video", "Unable to cast to Video")
            }

        }
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()

        if (!TextUtils.isEmpty(videoURL)) {
            if (YouTubeHelper().isYoutubeUrl(videoURL)) {
                extractYoutubeUrl(videoURL)
            } else {
                initializePlayer(videoURL)
            }
        } else {
            Toast.makeText(applicationContext, "Invalid Video URL...", Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun initializePlayer(url: String) {
        try {
            // A fresh player is built each time. One still there after a pause without a stop is
            // released first, saving its position; one that onStop released is released again.
            releasePlayer()
            simpleExoplayer = SimpleExoPlayer.Builder(this).build()
            // The source is prepared before the player is attached to the view and before it
            // seeks.
            preparePlayer(url)
            val simpleExoPlayerView = findViewById<PlayerView>(R.id.exoplayerView)
            simpleExoPlayerView.player = simpleExoplayer
            // The seek is 0 on the first play and the position saved by releasePlayer on later
            // ones.
            simpleExoplayer.seekTo(playbackPosition)
            simpleExoplayer.playWhenReady = true
            simpleExoplayer.addListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(applicationContext, "Invalid Video URL...", Toast.LENGTH_SHORT).show()
        }
    }

    //setting media type
    private fun buildMediaSource(uri: Uri): MediaSource {
        // The match uses contains rather than a suffix test, so "clip.mp4" plays progressively,
        // "index.m3u8" as HLS, and any other name, such as "manifest.mpd", as DASH. A name
        // containing both "mp4" and "m3u8" goes progressive, because that test comes first.
        return if (uri.lastPathSegment!!.contains("mp3") || uri.lastPathSegment!!.contains("mp4")) {
            ProgressiveMediaSource.Factory(DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri)
        } else if (uri.lastPathSegment!!.contains("m3u8")) {
            HlsMediaSource.Factory(DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri)
        } else {
            val dashChunkSourceFactory = DefaultDashChunkSource.Factory(
                DefaultHttpDataSourceFactory("ua", DefaultBandwidthMeter())
            )
            val manifestDataSourceFactory = DefaultHttpDataSourceFactory("exoplayer-codelab")
            DashMediaSource.Factory(dashChunkSourceFactory, manifestDataSourceFactory).createMediaSource(uri)
        }
    }

    private fun preparePlayer(videoUrl: String) {
        val uri = Uri.parse(videoUrl)

        val mediaSource = buildMediaSource(uri)
        simpleExoplayer.prepare(mediaSource)
    }

    private fun releasePlayer() {
        // No player exists when the URL was empty or no stream could be resolved
        if (!::simpleExoplayer.isInitialized) return
        // The position has to be read before release, because the saved value is what the next
        // initializePlayer seeks to.
        playbackPosition = simpleExoplayer.currentPosition
        simpleExoplayer.release()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Other states, such as idle, leave the spinner as it was.
        if (playbackState == Player.STATE_BUFFERING) {
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = View.VISIBLE

        } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = View.INVISIBLE
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
    }

    private fun extractYoutubeUrl(url: String) {
        // Extraction finishes later in the callback, which then builds the player. If neither
        // stream is found, nothing plays and no message is shown.
        object : YouTubeExtractor(this) {
            override fun onExtractionComplete(sparseArray: SparseArray<YtFile>, videoMeta: VideoMeta) {
                // Play stream 22 if available, otherwise stream 18
                if (sparseArray[22] != null) {
                    val downloadUrl = sparseArray[22].getUrl()
                    initializePlayer(downloadUrl)
                } else if (sparseArray[18] != null) {
                    val downloadUrl = sparseArray[18].getUrl()
                    initializePlayer(downloadUrl)
                }
            }
        }.extract(url, true, true)
    }

    /**
     * This starts a new instance with the same "video_url" extra that onCreate reads.
     */
    private fun sendVideoURL(videoURL: String) {
        val intent = Intent(AnalyticsHelper.context, VideoPlayerActivity::class.java)
        intent.putExtra("video_url", videoURL)
        startActivity(intent)
    }

}
