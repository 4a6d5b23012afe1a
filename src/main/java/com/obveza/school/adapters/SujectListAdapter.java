/*
 * Feeds a spinner whose rows come from the subject list when from is "subject_list", with a
 * "Select" placeholder as row 0 ahead of the subject names. getCount and getView branch on the
 * same from value, and each row is a freshly inflated copy of the spinner item layout.
 */
package com.obveza.school.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveza.school.R;
import com.obveza.school.models.AttendanceTeacherClassesModel;
import com.obveza.school.models.MsgCategoryApiRes;
import com.obveza.school.models.MsgTemplatesApiRes;
import com.obveza.school.models.SectionModel;
import com.obveza.school.models.SubjectlistApiRes;
import com.obveza.school.models.TeacherSubjectsApiRes;

import java.util.ArrayList;

public class SujectListAdapter extends BaseAdapter {

    Context context;
    private ArrayList<SubjectlistApiRes.Data> dataSubjectList;
    ArrayList<AttendanceTeacherClassesModel.Data> dataList;
    private ArrayList<MsgCategoryApiRes.Data> dataMsgCategoriesList;
    private ArrayList<MsgTemplatesApiRes.Data> dataMsgTemplatesList;
    private String from;

    private ArrayList<SectionModel> adminDataList;
    private ArrayList<TeacherSubjectsApiRes.Data> dataSubList;

    /**
     * from picks the rows in getCount and getView; with "subject_list" the list passed here is the
     * one shown.
     */
    public SujectListAdapter(ArrayList<SubjectlistApiRes.Data> dataSubjectList, Context context, String from) {
        this.context = context;
        this.dataSubjectList = dataSubjectList;
        this.from = from;
    }


    @Override
    public int getCount() {
        if (from.equalsIgnoreCase("subject_list")) {
            // one more than the list: row 0 is a "Select" placeholder, so callers subtract one
            // from the selected position.
            return dataSubjectList.size() + 1;
        }
        return dataList.size();
    }

    /**
     * No item object or id is provided, so the caller must map the selected position to
     * dataSubjectList.
     */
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

        // inflate the layout for each list row
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_fee_spinner, parent, false);
        TextView txtClass = view.findViewById(R.id.txt_fee_year);
        if (from.equalsIgnoreCase("attendance")) {
            txtClass.setText(dataList.get(position).getClass_name() + " Class Section " + dataList.get(position).getSection());
        } else if (from.equalsIgnoreCase("subject_list")) {
            // Example: with subjects Maths and Art the spinner has 3 rows, and position 2 shows
            // Art, at index 1.
            if (position == 0) {
                txtClass.setText("Select");
            } else
                txtClass.setText(dataSubjectList.get(position - 1).getName());
        }

        return view;
    }
}
