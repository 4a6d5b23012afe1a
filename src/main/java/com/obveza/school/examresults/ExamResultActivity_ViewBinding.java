/*
 * Looks up the activity's four bound views by id, assigns them to its fields, and nulls those
 * fields on unbind.
 */
package com.obveza.school.examresults;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.obveza.school.R;

public class ExamResultActivity_ViewBinding implements Unbinder {
  private ExamResultActivity target;

  /**
   * Uses the window's decor view as the root for the lookups.
   */
  public ExamResultActivity_ViewBinding(ExamResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExamResultActivity_ViewBinding(ExamResultActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has a different type; the quoted field description
    // appears in that error.
    target.exams_spinner = Utils.findRequiredViewAsType(source, R.id.exams_spinner, "field 'exams_spinner'", Spinner.class);
    target.examsListView = Utils.findRequiredViewAsType(source, R.id.exams_list, "field 'examsListView'", RecyclerView.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barchat, "field 'barChart'", BarChart.class);
  }

  @Override
  public void unbind() {
    ExamResultActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exams_spinner = null;
    target.examsListView = null;
    target.empty_layout = null;
    target.barChart = null;
  }
}
