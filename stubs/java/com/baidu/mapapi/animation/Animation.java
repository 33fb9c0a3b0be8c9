// Stand-in for the Baidu map SDK (not served; a native renderer): a marker animation. Nothing is drawn frame by
// frame; the animation keeps its settings, the marker it is attached to and whether it runs.
package com.baidu.mapapi.animation;

import com.baidu.mapapi.map.Marker;

public abstract class Animation {
    public enum RepeatMode { RESTART, REVERSE }

    /** Starts the animation on the marker it is attached to. */
    public final Runner bdAnimation = new Runner();

    private long duration;
    private int repeatCount;
    private RepeatMode repeatMode = RepeatMode.RESTART;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void cancel() {
        bdAnimation.running = false;
    }

    public static final class Runner {
        private Marker target;
        private boolean running;

        public void attach(Marker marker) {
            target = marker;
        }

        public void startAnimation() {
            running = target != null;
        }

        public boolean isRunning() {
            return running;
        }
    }
}
