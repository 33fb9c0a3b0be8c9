// Stand-in for litao0621's NiftySlider effect base (not served): hooks a slider effect can override.
package com.litao.slider.effect;

import android.graphics.Canvas;
import android.graphics.RectF;
import com.litao.slider.NiftySlider;

public abstract class BaseEffect {
    /** Called before the inactive track is drawn; true means the effect drew it. */
    public boolean dispatchDrawInactiveTrackBefore(NiftySlider slider, Canvas canvas, RectF trackRect, float yCenter) {
        return false;
    }

    /** Called before the active track is drawn; true means the effect drew it. */
    public boolean dispatchDrawTrackBefore(NiftySlider slider, Canvas canvas, RectF trackRect, float yCenter) {
        return false;
    }

    public void onValueChanged(NiftySlider slider, float value, boolean fromUser) {
    }
}
