/*
 * ListView adapter that renders one exam_row per subject map, using the exam settings map to
 * choose between a single-mark layout and a two-exam layout with an optional grade. Rows are
 * created when no recycled view is given. Their child views are cached in a ViewHolder stored as
 * the row's tag, so a recycled row skips the findViewById calls. The data list and settings map
 * are held by reference, as passed to the constructor.
 */
package com.obveza.school.examresults;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveza.school.R;

import java.util.ArrayList;
import java.util.Map;

public class ExamsAdapter extends BaseAdapter {
    Context context;
    ArrayList<Map<String, String>> examsData;
    Map<String, String> examSettings;


    public ExamsAdapter(Context context, ArrayList<Map<String, String>> examData, Map<String, String> examSettings) {
        this.context = context;
        this.examsData = examData;
        this.examSettings = examSettings;
    }


    @Override
    public int getCount() {
        return examsData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.exam_row, null);

            holder = new ViewHolder();
            holder.sub_name = convertView.findViewById(R.id.subject_name);
            holder.exam1 = convertView.findViewById(R.id.exam1);
            holder.exam2 = convertView.findViewById(R.id.exam2);
            holder.grade = convertView.findViewById(R.id.grade);
            holder.examView = convertView.findViewById(R.id.examView);
            holder.exam2view = convertView.findViewById(R.id.exam2View);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (examsData.size() > 0) {
            Map<String, String> exmData = examsData.get(position);

            // Even positions get a white background and odd ones the examp_bg colour, giving
            // striped rows.
            if (position % 2 == 0) {
                holder.examView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            } else {
                holder.examView.setBackgroundColor(context.getResources().getColor(R.color.examp_bg));
            }

            holder.sub_name.setText(exmData.get("subj_name"));

            // The "grade" entry is a nested object in the parsed JSON
            Map<String, String> gradeMap = (Map<String, String>) (Object) exmData.get("grade");

            // Boolean.valueOf gives true only for "true" in any letter case; a missing key gives
            // false.
            boolean isMutiple = Boolean.valueOf(examSettings.get("is_mutiple"));
            boolean isGrade = Boolean.valueOf(examSettings.get("grade"));
            // Multiple mode shows the second exam column with the "exam1" and "exam2" values;
            // otherwise that column is hidden and "sub_marks" fills the first one.
            if (isMutiple) {
                holder.exam2view.setVisibility(View.VISIBLE);
                holder.exam1.setText(exmData.get("exam1"));
                holder.exam2.setText(exmData.get("exam2"));
                if (isGrade) {
                    holder.grade.setText(gradeMap.get("name"));
                }
            } else {
                holder.exam2view.setVisibility(View.GONE);
                // String.valueOf is needed because "sub_marks" may be parsed as a number rather
                // than a string.
                holder.exam1.setText(String.valueOf(exmData.get("sub_marks")));
                holder.grade.setText(isGrade ? gradeMap.get("name") : "");
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView sub_name, exam1, exam2, grade;
        public LinearLayout examView, exam2view;
    }
}
