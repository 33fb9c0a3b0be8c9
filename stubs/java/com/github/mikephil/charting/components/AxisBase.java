// Stand-in for MPAndroidChart (not served): what the x and y axes share (labels, lines, range).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Plain setting holders that the chart reads on each draw.
 */
public abstract class AxisBase {
    private boolean enabled = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private int gridColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private ValueFormatter valueFormatter;
    private boolean granularityEnabled = false;
    private float granularity = 1f;
    private Float axisMinimum;
    private Float axisMaximum;
    private int labelCount = 6;
    private boolean forceLabels = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Label text size in dp. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    /** Axis line width in dp. */
    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setAxisLineWidth(float axisLineWidth) {
        this.axisLineWidth = axisLineWidth;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setGranularityEnabled(boolean granularityEnabled) {
        this.granularityEnabled = granularityEnabled;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    /** The set minimum, or null for the data's own. */
    public Float getAxisMinimumOrNull() {
        return axisMinimum;
    }

    public float getAxisMinimum() {
        // An unset minimum reads as 0 here, while MPAndroidChart returns the minimum computed from
        // the data.
        return axisMinimum == null ? 0f : axisMinimum;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    /** The set maximum, or null for the data's own. */
    public Float getAxisMaximumOrNull() {
        return axisMaximum;
    }

    public float getAxisMaximum() {
        return axisMaximum == null ? 0f : axisMaximum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** With force, exactly count labels spread evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        // The count is stored unclamped, while MPAndroidChart keeps it between 2 and 25.
        this.labelCount = count;
        this.forceLabels = force;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    /**
     * Takes a value, where MPAndroidChart takes a label index; with no formatter set, whole
     * numbers print bare and others with one decimal.
     */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value);
        if (value == (long) value) return String.valueOf((long) value);
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
