// Small replacement for the chart library's axis, which no registry here serves: whether the axis
// and its grid lines are drawn.
package com.github.mikephil.charting.components;

public class AxisBase {
    protected boolean enabled = true;
    protected boolean drawGridLines = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
