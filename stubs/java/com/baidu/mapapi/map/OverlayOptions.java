// Stand-in for the Baidu map SDK (not served; a native renderer): the settings an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
