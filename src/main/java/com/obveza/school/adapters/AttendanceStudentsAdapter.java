/*
 * Shows a class's students in a RecyclerView in one of two modes chosen by the from string. In
 * "attendance" mode, tapping a row flips that student between absent and present. In any other
 * mode, checkboxes and a select-all label pick students. The shared Submit button either opens a
 * summary dialog that posts the present and absent user ids, or copies the checked students into
 * MessagesTeacherActivity.selectedStudentList and closes the given dialog. Row state lives in the
 * data models, and every rebind redraws the row from them.
 */
package com.obveza.school.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.obveza.school.R;
import com.obveza.school.models.StudentListModel;
import com.obveza.school.teacher.MessagesTeacherActivity;
import com.obveza.school.util.ProgressBarUtil;
import com.obveza.school.util.ToastUtil;
import com.obveza.school.util.loginuserdata.LoginUserPreference;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Mode-specific behaviour is decided on each bind from the from field; the list passed in is kept
 * by reference, so toggles and selections change the caller's models directly.
 */
public class AttendanceStudentsAdapter extends RecyclerView.Adapter<AttendanceStudentsAdapter.ItemViewHolder> {
    Activity context;
    Dialog dialog;
    ArrayList<StudentListModel.Data> data;
    private TextView txtCheckAll;
    Button btnSubmit;
    String date;
    private String title;
    private String from;
    private String absentList, presentList;
    private String subID, subName;

    /**
     * className becomes the summary dialog title, dialog is closed only in selection mode and may
     * be null, and subjectId and subject are posted with the attendance.
     */
    public AttendanceStudentsAdapter(Activity context, ArrayList<StudentListModel.Data> data, Button btnSubmit
            , String date, String className, String from, Dialog dialog, TextView txtCheckAll, String subjectId, String subject) {
        this.context = context;
        this.data = data;
        this.btnSubmit = btnSubmit;
        this.date = date;
        this.title = className;
        this.from = from;
        this.dialog = dialog;
        this.txtCheckAll = txtCheckAll;
        this.subID = subjectId;
        this.subName=subject;

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attendance_students, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        holder.txtName.setText(data.get(position).getName());
        holder.txtRoolNo.setText(data.get(position).getRoll_number());
        holder.txtName.setText(data.get(position).getName());
        holder.txt_student_adNo.setText(data.get(position).getStudents_number());
        if (!TextUtils.isEmpty(data.get(position).getPhoto())) {
            // A stored photo name is appended to a fixed image path; a failed load, or no name at
            // all, shows the default user drawable.
            Picasso.get().load("https://photos.example/students/" + data.get(position).getPhoto()).error(R.drawable.user).into(holder.imgStudent);
        } else {
            Picasso.get().load(R.drawable.user).error(R.drawable.user).into(holder.imgStudent);
        }


        // from must be non-null; the comparison ignores case, so "Attendance" also selects
        // attendance mode.
        if (from.equalsIgnoreCase("attendance")) {
            holder.checkbox.setVisibility(View.GONE);
            holder.txtAttendanceStatus.setVisibility(View.VISIBLE);
            holder.txt_student_adNo.setVisibility(View.VISIBLE);
            // Only a status of "A", in any case, counts as absent; a null or empty status is drawn
            // as present, matching how the summary dialog and the submit count it.
            if (!TextUtils.isEmpty(data.get(position).getAttendance_status()) && data.get(position).getAttendance_status().equalsIgnoreCase("A")) {
                holder.txtAttendanceStatus.setText(" A ");
                holder.txtAttendanceStatus.setBackgroundColor(context.getResources().getColor(R.color.student_absent_bg_status));
                holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.student_absent_bg));
            } else {
                holder.txtAttendanceStatus.setText(" P ");
                holder.txtAttendanceStatus.setBackgroundColor(context.getResources().getColor(R.color.color_cane));
                holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }

