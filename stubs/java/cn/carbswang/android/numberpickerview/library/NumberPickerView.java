// Stand-in for Carbs Wang's NumberPickerView (not served): a wheel that shows its displayed values, moves by vertical drag and reports the new value.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int SHOWN_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] displayedValues = {"0"}; // as the library: one "0" until the app sets its own
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private OnValueChangeListener listener;
    private float lastY;
    private float dragOffset;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return Math.max(1f, getHeight() / (float) SHOWN_ITEMS);
    }

    private String textOf(int v) {
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) return displayedValues[index];
        return String.valueOf(v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(
                resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (40 * density * SHOWN_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float item = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(item * 0.45f);
        for (int i = -SHOWN_ITEMS / 2 - 1; i <= SHOWN_ITEMS / 2 + 1; i++) {
            int v = value + i;
            if (v < minValue || v > maxValue) continue;
            float y = centerY + i * item + dragOffset;
            boolean selected = i == 0;
            paint.setColor(selected ? Color.parseColor("#FF24D6CC") : Color.parseColor("#FF888888"));
            paint.setFakeBoldText(selected);
            canvas.drawText(textOf(v), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                float item = itemHeight();
                // Dragging down by one item shows the previous value, up the next one.
                while (dragOffset > item / 2 && value > minValue) {
                    dragOffset -= item;
                    changeValue(value - 1);
                }
                while (dragOffset < -item / 2 && value < maxValue) {
                    dragOffset += item;
                    changeValue(value + 1);
                }
                dragOffset = Math.max(-item / 2, Math.min(item / 2, dragOffset));
                invalidate();
                return true;
            // Release only zeroes the partial drag offset, so the value stays where the drag left
            // it, with no fling or settling scroll. The library's NumberPickerView keeps scrolling
            // after a fling.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void changeValue(int newValue) {
        int old = value;
        value = newValue;
        if (listener != null) listener.onValueChange(this, old, newValue);
    }
}
