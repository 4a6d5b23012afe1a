// Small replacement for the chart library's x axis, which no registry here serves: where its labels
// stand, every how many entries one is drawn, their angle, and the formatter that names them.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis extends AxisBase {
    /**
     * Only two positions here; the library also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean drawLabels = true;
    private float granularity = 1f;
    private float labelRotationAngle;
    private IndexAxisValueFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelRotationAngle(float labelRotationAngle) {
        this.labelRotationAngle = labelRotationAngle;
    }

    public void setValueFormatter(IndexAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public float getGranularity() {
        return granularity;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    /** The label of the entry at x: the formatter's, or the number itself. */
    public String getFormattedLabel(float x) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(x) : String.valueOf((int) x);
    }
}
