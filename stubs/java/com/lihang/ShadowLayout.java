// Stand-in for lihangleo2's ShadowLayout (not served): a FrameLayout that draws a soft shadow under each child.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowLayout(Context context) {
        this(context, null);
    }

    /**
     * Corner radius, shadow size and colours are fixed here, and the attributes reach only
     * FrameLayout. The library reads these values from its own hl_ layout attributes.
     */
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 8 * density;
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(5 * density, 0, 2 * density, Color.parseColor("#26000000"));
        fillPaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.TRANSPARENT);
        setWillNotDraw(false);
    }

    /** The rounded fill drawn behind the children. */
    public void setLayoutBackground(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /** The colour of the rounded border drawn around the fill. */
    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) continue;
            canvas.drawRoundRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
                    radius, radius, shadowPaint);
        }
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, fillPaint);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, strokePaint);
        super.dispatchDraw(canvas);
    }
}
