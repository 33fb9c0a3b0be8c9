// Stand-in for Huawei's HMS location kit (not served): one fix, with the fields the app reads and writes.
package com.huawei.hms.location;

/**
 * Carries only these seven fields. HMS's HWLocation also has others, such as bearing.
 */
public class HWLocation {
    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float speed;
    private long time;
    private String provider = "";

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getAltitude() { return altitude; }
    public void setAltitude(double altitude) { this.altitude = altitude; }
    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = provider; }
}
