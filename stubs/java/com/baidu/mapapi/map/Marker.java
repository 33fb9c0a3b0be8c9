// Stand-in for the Baidu map SDK (not served; a native renderer): an icon at a position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private static int nextId;
    private final String id = "marker_" + (++nextId);
    LatLng position;
    BitmapDescriptor icon;
    float alpha = 1f, rotate, scaleX = 1f, scaleY = 1f, anchorX = 0.5f, anchorY = 1f;
    int xOffset, yOffset, priority;
    String title;
    boolean clickable, draggable, flat, joinCollision;
    Animation animation;

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        changed();
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
        changed();
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        changed();
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    /** Whether the marker takes part in the map's label collision (kept; the stand-in hides none). */
    public void setJoinCollision(boolean joinCollision) {
        this.joinCollision = joinCollision;
    }

    public boolean isJoinCollision() {
        return joinCollision;
    }

    public String getTitle() {
        return title;
    }

    /** Attaches the animation to this marker; it runs once started. */
    public void setAnimation(Animation animation) {
        if (this.animation != null) this.animation.cancel();
        this.animation = animation;
        if (animation != null) animation.bdAnimation.attach(this);
    }

    public Animation getAnimation() {
        return animation;
    }

    public void startAnimation() {
        if (animation != null) animation.bdAnimation.startAnimation();
    }

    public void cancelAnimation() {
        if (animation != null) animation.cancel();
    }
}
