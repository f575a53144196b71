/*
 * Stand-in for the YouTube extractor library (not served by any registry). It does not reach
 * YouTube: it computes the itag 22 (720p) and 18 (360p) stream URLs of the video id against the
 * server named by the youtube.extractor.base.url system property (this machine by default), and
 * hands them back on the main thread after working on a background thread, as the library does.
 */
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class YouTubeExtractor {

    private static final Pattern VIDEO_ID = Pattern.compile("(?:v=|youtu\\.be/|embed/)([\\w-]{11})");
    private static final int[] ITAGS = {22, 18};

    public YouTubeExtractor(Context context) {
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            SparseArray<YtFile> files = new SparseArray<>();
            Matcher matcher = VIDEO_ID.matcher(youtubeLink);
            String videoId = matcher.find() ? matcher.group(1) : null;
            if (videoId != null) {
                String base = System.getProperty("youtube.extractor.base.url", "http://localhost:8080/");
                for (int itag : ITAGS) {
                    files.put(itag, new YtFile(base + "videos/" + videoId + "/" + itag + ".mp4"));
                }
            }
            mainThread.post(() -> onExtractionComplete(files, new VideoMeta()));
        }, "YouTubeExtractor").start();
    }
}
