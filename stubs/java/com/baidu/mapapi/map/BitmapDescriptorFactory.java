// Stand-in for the Baidu map SDK (not served; a native renderer): icons from resources, bitmaps, assets and files.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class BitmapDescriptorFactory {
    /** Set by the first MapView, as the SDK's initialisation does; resources and assets are read through it. */
    static Context context;

    public static BitmapDescriptor fromResource(int resId) {
        if (context == null) return null;
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap == null) {
                // Not a bitmap file (e.g. a shape): drawn at its own size, at least 1x1.
                Drawable drawable = context.getResources().getDrawable(resId, null);
                int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(new Canvas(bitmap));
            }
            return new BitmapDescriptor(bitmap);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromAsset(String path) {
        if (context == null) return null;
        try (InputStream in = context.getAssets().open(path)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return null;
        }
    }

    /** A file in the app's files directory. */
    public static BitmapDescriptor fromFile(String fileName) {
        if (context == null) return null;
        return fromPath(new java.io.File(context.getFilesDir(), fileName).getAbsolutePath());
    }

    public static BitmapDescriptor fromPath(String absolutePath) {
        return fromBitmap(BitmapFactory.decodeFile(absolutePath));
    }
}