            // Tapping flips the stored status between "A" and "P", then notifyDataSetChanged
            // rebinds every row, so the colours left on screen are the ones onBindViewHolder picks
            // for the new status. The captured position stays correct because every change rebinds
            // all rows.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data.get(position).getAttendance_status()) && data.get(position).getAttendance_status().equalsIgnoreCase("A")) {
                        data.get(position).setAttendance_status("P");
                        holder.txtAttendanceStatus.setText(" P ");
                        holder.txtAttendanceStatus.setBackgroundColor(context.getResources().getColor(R.color.color_cane));
                        holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.student_absent_bg));

                        notifyDataSetChanged();

                    } else {
                        data.get(position).setAttendance_status("A");
                        holder.txtAttendanceStatus.setText(" A ");
                        holder.txtAttendanceStatus.setBackgroundColor(context.getResources().getColor(R.color.student_absent_bg_status));
                        holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                        notifyDataSetChanged();

                    }


                }
            });
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.txtAttendanceStatus.setVisibility(View.GONE);
            // The checkbox is set from the model before any click, and an OnClickListener rather
            // than a change listener is used, so this programmatic setChecked does not write back
            // into the model.
            holder.checkbox.setChecked(data.get(position).isSelected());
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs the checkbox has already toggled, so isChecked
                    // gives the new state.
                    data.get(position).setSelected(holder.checkbox.isChecked());
                }
            });
            // Reassigned on every bind, but each copy acts on the whole list, so whichever was set
            // last behaves the same. The label is the state: "Select All" selects everything, sets
            // the static flag and flips the label; "UnSelect All" does the reverse; any other
            // label changes nothing but still rebinds.
            txtCheckAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (txtCheckAll.getText().toString().equalsIgnoreCase("Select All")) {
                        MessagesTeacherActivity.isSelectAll = true;
                        txtCheckAll.setText("UnSelect All");
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setSelected(true);
                        }
                    } else {
                        if (txtCheckAll.getText().toString().equalsIgnoreCase("UnSelect All")) {
                            MessagesTeacherActivity.isSelectAll = false;
                            txtCheckAll.setText("Select All");
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setSelected(false);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });

        }
        // Also reassigned on every bind; it reads the data at click time, so the latest statuses
        // or selections are used.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from.equalsIgnoreCase("attendance")) {
                    submitAttendanceDialog();
                } else {
                    // The shared static list is cleared first, so pressing Submit again replaces
                    // the previous selection instead of adding to it.
                    MessagesTeacherActivity.selectedStudentList.clear();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isSelected()) {
                            MessagesTeacherActivity.selectedStudentList.add(data.get(i));
                        }
                    }
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            }
        });


    }

    /**
     * Holds one row's views, looked up once per inflated row so binding does not search the layout
     * again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgStudent;
        private TextView txtName;
        private TextView txtRoolNo;
        private TextView txtAttendanceStatus, txt_student_adNo;
        private LinearLayout linearLayout;
        private CheckBox checkbox;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);


            imgStudent = itemView.findViewById(R.id.img_student);
            txtName = itemView.findViewById(R.id.txt_student_name);
            txtRoolNo = itemView.findViewById(R.id.txt_student_rool_no);
            txt_student_adNo = itemView.findViewById(R.id.txt_student_adNo);
            txtAttendanceStatus = itemView.findViewById(R.id.txt_attendance_status);
            linearLayout = itemView.findViewById(R.id.root_layout);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }

    /**
     * Disables the given button, posts the date, subject and the present and absent id lists as
     * form fields, and enables the button again on a failure or a non-success reply.
     */
    private void submitAttendance(final Button attendance_submit) {
        attendance_submit.setEnabled(false);
        StringBuilder presents = new StringBuilder();
        StringBuilder absents = new StringBuilder();
        // A comma follows each id unless the student is last in the whole list, so one string can
        // end in a stray comma. Example: ids 7, 8, 9 with statuses A, P, P give absents "7," and
        // presents "8,9"; if nobody is absent, absents stays empty.
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(data.get(i).getAttendance_status()) && data.get(i).getAttendance_status().equalsIgnoreCase("A")) {
                absents.append(data.get(i).getUser_id());
                if (i != data.size() - 1) {
                    absents.append(",");
                }
            } else {
                presents.append(data.get(i).getUser_id());
                if (i != data.size() - 1) {
                    presents.append(",");
                }
            }
        }
        // comma separated ids without the trailing separator; null leaves the parameter out
        absentList = absents.length() > 0 ? absents.toString().replaceAll(",$", "") : null;
        presentList = presents.length() > 0 ? presents.toString().replaceAll(",$", "") : null;

        // The progress indicator is closed again in every callback path below.
        ProgressBarUtil.getInstance().showProgress(context);
        AsyncHttpClient client = new AsyncHttpClient();
        //RequestParams Class related to sending PARAMETERS to server.
        RequestParams params = new RequestParams();
        params.put("attendance_date", date);
        params.put("userIdsAbsent", absentList);
        params.put("userIdsPresent", presentList);
        params.put("message_category_id", "4");
        params.put("session_user_id", LoginUserPreference.getInstance(context).getUserId());
        params.put("message", "");
        params.put("session_users_type_id", "2");
        params.put("subject", subName);
        params.put("subject_id", subID);

        Log.e("params", params.toString());

        client.post("https://api.example/ws_api_v2/send_msg", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressBarUtil.getInstance().closeProgressBar();
                String response = null;
                try {
                    // A body that is not JSON, or not a success, is shown as an error and the
                    // button is enabled again, as on a failure.
                    response = new String(responseBody);

                    JSONObject jsonObject = new JSONObject(response);
                    // Success is judged from the body's statusCode field, not the HTTP status; a
                    // missing field reads as an empty string and goes to the error branch, which
                    // shows statusMsg, or nothing if that is missing too.
                    if (jsonObject.optString("statusCode").equalsIgnoreCase("success")) {
                        ToastUtil.getInstance().showToast(context, "Attendance Submitted Successfully..");
                    } else {
                        // Only this branch and the failure paths enable the button again; after a
                        // success it stays disabled.
                        attendance_submit.setEnabled(true);
                        ToastUtil.getInstance().showToast(context, jsonObject.optString("statusMsg"));
                    }
                    ProgressBarUtil.getInstance().closeProgressBar();
                } catch (Exception e) {
                    e.printStackTrace();
                    attendance_submit.setEnabled(true);
                    ToastUtil.getInstance().showToast(context, e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                attendance_submit.setEnabled(true);
                ToastUtil.getInstance().showToast(context, error.toString());
                ProgressBarUtil.getInstance().closeProgressBar();
            }
        });
    }

    /**
     * Counts absents with the same "A" rule as submitAttendance and treats everyone else as
     * present. Example: 30 students with 4 marked "A" show total 30, absent 4 and present 26.
     */
    private void submitAttendanceDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_attendence_submit_layout);
        dialog.setCancelable(true);
        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        TextView txtDate = dialog.findViewById(R.id.txt_date);
        TextView txtTotalStudent = dialog.findViewById(R.id.txt_total_stu);
        TextView txtAbsent = dialog.findViewById(R.id.txt_total_absent);
        TextView txtPresent = dialog.findViewById(R.id.txt_present);
        final Button attendance_submit = dialog.findViewById(R.id.attendance_submit);
        ImageView imgClose = dialog.findViewById(R.id.img_close);
        txtDate.setText(date);
        int absent = 0;
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(data.get(i).getAttendance_status()) && data.get(i).getAttendance_status().equalsIgnoreCase("A")) {
                absent++;
            }
        }
        int present = data.size() - absent;
        txtTitle.setText(title);
        txtTotalStudent.setText("" + data.size());
        txtAbsent.setText(absent + "");
        txtPresent.setText(present + "");

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        attendance_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitAttendance keeps its own reference to the button, so dismissing the dialog
                // right after does not stop its callbacks from updating it.
                submitAttendance(attendance_submit);
                dialog.dismiss();
            }
        });

        // The attributes are read and written back unchanged; setLayout makes the dialog span the
        // screen width and wrap its height.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wlp);
        // The dialog is not shown while the activity is finishing, since its window could no
        // longer host it.
        if (!context.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * The row count follows the shared list, so any change to that list must be followed by a
     * notify call.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }
}
