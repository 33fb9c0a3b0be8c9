// Stand-in for the Baidu map SDK (not served; a native renderer): hears how a trace's drawing animation goes.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;

public interface TraceAnimationListener {
    /** Progress in percent, 0..100. */
    void onTraceAnimationUpdate(float percent);

    void onTraceUpdatePosition(LatLng position);

    void onTraceAnimationFinish();
}
