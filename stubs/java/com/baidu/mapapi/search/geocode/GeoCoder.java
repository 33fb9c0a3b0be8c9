// Stand-in for the Baidu search SDK (not served; a remote service): answers reverse geocoding, on the main looper, from Android's own Geocoder (through the context SDKInitializer was handed); RESULT_NOT_FOUND where that knows no address.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) return false;
        new Thread(() -> {
            ReverseGeoCodeResult result = new ReverseGeoCodeResult();
            try {
                if (SDKInitializer.getContext() != null && option.location != null) {
                    List<Address> found = new Geocoder(SDKInitializer.getContext())
                            .getFromLocation(option.location.latitude, option.location.longitude, 10);
                    result.fill(option.location, option.radius, found);
                }
            } catch (Exception e) {
                // no answer: RESULT_NOT_FOUND
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
            });
        }).start();
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
