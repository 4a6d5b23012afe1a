/*
 * Backs a spinner of single text rows drawn from one of several lists, chosen by the from string.
 * Each constructor fills one list and sets from. getCount and getView then branch on from to pick
 * that list and the field shown, so the from value passed must match the list given. getItem and
 * getItemId carry no data, so callers map the selected position back to their own list.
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
import com.obveza.school.models.MessageApiModel;
import com.obveza.school.models.MsgCategoryApiRes;
import com.obveza.school.models.MsgTemplatesApiRes;
import com.obveza.school.models.SectionModel;
import com.obveza.school.models.TeacherSubjectsApiRes;

import java.util.ArrayList;

public class AttendanceTeacherClassesAdapter extends BaseAdapter {

    Context context;
    ArrayList<AttendanceTeacherClassesModel.Data> dataList;
    private ArrayList<MsgCategoryApiRes.Data> dataMsgCategoriesList;
    private ArrayList<MsgTemplatesApiRes.Data> dataMsgTemplatesList;
    private String from, to;

    private ArrayList<SectionModel> adminDataList;
    private ArrayList<TeacherSubjectsApiRes.Data> dataSubList;
    private ArrayList<MessageApiModel> messageModels;

    public AttendanceTeacherClassesAdapter(Context context, ArrayList<AttendanceTeacherClassesModel.Data> dataList, String from) {
        this.context = context;
        this.dataList = dataList;
        this.from = from;
    }

    /**
     * The overloads differ only in the order and types of their parameters, so argument order
     * decides which list gets filled; the last two both fill adminDataList.
     */
    public AttendanceTeacherClassesAdapter(Context context, String from, ArrayList<TeacherSubjectsApiRes.Data> data) {
        this.context = context;
        this.dataSubList = data;
        this.from = from;
    }

    public AttendanceTeacherClassesAdapter(Context context, String from, ArrayList<MessageApiModel> messageModel,String to) {
        this.context = context;
        this.from = from;
        this.messageModels = messageModel;
        this.to=to;
    }

    public AttendanceTeacherClassesAdapter(String from, Context context, ArrayList<MsgCategoryApiRes.Data> dataMsgCategoriesList) {
        this.context = context;
        this.dataMsgCategoriesList = dataMsgCategoriesList;
        this.from = from;
    }

    public AttendanceTeacherClassesAdapter(ArrayList<MsgTemplatesApiRes.Data> dataList, Context context, String from) {
        this.context = context;
        this.dataMsgTemplatesList = dataList;
        this.from = from;
    }

    public AttendanceTeacherClassesAdapter(ArrayList<SectionModel> dataList, String from, Context context) {
        this.context = context;
        this.adminDataList = dataList;
        this.from = from;
    }

    public AttendanceTeacherClassesAdapter(String from, ArrayList<SectionModel> dataList, Context context) {
        this.context = context;
        this.adminDataList = dataList;
        this.from = from;
    }

    /**
     * "batch_id" counts messageModels, and "attendance" or any unmatched from falls through to
     * dataList, which only the first constructor sets.
     */
    @Override
    public int getCount() {
        if (from.equalsIgnoreCase("subject")) {
            return dataSubList.size();
        } else if (from.equalsIgnoreCase("message")) {
            return dataMsgCategoriesList.size();
        } else if (from.equalsIgnoreCase("message_templates")) {
            // one more than the list: getView shows a "Select" row at position 0
            return dataMsgTemplatesList.size() + 1;
        } else if (from.equalsIgnoreCase("AdminSendMsg")) {
            return adminDataList.size();
        } else if (from.equalsIgnoreCase("section")) {
            return adminDataList.size();
        } else if (from.equalsIgnoreCase("batch_id")) {
            return messageModels.size();
        } else {
            return dataList.size();
        }
    }

    /**
     * Always null and 0: rows here have no backing object or id.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * convertView is not reused; every call inflates a fresh row from the spinner item layout, and
     * a from value with no branch here leaves the layout's default text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // inflate the layout for each list row
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_fee_spinner, parent, false);
        TextView txtClass = view.findViewById(R.id.txt_fee_year);
        if (from.equalsIgnoreCase("attendance")) {
            // Example: class name "5" and section "B" show as "5 Class Section B".
            txtClass.setText(dataList.get(position).getClass_name() + " Class Section " + dataList.get(position).getSection());
        } else if (from.equalsIgnoreCase("message")) {
            txtClass.setText(dataMsgCategoriesList.get(position).getName());

        } else if (from.equalsIgnoreCase("message_templates")) {
            // Row 0 is the placeholder, so later rows are shifted by one: position 2 shows the
            // template at index 1.
            if (position==0){
                txtClass.setText("Select");
            }else
                txtClass.setText(dataMsgTemplatesList.get(position-1).getSubject());
        } else if (from.equalsIgnoreCase("subject")) {
            txtClass.setText(dataSubList.get(position).getName());
        }else if (from.equalsIgnoreCase("AdminSendMsg")) {
            // "AdminSendMsg" and "section" read the same adminDataList but show its name and its
            // section respectively.
            txtClass.setText(adminDataList.get(position).getName());
        }else if (from.equalsIgnoreCase("section")) {
            txtClass.setText(adminDataList.get(position).getSection());
        }else if (from.equalsIgnoreCase("batch_id")) {
            txtClass.setText(messageModels.get(position).getSubject());
        }
        return view;
    }
}
