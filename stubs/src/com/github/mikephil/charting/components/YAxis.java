// Small replacement for the chart library's value axis, which no registry here serves.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
