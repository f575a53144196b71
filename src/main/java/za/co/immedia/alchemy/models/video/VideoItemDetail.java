package za.co.immedia.alchemy.models.video;

import java.io.Serializable;

/**
 * A playable video as the content server describes it; streamType is "Vod" or "Live".
 */
public class VideoItemDetail implements Serializable {

    private String uniqueVideoID;
    private String streamName;
    private String streamUrl;
    private String dashStreamUrl;
    private String streamType;

    public String getUniqueVideoID() {
        return uniqueVideoID;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getDashStreamUrl() {
        return dashStreamUrl;
    }

    public String getStreamType() {
        return streamType;
    }
}
