// Stand-in for the Baidu map SDK (not served; a native renderer): a marker scaling through values.
package com.baidu.mapapi.animation;

public class ScaleAnimation extends Animation {
    final float[] values;

    public ScaleAnimation(float... values) {
        this.values = values;
    }
}
