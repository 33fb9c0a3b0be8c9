// Stand-in for the Baidu map SDK (not served): the coordinate systems it knows.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
