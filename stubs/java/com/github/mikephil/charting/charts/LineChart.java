// Stand-in for MPAndroidChart (not served): a line chart that draws its data sets (line, fill, circles, values), its axes with labels and grid, the no-data text, an X reveal animation, and the marker of the tapped entry. It neither drags nor zooms.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Works out ranges and labels on each draw and lays out a content rectangle inside the padding,
 * the extra offsets and the label space. It then draws the axes, the data sets, the highlight and
 * the description in that order, and a touch sets the highlighted entry that the next draw shows.
 * Unlike MPAndroidChart it never draws the legend, and the right axis gives only its line, with no
 * labels or grid.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final float density;
    private LineData data;
    private MarkerView marker;
    private OnChartValueSelectedListener selectedListener;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private float[] extraOffsets = {0f, 0f, 0f, 0f};
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private float phaseX = 1f;
    private Entry highlighted;
    private LineDataSet highlightedSet;
    // Value ranges shown, worked out at each draw.
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        highlightedSet = null;
        invalidate();
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Removes the data: the chart shows its no-data text. */
    public void clear() {
        setData(null);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    /** This stand-in draws no border. */
    public void setDrawBorders(boolean enabled) {
    }

    /** This stand-in draws no grid background. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** This stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** This stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    /** This stand-in does not drag. */
    public boolean isDragEnabled() {
        return false;
    }

    /** This stand-in does not drag. */
    public void setDragEnabled(boolean enabled) {
    }

    /** Space in dp added around the chart, beyond the axis labels. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        this.noDataTextColor = color;
    }

    /** Reveals the lines from left to right over the given milliseconds. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private boolean hasData() {
        if (data == null) return false;
        for (LineDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) return true;
        }
        return false;
    }

    private float dp(float v) {
        return v * density;
    }

    private float px(float x) {
        return content.left + (xMax == xMin ? 0f : (x - xMin) / (xMax - xMin)) * content.width();
    }

    private float py(float y) {
        return content.bottom - (yMax == yMin ? 0f : (y - yMin) / (yMax - yMin)) * content.height();
    }

    private void computeRanges() {
        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE;
        float dataYMin = Float.MAX_VALUE, dataYMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
                dataYMin = Math.min(dataYMin, e.getY());
                dataYMax = Math.max(dataYMax, e.getY());
            }
        }
        xMin = xAxis.getAxisMinimumOrNull() != null ? xAxis.getAxisMinimumOrNull() : dataXMin;
        xMax = xAxis.getAxisMaximumOrNull() != null ? xAxis.getAxisMaximumOrNull() : dataXMax;
        // The y range gets a tenth of its span as room above and below.
        float space = (dataYMax - dataYMin) * 0.1f;
        if (space == 0f) space = Math.max(1f, Math.abs(dataYMax) * 0.1f);
        // The left axis alone sets the y range of all data sets, while MPAndroidChart scales sets
        // bound to the right axis by that axis.
        yMin = axisLeft.getAxisMinimumOrNull() != null ? axisLeft.getAxisMinimumOrNull() : dataYMin - space;
        yMax = axisLeft.getAxisMaximumOrNull() != null ? axisLeft.getAxisMaximumOrNull() : dataYMax + space;
    }

    // Label positions from min to max: count of them evenly when forced, else at a round step.
    private List<Float> labelValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        int count = Math.max(2, axis.getLabelCount());
        if (max <= min) {
            values.add(min);
            return values;
        }
        if (axis.isForceLabelsEnabled()) {
            for (int i = 0; i < count; i++) values.add(min + (max - min) * i / (count - 1));
            return values;
        }
        double raw = (max - min) / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude;
        for (double m : new double[]{1, 2, 5, 10}) {
            step = m * magnitude;
            if (step >= raw) break;
        }
        if (axis.isGranularityEnabled()) step = Math.max(step, axis.getGranularity());
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-6; v += step) values.add((float) v);
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeRanges();
        List<Float> yLabels = labelValues(axisLeft, yMin, yMax);
        List<Float> xLabels = labelValues(xAxis, xMin, xMax);

        textPaint.setTextSize(dp(axisLeft.getTextSize()));
        float yLabelWidth = 0f;
        if (axisLeft.isEnabled()) {
            for (float v : yLabels) yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(axisLeft.getFormattedLabel(v)));
            yLabelWidth += dp(4);
        }
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = xAxis.isEnabled() ? textPaint.getFontSpacing() + dp(4) : 0f;
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        content.set(
                getPaddingLeft() + dp(extraOffsets[0]) + yLabelWidth,
                getPaddingTop() + dp(extraOffsets[1]) + dp(4) + (xOnTop ? xLabelHeight : 0f),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]) - dp(4),
                getHeight() - getPaddingBottom() - dp(extraOffsets[3]) - (xOnTop ? 0f : xLabelHeight));
        if (content.width() <= 0 || content.height() <= 0) return;

        drawYAxis(canvas, yLabels);
        drawXAxis(canvas, xLabels, xOnTop);
        for (LineDataSet set : data.getDataSets()) drawDataSet(canvas, set);
        drawHighlight(canvas);
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(8));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right, content.bottom - dp(2), textPaint);
        }
    }

    private void drawYAxis(Canvas canvas, List<Float> labels) {
        textPaint.setTextSize(dp(axisLeft.getTextSize()));
        textPaint.setColor(axisLeft.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        paint.setStyle(Paint.Style.STROKE);
        for (float v : labels) {
            float y = py(v);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                paint.setStrokeWidth(dp(0.5f));
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axisLeft.isEnabled()) {
                canvas.drawText(axisLeft.getFormattedLabel(v), content.left - dp(4), y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        // The zero line takes the grid colour here, while MPAndroidChart's YAxis has its own
        // zero-line colour.
        if (axisLeft.isDrawZeroLineEnabled() && yMin < 0 && yMax > 0) {
            paint.setColor(axisLeft.getGridColor());
            paint.setStrokeWidth(dp(1));
            canvas.drawLine(content.left, py(0f), content.right, py(0f), paint);
        }
        // Axis lines take the axis text colour, where MPAndroidChart uses a separate axis line
        // colour.
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setStrokeWidth(dp(axisLeft.getAxisLineWidth()));
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            paint.setColor(axisRight.getTextColor());
            paint.setStrokeWidth(dp(axisRight.getAxisLineWidth()));
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, List<Float> labels, boolean onTop) {
        if (!xAxis.isEnabled()) return;
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        paint.setStyle(Paint.Style.STROKE);
        float baseline = onTop ? content.top - dp(4) : content.bottom + dp(4) - textPaint.ascent();
        for (float v : labels) {
            float x = px(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                paint.setStrokeWidth(dp(0.5f));
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            String label = xAxis.getFormattedLabel(v);
            float half = textPaint.measureText(label) / 2;
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                // Every label is kept inside the view width, not only the first and last as in
                // MPAndroidChart.
                x = Math.max(half, Math.min(getWidth() - half, x));
            }
            textPaint.setTextAlign(Paint.Align.CENTER);
            int save = canvas.save();
            canvas.rotate(xAxis.getLabelRotationAngle(), x, baseline);
            canvas.drawText(label, x, baseline, textPaint);
            canvas.restoreToCount(save);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            float y = onTop ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> all = set.getEntries();
        if (all.isEmpty()) return;
        // The X animation shows the first part of the entries.
        int shown = Math.max(1, (int) Math.ceil(all.size() * phaseX));
        List<Entry> entries = all.subList(0, Math.min(shown, all.size()));
        Path line = new Path();
        line.moveTo(px(entries.get(0).getX()), py(entries.get(0).getY()));
        for (int i = 1; i < entries.size(); i++) {
            Entry prev = entries.get(i - 1);
            Entry cur = entries.get(i);
            float x0 = px(prev.getX()), y0 = py(prev.getY()), x1 = px(cur.getX()), y1 = py(cur.getY());
            switch (set.getMode()) {
                case HORIZONTAL_BEZIER: {
                    float mid = (x0 + x1) / 2;
                    line.cubicTo(mid, y0, mid, y1, x1, y1);
                    break;
                }
                case CUBIC_BEZIER: {
                    // Control points follow the neighbours' slope, a fifth of the way along.
                    Entry before = entries.get(Math.max(0, i - 2));
                    Entry after = entries.get(Math.min(entries.size() - 1, i + 1));
                    float c1x = x0 + (x1 - px(before.getX())) * 0.2f;
                    float c1y = y0 + (y1 - py(before.getY())) * 0.2f;
                    float c2x = x1 - (px(after.getX()) - x0) * 0.2f;
                    float c2y = y1 - (py(after.getY()) - y0) * 0.2f;
                    line.cubicTo(c1x, c1y, c2x, c2y, x1, y1);
                    break;
                }
                default:
                    line.lineTo(x1, y1);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(px(entries.get(entries.size() - 1).getX()), content.bottom);
            fill.lineTo(px(entries.get(0).getX()), content.bottom);
            fill.close();
            if (set.getFillDrawable() != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                set.getFillDrawable().setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                set.getFillDrawable().draw(canvas);
                canvas.restoreToCount(save);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, paint);
        for (Entry e : entries) {
            float x = px(e.getX()), y = py(e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                // Circles use a fixed 4 dp radius and a 2 dp hole, where MPAndroidChart's
                // LineDataSet defaults to 8 and 4 dp and lets them be set.
                canvas.drawCircle(x, y, dp(4), paint);
                paint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(x, y, dp(2), paint);
            }
            if (set.isDrawValuesEnabled()) {
                textPaint.setTextSize(dp(9));
                textPaint.setColor(set.getColor());
                textPaint.setTextAlign(Paint.Align.CENTER);
                // Value labels go through the left axis formatter, not through a data set value
                // formatter as in MPAndroidChart.
                canvas.drawText(axisLeft.getFormattedLabel(e.getY()), x, y - dp(6), textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null) return;
        float x = px(highlighted.getX()), y = py(highlighted.getY());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(highlightedSet.getHighLightColor());
        paint.setStrokeWidth(dp(1));
        // Only a vertical highlight line is drawn, while MPAndroidChart also draws a horizontal
        // one by default.
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        if (highlightedSet.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(highlightedSet.getCircleHoleColor());
            canvas.drawCircle(x, y, dp(2), paint);
        }
        if (marker != null) {
            marker.refreshContent(highlighted, new Highlight(highlighted.getX(), highlighted.getY()));
            marker.draw(canvas, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !highlightPerTap || !hasData()) return false;
        int action = event.getActionMasked();
        // The highlight follows the finger from the first touch, chosen by x distance alone.
        // MPAndroidChart highlights on a tap, picks by the distance to the touch point and clears
        // the highlight when the same entry is tapped again.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            select(event.getX());
        }
        return true;
    }

    // Selects the highlightable entry nearest to the touched x, or none.
    private void select(float touchX) {
        Entry best = null;
        LineDataSet bestSet = null;
        float bestDistance = Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            if (!set.isHighlightEnabled()) continue;
            for (Entry e : set.getEntries()) {
                float d = Math.abs(px(e.getX()) - touchX);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = e;
                    bestSet = set;
                }
            }
        }
        highlighted = best;
        highlightedSet = bestSet;
        if (selectedListener != null) {
            if (best != null) selectedListener.onValueSelected(best, new Highlight(best.getX(), best.getY()));
            else selectedListener.onNothingSelected();
        }
        invalidate();
    }
}
