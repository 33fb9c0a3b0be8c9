// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, native renderer): only the screenshot callback type the app implements.
package com.amap.api.maps;

import android.graphics.Bitmap;

public final class AMap {
    private AMap() {
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
