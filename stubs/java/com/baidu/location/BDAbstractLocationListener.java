// Stand-in for the Baidu location SDK (not served): the listener LocationClient hands fixes to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
