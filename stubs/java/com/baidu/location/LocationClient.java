// Stand-in for the Baidu location SDK (not served): hands on, unconverted, the fixes Android's own LocationManager reports.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreePrivacy;
    private static String key = "";

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public static void setKey(String value) {
        key = value;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        long interval = Math.max(option.getScanSpan(), 1000);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, interval, 0f, systemListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            BDLocation failed = new BDLocation();
            failed.setLocType(167);
            failed.setLocationDescribe("no location permission");
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(failed);
        }
    }

    public void stop() {
        if (!started) return;
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(systemListener);
    }

    /**
     * Latitude and longitude are passed on exactly as Android's LocationManager reports them,
     * whatever coordinate type the option names. The Baidu SDK instead returns fixes in the
     * requested system, such as gcj02 or bd09ll.
     */
    private void deliver(Location location) {
        BDLocation bd = new BDLocation();
        bd.setLatitude(location.getLatitude());
        bd.setLongitude(location.getLongitude());
        bd.setAltitude(location.getAltitude());
        bd.setSpeed(location.getSpeed());
        bd.setRadius(location.getAccuracy());
        bd.setTimeStamp(location.getTime());
        bd.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        bd.setLocationDescribe(location.getProvider());
        if (option.getScanSpan() < 1000) stop();
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(bd);
    }
}
