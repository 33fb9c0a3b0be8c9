// Stand-in for the Baidu search SDK (not served; a remote service): one place near a point.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name = "";
    public String address = "";
    public String uid = "";
    public int distance;
    public LatLng location;
}
