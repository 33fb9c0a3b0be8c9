// Stand-in for Huawei's HMS location kit (not served): what a settings check found.
package com.huawei.hms.location;

/**
 * SettingsClient in this stub always reports HMS location as present.
 */
public class LocationSettingsStates {
    private final boolean hmsLocationPresent;
    private final boolean hmsLocationUsable;
    private final boolean locationUsable;

    LocationSettingsStates(boolean hmsLocationPresent, boolean hmsLocationUsable, boolean locationUsable) {
        this.hmsLocationPresent = hmsLocationPresent;
        this.hmsLocationUsable = hmsLocationUsable;
        this.locationUsable = locationUsable;
    }

    public boolean isHMSLocationPresent() { return hmsLocationPresent; }
    public boolean isHMSLocationUsable() { return hmsLocationUsable; }
    public boolean isLocationUsable() { return locationUsable; }
}
