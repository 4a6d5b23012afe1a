// Small replacement for the chart library's bar data, which no registry here serves: one data set
// and the width of each bar, in x units.
package com.github.mikephil.charting.data;

/**
 * Holds a single data set, unlike the library.
 */
public class BarData {
    private final BarDataSet dataSet;
    private float barWidth = 0.85f;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
