// Stand-in for the Baidu map SDK (not served; a native renderer): a marker fading through alpha values.
package com.baidu.mapapi.animation;

public class AlphaAnimation extends Animation {
    final float[] values;

    public AlphaAnimation(float... values) {
        this.values = values;
    }
}
