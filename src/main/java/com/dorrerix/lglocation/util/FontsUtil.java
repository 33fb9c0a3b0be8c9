/*
 * Lazily creates one shared instance that loads a bundled font from assets, and hands it out as a
 * Typeface or wrapped in a MyTypefaceSpan.
 */
package com.dorrerix.lglocation.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontsUtil {

    public static FontsUtil fontsUtil;
    private Context mContext;
    private static Typeface mLocationTypeface;

    public FontsUtil(Context mContext) {
        this.mContext = mContext;
        // The typeface is static, so each constructor call reloads it for all instances.
        mLocationTypeface = Typeface.createFromAsset(mContext.getAssets(), "Akrobat-ExtraBold.ttf");
    }

    public Typeface getLocationTypeface() {
        return mLocationTypeface;
    }

    public static FontsUtil getInstance(Context context){
        // The first caller's context is kept; contexts passed later are ignored.
        if (fontsUtil==null)
            fontsUtil = new FontsUtil(context);
        return fontsUtil;
    }

    public MyTypefaceSpan getLocationTypefaceSpan(){
        return new MyTypefaceSpan(mLocationTypeface);
    }
}
