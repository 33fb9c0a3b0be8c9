// Stand-in for litao0621's NiftySlider (not served): a horizontal slider that holds its value between valueFrom and valueTo, draws its track and thumb, and reports changes and the end of a drag.
package com.litao.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class NiftySlider extends View {

    public interface OnValueChangeListener {
        void onValueChange(NiftySlider slider, float value, boolean fromUser);
    }

    public interface OnSliderTouchStopListener {
        void onStopTrackingTouch(NiftySlider slider);
    }

    private final List<OnValueChangeListener> valueChangeListeners = new ArrayList<>();
    private final List<OnSliderTouchStopListener> touchStopListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final float density;
    private float valueFrom = 0f;
    private float valueTo = 1f;
    private float value = 0f;
    private Drawable thumbDrawable;

    public NiftySlider(Context context) {
        this(context, null);
    }

    public NiftySlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the range is read from the layout. Track and thumb colours are fixed in onDraw, and
        // no BaseEffect is ever consulted.
        density = getResources().getDisplayMetrics().density;
        // the range may be given in the layout (android:valueFrom / android:valueTo)
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.valueFrom, android.R.attr.valueTo});
        valueFrom = a.getFloat(0, valueFrom);
        valueTo = a.getFloat(1, valueTo);
        a.recycle();
    }

    public float getValueFrom() {
        return valueFrom;
    }

    public void setValueFrom(float valueFrom) {
        this.valueFrom = valueFrom;
        invalidate();
    }

    public float getValueTo() {
        return valueTo;
    }

    public void setValueTo(float valueTo) {
        this.valueTo = valueTo;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        setValue(value, false);
    }

    private void setValue(float newValue, boolean fromUser) {
        float clamped = Math.max(valueFrom, Math.min(valueTo, newValue));
        if (clamped == value) return;
        value = clamped;
        for (OnValueChangeListener l : new ArrayList<>(valueChangeListeners)) l.onValueChange(this, value, fromUser);
        invalidate();
    }

    public void setThumbCustomDrawable(int drawableResId) {
        thumbDrawable = getContext().getDrawable(drawableResId);
        invalidate();
    }

    public void addOnValueChangeListener(OnValueChangeListener listener) {
        valueChangeListeners.add(listener);
    }

    public void addOnSliderTouchStopListener(OnSliderTouchStopListener listener) {
        touchStopListeners.add(listener);
    }

    private float thumbRadius() {
        return 10 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize((int) (thumbRadius() * 2 + getPaddingTop() + getPaddingBottom()), heightMeasureSpec));
    }

    private float fraction() {
        return valueTo == valueFrom ? 0f : (value - valueFrom) / (valueTo - valueFrom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = thumbRadius();
        float yCenter = getHeight() / 2f;
        float trackHeight = 4 * density;
        trackRect.set(getPaddingLeft() + r, yCenter - trackHeight / 2, getWidth() - getPaddingRight() - r, yCenter + trackHeight / 2);
        paint.setColor(Color.parseColor("#33888888"));
        canvas.drawRoundRect(trackRect, trackHeight / 2, trackHeight / 2, paint);
        float thumbX = trackRect.left + trackRect.width() * fraction();
        paint.setColor(Color.parseColor("#FF24D6CC"));
        canvas.drawRoundRect(trackRect.left, trackRect.top, thumbX, trackRect.bottom, trackHeight / 2, trackHeight / 2, paint);
        if (thumbDrawable != null) {
            thumbDrawable.setBounds((int) (thumbX - r), (int) (yCenter - r), (int) (thumbX + r), (int) (yCenter + r));
            thumbDrawable.draw(canvas);
        } else {
            // the default thumb: a white disc ringed in the track's colour, seen on light and dark panels alike
            paint.setColor(Color.parseColor("#FF24D6CC"));
            canvas.drawCircle(thumbX, yCenter, r, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(thumbX, yCenter, r - 3 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                setValueFromX(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                setValueFromX(event.getX());
            case MotionEvent.ACTION_CANCEL:
                for (OnSliderTouchStopListener l : new ArrayList<>(touchStopListeners)) l.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setValueFromX(float x) {
        float r = thumbRadius();
        float left = getPaddingLeft() + r;
        float width = getWidth() - getPaddingRight() - r - left;
        if (width <= 0) return;
        float f = Math.max(0f, Math.min(1f, (x - left) / width));
        setValue(valueFrom + f * (valueTo - valueFrom), true);
    }
}
