/*
 * Stand-in for the YouTube extractor library (not served by any registry): the video's details,
 * of which the app reads none.
 */
package at.huber.youtubeExtractor;

public class VideoMeta {
}
