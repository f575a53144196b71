/*
 * Process-wide record of what the audio player is doing and with which stream kind, starting
 * STOPPED with no stream type. setInstanceNull drops the shared instance, so the next getInstance
 * builds a new one in that initial state; anyone holding the old reference still sees its old
 * values.
 */
package za.co.immedia.alchemy.rewind.model;

/**
 * What the app's audio player is doing and with which kind of stream. setInstanceNull resets it to
 * stopped.
 */
public class RewindPlaybackState {

    public enum RewindState {
        PLAYING, PAUSED, STOPPED
    }

    public enum StreamType {
        BILLBOARD
    }

    private static RewindPlaybackState instance;

    private RewindState streamState = RewindState.STOPPED;
    private StreamType streamType;

    private RewindPlaybackState() {
    }

    public static synchronized RewindPlaybackState getInstance() {
        if (instance == null) {
            instance = new RewindPlaybackState();
        }
        return instance;
    }

    public void setInstanceNull() {
        // Locks the class, the same monitor the static synchronized getInstance uses, so a reset
        // and a creation cannot interleave.
        synchronized (RewindPlaybackState.class) {
            instance = null;
        }
    }

    public RewindState getStreamState() {
        return streamState;
    }

    public void setStreamState(RewindState streamState) {
        this.streamState = streamState;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(StreamType streamType) {
        this.streamType = streamType;
    }
}
