// Stand-in for the Baidu search SDK (not served; a remote service): answers every lookup, on the main looper, with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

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
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
