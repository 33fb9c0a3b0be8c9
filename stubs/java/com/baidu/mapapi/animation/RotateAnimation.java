// Stand-in for the Baidu map SDK (not served; a native renderer): a marker turning from one angle to another.
package com.baidu.mapapi.animation;

public class RotateAnimation extends Animation {
    final float from, to;

    public RotateAnimation(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
