/*
 * RecyclerView adapter that the exam results screen uses for its subject list. Its constructor
 * holds the activity's row list and settings map by reference, so refilling them and calling
 * notifyDataSetChanged redraws the list. Each row uses exam_row, with striped backgrounds. The
 * "is_mutiple" setting chooses between a single "sub_marks" column and two exam columns, and the
 * "grade" setting controls whether the grade object's "name" is shown.
 */
package com.obveza.school.examresults;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obveza.school.R;

import java.util.ArrayList;
import java.util.Map;

public class ExamsRecyclerAdapter extends RecyclerView.Adapter<ExamsRecyclerAdapter.ItemViewHolder> {

    Context context;
    ArrayList<Map<String, String>> examsData;
    Map<String, String> examSettings;

    public ExamsRecyclerAdapter(Context context, ArrayList<Map<String, String>> examsData, Map<String, String> examSettings) {
        this.context = context;
        this.examsData = examsData;
        this.examSettings = examSettings;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with false applies the parent's layout parameters while leaving
        // attachment to the RecyclerView.
        View view = mInflater.inflate(R.layout.exam_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (examsData.size() > 0) {
            Map<String, String> exmData = examsData.get(position);

            // Alternates white and examp_bg backgrounds by position parity.
            if (position % 2 == 0) {
                holder.examView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            } else {
                holder.examView.setBackgroundColor(context.getResources().getColor(R.color.examp_bg));
            }

            holder.sub_name.setText(exmData.get("subj_name"));

            // The "grade" entry is a nested object in the parsed JSON
            Map<String, String> gradeMap = (Map<String, String>) (Object) exmData.get("grade");

            // Both flags are read from strings on every bind; a missing key means false.
            boolean isMutiple = Boolean.valueOf(examSettings.get("is_mutiple"));
            boolean isGrade = Boolean.valueOf(examSettings.get("grade"));
            // In multiple mode the second exam column is made visible and filled from "exam1" and
            // "exam2"; otherwise it is hidden and "sub_marks" is shown.
            if (isMutiple) {
                holder.exam2view.setVisibility(View.VISIBLE);
                holder.exam1.setText(exmData.get("exam1"));
                holder.exam2.setText(exmData.get("exam2"));
                if (isGrade) {
                    holder.grade.setText(gradeMap.get("name"));
                }
            } else {
                holder.exam2view.setVisibility(View.GONE);
                // String.valueOf converts a numeric mark from the parsed JSON, for example 80.0,
                // to text.
                holder.exam1.setText(String.valueOf(exmData.get("sub_marks")));
                holder.grade.setText(isGrade ? gradeMap.get("name") : "");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so after the activity refills it the count is correct
        // at the next notifyDataSetChanged.
        return examsData.size();
    }

    /**
     * Looks up the row's six views once when the holder is created, so binding only sets text,
     * colours and visibility.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView sub_name, exam1, exam2, grade;
        public LinearLayout examView, exam2view;

        public ItemViewHolder(View view) {
            super(view);
            sub_name = view.findViewById(R.id.subject_name);
            exam1 = view.findViewById(R.id.exam1);
            exam2 = view.findViewById(R.id.exam2);
            grade = view.findViewById(R.id.grade);
            examView = view.findViewById(R.id.examView);
            exam2view = view.findViewById(R.id.exam2View);

        }
    }
}
