/*
 * Lets a teacher take attendance through a chain of POST requests, each parsed with Gson in its
 * callback. At start the teacher's classes fill one spinner. Choosing a class stores its section
 * id, semister id and title, then loads that section's subjects into a second spinner. Choosing a
 * subject, or picking a date, loads the students for the section and date into a RecyclerView.
 * Each step needs the state the one before it stored. Submission itself is handed to
 * AttendanceStudentsAdapter along with the submit button; onRequestSuccess only shows the
 * submitted toast.
 */
package com.obveza.school.teacher;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obveza.school.CommonBaseActivity;
import com.obveza.school.R;
import com.obveza.school.adapters.AttendanceStudentsAdapter;
import com.obveza.school.adapters.AttendanceTeacherClassesAdapter;
import com.obveza.school.models.AttendanceTeacherClassesModel;
import com.obveza.school.models.StudentListModel;
import com.obveza.school.models.TeacherSubjectsApiRes;
import com.obveza.school.util.ProgressBarUtil;
import com.obveza.school.util.ToastUtil;
import com.obveza.school.util.Utilities;
import com.obveza.school.util.VolleyCallback;
import com.obveza.school.util.loginuserdata.LoginUserPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceTeacherActivity extends CommonBaseActivity implements View.OnClickListener {

    private RecyclerView studentRecyclerView;
    private Spinner spinnerTeacherClass, spinnerSubjects;
    /**
     * Classes from the last successful class response, null until then; its order matches the
     * class spinner positions the listener indexes by.
     */
    private ArrayList<AttendanceTeacherClassesModel.Data> list;
    /**
     * Subjects for the selected class, or null when that class returned none; its order matches
     * the subject spinner positions.
     */
    private ArrayList<TeacherSubjectsApiRes.Data> listSubjects;
    private TextView txtTotal, todayDate, txtNoRecords;
    /**
     * Shared by the callbacks: section, semister and title come from the class spinner, subject id
     * and name from the subject spinner, and date from today or the picker. Later requests and the
     * student adapter read these fields.
     */
    private String date, selectedSemisterId, selectedSectionId, selectedSpinnerTitle, subjectName, subjectID;
    private Button btnSubmit;

    @Override
    public void initViews() {
        getSupportActionBar().setTitle(getResources().getString(R.string.attedance));
        studentRecyclerView = findViewById(R.id.recyclerview_students);
        spinnerTeacherClass = findViewById(R.id.spinner_teacher_class);
        txtTotal = findViewById(R.id.txt_total_count);
        todayDate = findViewById(R.id.txt_date);
        txtNoRecords = findViewById(R.id.txt_no_records);
        btnSubmit = findViewById(R.id.submit);
        todayDate.setOnClickListener(this);
        spinnerSubjects = findViewById(R.id.spinner_subject);
        // Dates are zero-padded yyyy-MM-dd, e.g. 2024-03-05, here and in showDatePicker.
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        todayDate.setText(date);
        // Starts the chain. Once the callback sets the class adapter, the spinner normally reports
        // its first item as selected, which triggers the subject load and then the student load.
        getTeacherClasses();

        spinnerTeacherClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly because the adapter was built from this same
                // list.
                if (list != null) {
                    selectedSectionId = list.get(position).getSection_id();
                    selectedSemisterId = list.get(position).getSemister_id();
                    // For example, class_name 5 and section A give "5 Class Section A", which is
                    // passed to the student adapter as its title.
                    selectedSpinnerTitle = list.get(position).getClass_name() + " Class Section " + list.get(position).getSection();
                    getTeacherSubjects();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerSubjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The subject list is set when a subjects response has data, and cleared after a
                // class with no subjects.
                if (listSubjects != null) {
                    subjectName = listSubjects.get(position).getName();
                    subjectID = listSubjects.get(position).getId();
                    System.out.println("subIDName==>" + subjectID + subjectName);
                    getStudentList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Posts the teacher, section and semister ids. Success with data replaces listSubjects and the
     * subject adapter. Success with no data clears the subject spinner, student list, total and
     * submit listener, so nothing from the previous class stays submittable. A non-success status
     * only shows a dialog and leaves the old subjects in place.
     */
    private void getTeacherSubjects() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", LoginUserPreference.getInstance(this).getId());
            jsonObject.put("section_id", selectedSectionId);
            jsonObject.put("semister_id", selectedSemisterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ProgressBarUtil.getInstance().showProgress(this);
        Utilities.JsonRequestPost(this, jsonObject, "https://school-portal.example/ws_api_v2/get_teacher_sujects_list", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String jsonFormattedString) {
                final TeacherSubjectsApiRes ref = new Gson().fromJson(jsonFormattedString, TeacherSubjectsApiRes.class);
                // The status is compared ignoring case, so "Success" and "SUCCESS" also pass.
                if (ref.getStatusCode().equalsIgnoreCase("success")) {
                    if (ref.getData().size() > 0) {
                        listSubjects = ref.getData();
                        AttendanceTeacherClassesAdapter adapter = new AttendanceTeacherClassesAdapter(AttendanceTeacherActivity.this, "subject", listSubjects);
                        spinnerSubjects.setAdapter(adapter);
                    } else {
                        listSubjects = null;
                        spinnerSubjects.setAdapter(null);
                        txtTotal.setText("");
                        studentRecyclerView.setAdapter(null);
                        btnSubmit.setOnClickListener(null);
                        Toast.makeText(AttendanceTeacherActivity.this, "Please Try Again ...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utilities.showDialog(AttendanceTeacherActivity.this, "", "Please Try Again ...");
                }
                ProgressBarUtil.getInstance().closeProgressBar();
            }
        });
    }

    @Override
    public void onRequestSuccess(JSONObject resp, String api_nm) {
        hideProgress();
        try {
            ToastUtil.getInstance().showToast(this, "Attendance Submitted Successfully..");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both a section and a date. Before any class is chosen, the section id is null and only
     * a retry toast shows. The subject is not checked, so a date pick sends the last chosen
     * subject id and name, or null if none was chosen.
     */
    private void getStudentList() {
        if (!TextUtils.isEmpty(selectedSectionId) && !TextUtils.isEmpty(date)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("section_id", selectedSectionId);
                jsonObject.put("attendance_date", date);
                jsonObject.put("teacher_id", LoginUserPreference.getInstance(this).getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ProgressBarUtil.getInstance().showProgress(this);
            Utilities.JsonRequestPost(this, jsonObject, "https://school-portal.example/ws_api_v2/get_students_list", new VolleyCallback() {
                @Override
                public void onSuccessResponse(String jsonFormattedString) {
                    final StudentListModel ref = new Gson().fromJson(jsonFormattedString, StudentListModel.class);
                    if (ref.getStatusCode().equalsIgnoreCase("success")) {
                        if (ref.getData().size() > 0) {
                            txtNoRecords.setVisibility(View.GONE);
                            // For example, a response with 28 entries shows "Total Students : 28".
                            txtTotal.setText("Total Students : " + ref.getData().size());
                            studentRecyclerView.setLayoutManager(new LinearLayoutManager(AttendanceTeacherActivity.this));
                            // The adapter is given the submit button and the current date, title
                            // and subject at load time. Changing any of them reloads the list,
                            // which is how new values reach a new adapter.
                            studentRecyclerView.setAdapter(new AttendanceStudentsAdapter(AttendanceTeacherActivity.this, ref.getData(), btnSubmit, date, selectedSpinnerTitle, "attendance", null, null, subjectID, subjectName));
                        } else {
                            // On an empty result, the previous students, total and submit are
                            // cleared beneath the no-records label.
                            txtNoRecords.setVisibility(View.VISIBLE);
                            txtTotal.setText("");
                            studentRecyclerView.setAdapter(null);
                            btnSubmit.setOnClickListener(null);
                        }
                    } else {
                        // A non-success status shows the label but keeps any earlier list, total
                        // and submit listener.
                        txtNoRecords.setVisibility(View.VISIBLE);
                        Toast.makeText(AttendanceTeacherActivity.this, "No Data Found.", Toast.LENGTH_SHORT).show();
                    }
                    ProgressBarUtil.getInstance().closeProgressBar();
                }
            });
        } else {
            Toast.makeText(this, "Please Try Again ...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts only the teacher id. Only a success with data sets list and the class adapter;
     * otherwise the class spinner stays empty and no subject or student load follows.
     */
    private void getTeacherClasses() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", LoginUserPreference.getInstance(this).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ProgressBarUtil.getInstance().showProgress(this);
        Utilities.JsonRequestPost(this, jsonObject, "https://school-portal.example/ws_api_v2/get_classteacher_class", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String jsonFormattedString) {
                final AttendanceTeacherClassesModel ref = new Gson().fromJson(jsonFormattedString, AttendanceTeacherClassesModel.class);
                if (ref.getStatusCode().equalsIgnoreCase("success")) {
                    if (ref.getData().size() > 0) {
                        list = ref.getData();
                        // This constructor takes the list before the mode string, while the
                        // subject adapter above passes it after.
                        AttendanceTeacherClassesAdapter adapter = new AttendanceTeacherClassesAdapter(AttendanceTeacherActivity.this, list, "attendance");
                        spinnerTeacherClass.setAdapter(adapter);
                    } else {
                        Toast.makeText(AttendanceTeacherActivity.this, "Teacher Does not have class.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utilities.showDialog(AttendanceTeacherActivity.this, "", "No data.");
                }
                ProgressBarUtil.getInstance().closeProgressBar();
            }
        });
    }

    @Override
    public int setView() {
        return R.layout.activity_teacher_attendance;
    }

    @Override
    public void onServiceResponse(JSONObject resp) {

    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // The date label is the only view registered with this listener, in initViews.
        if (v.getId() == R.id.txt_date) {
            showDatePicker();
        }
    }

    /**
     * Opens on today's date. A pick replaces date, updates the label and reloads the students for
     * the current section.
     */
    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // The month is zero-based in the callback, hence +1.
                    date = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                    todayDate.setText(date);
                    getStudentList();
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DATE)
        );
        // setMaxDate takes epoch milliseconds; passing the current time blocks every day after
        // today.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

}
