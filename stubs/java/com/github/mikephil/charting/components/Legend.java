// Stand-in for MPAndroidChart (not served): the chart's legend settings (this stand-in draws no legend; every caller turns it off).
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        NONE, SQUARE, CIRCLE, LINE
    }

    private LegendForm form = LegendForm.SQUARE;
    private boolean enabled = true;

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
