/*
 * Process-wide singleton that owns at most one ExoPlayer for audio and also builds, by URL ending,
 * the media sources the video screens play. play always releases the previous player before
 * creating a new one, so only one stream sounds at a time. stop does nothing when no player
 * exists.
 */
package za.co.immedia.alchemy.rewind;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

/**
 * The app's one audio player, and the media sources its video screens play.
 */
public class RewindMediaPlayerJ {

    private static final String USER_AGENT = "alchemy";

    private static RewindMediaPlayerJ instance;

    private SimpleExoPlayer mPlayer;

    private RewindMediaPlayerJ() {
    }

    /**
     * synchronized, so two threads racing on first use cannot create two instances.
     */
    public static synchronized RewindMediaPlayerJ getInstance() {
        if (instance == null) {
            instance = new RewindMediaPlayerJ();
        }
        return instance;
    }

    /**
     * Chosen by the URL's ending: .mpd is DASH, .m3u8 is HLS, anything else a progressive file.
     */
    public MediaSource buildMediaSource(Uri uri) {
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(USER_AGENT);
        // getPath can be null, for example for an opaque URI; the empty string then falls through
        // to a progressive source. The query is not part of the path, so a path ending .m3u8
        // followed by ?token=1 is still HLS.
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.endsWith(".mpd")) {
            return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        } else if (path.endsWith(".m3u8")) {
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    /**
     * Stops whatever is playing and plays uri.
     */
    public void play(Context context, Uri uri) {
        stop();
        // Built on the application context, so the player does not keep a destroyed activity
        // alive.
        mPlayer = new SimpleExoPlayer.Builder(context.getApplicationContext()).build();
        mPlayer.prepare(buildMediaSource(uri));
        mPlayer.setPlayWhenReady(true);
    }

    public void stop() {
        if (mPlayer != null) {
            // release frees the player's resources; nulling the field lets the next play or stop
            // see that no player exists.
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
