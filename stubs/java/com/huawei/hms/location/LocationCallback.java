// Stand-in for Huawei's HMS location kit (not served): receives the fixes.
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
