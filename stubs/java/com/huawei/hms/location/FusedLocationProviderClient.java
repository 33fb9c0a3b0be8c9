// Stand-in for Huawei's HMS location kit (not served): hands on, unconverted, the fixes Android's own LocationManager reports.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    private boolean mockMode;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Only stores the flag, and nothing in this stub reads it. In HMS, mock mode makes the client
     * deliver locations set through setMockLocation.
     */
    public Task<Void> setMockMode(boolean isMockMode) {
        mockMode = isMockMode;
        return Task.forResult(null);
    }

    /**
     * Unlike HMS, priority is ignored here. Both the GPS and network providers are asked for
     * fixes, and the returned task has already succeeded or failed when it comes back.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = (Location location) -> {
            HWLocation hw = new HWLocation();
            hw.setLatitude(location.getLatitude());
            hw.setLongitude(location.getLongitude());
            hw.setAltitude(location.getAltitude());
            hw.setAccuracy(location.getAccuracy());
            hw.setSpeed(location.getSpeed());
            hw.setTime(location.getTime());
            hw.setProvider(location.getProvider());
            callback.onLocationResult(new LocationResult(Collections.singletonList(hw)));
        };
        try {
            LocationManager manager = manager();
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, request.getInterval(),
                            request.getSmallestDisplacement(), listener, looper);
                }
            }
        } catch (SecurityException e) {
            manager().removeUpdates(listener);
            return Task.forException(e);
        }
        listeners.put(callback, listener);
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager().removeUpdates(listener);
        return Task.forResult(null);
    }
}
