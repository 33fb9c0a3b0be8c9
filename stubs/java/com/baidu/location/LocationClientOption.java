// Stand-in for the Baidu location SDK (not served): the request settings LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public enum FirstLocType { SPEED_IN_FIRST_LOC, ACCURACY_IN_FIRST_LOC }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private FirstLocType firstLocType = FirstLocType.SPEED_IN_FIRST_LOC;
    private int scanSpan;
    private String coorType = "gcj02";
    private boolean needAltitude;
    private boolean needAddress;
    private boolean needLocationPoiList;
    private boolean openGps;
    private boolean ignoreKillProcess = true;

    public LocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public FirstLocType getFirstLocType() { return firstLocType; }
    public void setFirstLocType(FirstLocType type) { this.firstLocType = type; }
    /** Milliseconds between fixes; below 1000 asks for a single fix. */
    public int getScanSpan() { return scanSpan; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public boolean isNeedAltitude() { return needAltitude; }
    public void setNeedAltitude(boolean need) { this.needAltitude = need; }
    /**
     * This flag and those below are only stored. LocationClient in these stubs reads only the scan
     * span, while the Baidu SDK acts on them, for example filling in addresses or opening GPS.
     */
    public void setIsNeedAddress(boolean need) { this.needAddress = need; }
    public void setIsNeedLocationPoiList(boolean need) { this.needLocationPoiList = need; }
    public void setOpenGps(boolean open) { this.openGps = open; }
    public void setIgnoreKillProcess(boolean ignore) { this.ignoreKillProcess = ignore; }
}
