package za.co.immedia.helperkit.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YouTubeHelper {

    private static final Pattern VIDEO_ID = Pattern.compile(
            "^(?:https?://)?(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/)|youtu\\.be/)([\\w-]{11})");

    public boolean isYoutubeUrl(String url) {
        return getVideoId(url) != null;
    }

    /**
     * The 11-character id of a YouTube watch, embed or youtu.be link; null for any other URL.
     */
    public String getVideoId(String url) {
        if (url == null) return null;
        Matcher matcher = VIDEO_ID.matcher(url.trim());
        return matcher.find() ? matcher.group(1) : null;
    }
}
