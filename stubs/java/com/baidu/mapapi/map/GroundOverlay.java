// Stand-in for the Baidu map SDK (not served; a native renderer): an image laid on the ground.
package com.baidu.mapapi.map;

public final class GroundOverlay extends Overlay {
    GroundOverlay() {
    }
}
