// Stand-in for the Baidu map SDK (not served; a native renderer): a track drawn point by point over time.
package com.baidu.mapapi.map.track;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class TraceOverlay extends Overlay {
    private final TraceOptions options;
    private final TraceAnimationListener listener;
    private List<LatLng> points;
    private ValueAnimator animator;

    public TraceOverlay(TraceOptions options, TraceAnimationListener listener) {
        this.options = options;
        this.listener = listener;
        this.points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int color() {
        return options.color;
    }

    public int width() {
        return options.width;
    }

    /**
     * With animation on, progress runs 0..100 over animationTime after animationDuration; the position
     * reported is the last point drawn so far. Without it, the whole trace is there at once.
     */
    public void start() {
        if (!options.animate || listener == null || points.isEmpty()) return;
        animator = ValueAnimator.ofFloat(0f, 100f);
        animator.setDuration(Math.max(0, options.animationTime));
        animator.setStartDelay(Math.max(0, options.animationDuration));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            float percent = (float) a.getAnimatedValue();
            listener.onTraceAnimationUpdate(percent);
            int index = Math.min(points.size() - 1, (int) Math.floor(percent / 100f * (points.size() - 1)));
            listener.onTraceUpdatePosition(points.get(index));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) listener.onTraceAnimationFinish();
            }
        });
        animator.start();
    }

    /** Drops the points (and stops the drawing). */
    public void clear() {
        if (animator != null) animator.cancel();
        points = new ArrayList<>();
    }

    @Override
    public void remove() {
        if (animator != null) animator.cancel();
        super.remove();
    }
}
