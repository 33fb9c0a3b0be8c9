// Stand-in for the Baidu map SDK (not served; a native renderer): a marker moving through positions.
package com.baidu.mapapi.animation;

import com.baidu.mapapi.model.LatLng;

public class Transformation extends Animation {
    final LatLng[] positions;

    public Transformation(LatLng... positions) {
        this.positions = positions;
    }
}
