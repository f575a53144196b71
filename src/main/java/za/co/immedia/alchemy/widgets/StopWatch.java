package za.co.immedia.alchemy.widgets;

import android.os.SystemClock;

/**
 * Measures the time between start and stop, or until now while running.
 */
public class StopWatch {

    private long startTime = 0;
    private long stopTime = 0;
    private boolean running = false;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        running = true;
    }

    public void stop() {
        stopTime = SystemClock.elapsedRealtime();
        running = false;
    }

    public long getElapsedTimeSecs() {
        long end = running ? SystemClock.elapsedRealtime() : stopTime;
        return (end - startTime) / 1000;
    }
}
