// Stand-in for the Baidu map SDK (not served; a native renderer): where the camera is (centre, zoom, rotation, tilt).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    static final float MIN_ZOOM = 4f, MAX_ZOOM = 21f;

    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;
    /** Where on the view the target sits; null means the view's centre. */
    public final Point targetScreen;
    /** The builder's own values, when built by one: a change applies only those. */
    Builder given;

    MapStatus(LatLng target, float zoom, float rotate, float overlook, Point targetScreen) {
        this.target = target;
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        this.rotate = rotate;
        this.overlook = overlook;
        this.targetScreen = targetScreen;
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + ", rotate=" + rotate + ", overlook=" + overlook + "}";
    }

    /** Values not set keep those of the status the builder started from (or the defaults). */
    public static final class Builder {
        private LatLng target;
        private Float zoom, rotate, overlook;
        private Point targetScreen;
        private boolean targetScreenSet;

        public Builder() {
        }

        public Builder(MapStatus status) {
            target = status.target;
            zoom = status.zoom;
            rotate = status.rotate;
            overlook = status.overlook;
            targetScreen = status.targetScreen;
            targetScreenSet = true;
        }

        public Builder target(LatLng target) { this.target = target; return this; }
        public Builder zoom(float zoom) { this.zoom = zoom; return this; }
        public Builder rotate(float rotate) { this.rotate = rotate; return this; }
        /** Tilt in degrees, 0 down to -45. */
        public Builder overlook(float overlook) { this.overlook = overlook; return this; }
        public Builder targetScreen(Point point) { targetScreen = point; targetScreenSet = true; return this; }

        public MapStatus build() {
            MapStatus status = new MapStatus(target, zoom == null ? 12f : zoom, rotate == null ? 0f : rotate,
                    overlook == null ? 0f : overlook, targetScreen);
            Builder copy = new Builder();
            copy.target = target;
            copy.zoom = zoom;
            copy.rotate = rotate;
            copy.overlook = overlook;
            copy.targetScreen = targetScreen;
            copy.targetScreenSet = targetScreenSet;
            status.given = copy;
            return status;
        }

        /** Fills the values not set from the map's current status. */
        MapStatus buildOn(MapStatus current) {
            return new MapStatus(target != null ? target : current.target, zoom != null ? zoom : current.zoom,
                    rotate != null ? rotate : current.rotate, overlook != null ? overlook : current.overlook,
                    targetScreenSet ? targetScreen : current.targetScreen);
        }
    }
}
