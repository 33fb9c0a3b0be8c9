// Stand-in for Huawei's HMS location kit (not served): the request settings.
package com.huawei.hms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 3600000L;
    /**
     * Stored but never read by this stub's client.
     */
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private float smallestDisplacement;

    public long getInterval() { return interval; }
    public void setInterval(long interval) { this.interval = interval; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public float getSmallestDisplacement() { return smallestDisplacement; }
    public void setSmallestDisplacement(float meters) { this.smallestDisplacement = meters; }
}
