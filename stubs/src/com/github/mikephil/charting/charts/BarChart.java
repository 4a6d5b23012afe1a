// Small replacement for the chart library's bar chart, which no registry here serves: a View that
// draws one bar per entry of its data, scaled to the largest value, with each bar's label from the
// x axis formatter, the grid lines its axes ask for, and a rise of the bars for animateY.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Draws one bar per entry, scaled so that the largest value fills the height, with grid lines and
 * x labels taken from its axes and a rise of the bars for animateY; unlike the library's chart,
 * this stub draws no legend, no description, no y-axis labels and no axis lines.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private float phaseY = 1f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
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

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data set, or with an empty entry list, this stub draws nothing, while the
        // library's chart shows a no-data text when no data is set.
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        List<BarEntry> entries = data.getDataSet().getEntries();
        float labelSpace = xAxis.isDrawLabelsEnabled() ? textPaint.getTextSize() * 1.5f : 0;
        boolean labelsBelow = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = labelsBelow ? 0 : labelSpace;
        float bottom = getHeight() - (labelsBelow ? labelSpace : 0);
        float maxX = 0, maxY = 0;
        for (BarEntry entry : entries) {
            maxX = Math.max(maxX, entry.getX());
            maxY = Math.max(maxY, entry.getY());
        }
        float slot = getWidth() / (maxX + 1);
        float barWidth = slot * data.getBarWidth();
        paint.setColor(Color.LTGRAY);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            for (int i = 1; axis.isEnabled() && axis.isDrawGridLinesEnabled() && i <= 4; i++) {
                float y = bottom - (bottom - top) * i / 4;
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
        }
        for (int i = 1; xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled() && i <= maxX; i++) {
            canvas.drawLine(i * slot, top, i * slot, bottom, paint);
        }
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            float left = entry.getX() * slot + (slot - barWidth) / 2;
            float height = maxY > 0 ? (bottom - top) * entry.getY() / maxY * phaseY : 0;
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawRect(left, bottom - height, left + barWidth, bottom, paint);
            if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && entry.getX() % xAxis.getGranularity() == 0) {
                float x = left + barWidth / 2;
                float y = labelsBelow ? getHeight() - textPaint.descent() : -textPaint.ascent();
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), x, y);
                canvas.drawText(xAxis.getFormattedLabel(entry.getX()), x, y, textPaint);
                canvas.restore();
            }
        }
    }
}
