// Stand-in for the Baidu map SDK (not served; a native renderer): a base-map place that was tapped (no tiles here, so never handed out).
package com.baidu.mapapi.map;

public final class MapPoi {
}
