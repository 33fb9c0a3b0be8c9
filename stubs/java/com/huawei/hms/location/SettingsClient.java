// Stand-in for Huawei's HMS location kit (not served): reports whether Android's own location is on.
package com.huawei.hms.location;

import android.content.Context;
import android.location.LocationManager;

import com.huawei.hmf.tasks.Task;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean on = manager != null && manager.isLocationEnabled();
        return Task.forResult(new LocationSettingsResponse(new LocationSettingsStates(true, on, on)));
    }
}
