package com.obveza.school.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveza.school.Portal;
import com.obveza.school.R;
import com.obveza.school.adapters.AttendanceStudentsAdapter;
import com.obveza.school.models.StudentListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class AttendanceTeacherActivityTest {
    private AttendanceTeacherActivity activity;
    private RecyclerView students;

    @Before
    public void logInTeacher() throws Exception {
        Portal.start();
        Portal.login(RuntimeEnvironment.getApplication(), Portal.TEACHER);
    }

    private List<String> statuses() {
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < students.getChildCount(); i++) {
            statuses.add(((TextView) students.getChildAt(i).findViewById(R.id.txt_attendance_status)).getText().toString().trim());
        }
        return statuses;
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void pickDate(int year, int month, int day) throws Exception {
        RecyclerView.Adapter<?> before = students.getAdapter();
        activity.findViewById(R.id.txt_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Portal.waitUntil("students of the picked date", () -> students.getAdapter() != before && students.getChildCount() == 3);
    }

    @Test
    public void absencesSubmittedForPickedDateShowOnReload() throws Exception {
        activity = Robolectric.buildActivity(AttendanceTeacherActivity.class).setup().get();
        students = activity.findViewById(R.id.recyclerview_students);
        Portal.waitUntil("Class 5 A students", () -> students.getChildCount() == 3);
        pickDate(2025, 2, 5);
        assertEquals("2025-03-05", ((TextView) activity.findViewById(R.id.txt_date)).getText().toString());
        assertEquals(Arrays.asList("P", "P", "P"), statuses());

        students.getChildAt(0).findViewById(R.id.root_layout).performClick();
        Portal.waitUntil("first marked", () -> statuses().get(0).equals("A"));
        students.getChildAt(2).findViewById(R.id.root_layout).performClick();
        Portal.waitUntil("third marked", () -> statuses().get(2).equals("A"));
        activity.findViewById(R.id.submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("2025-03-05", "3", "2", "1"), Arrays.asList(text(confirm, R.id.txt_date),
                text(confirm, R.id.txt_total_stu), text(confirm, R.id.txt_total_absent), text(confirm, R.id.txt_present)));
        confirm.findViewById(R.id.attendance_submit).performClick();
        Portal.waitUntil("submitted", () -> "Attendance Submitted Successfully..".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> stored = Portal.stored("attendance");
        assertEquals("2025-03-05", stored.get(stored.size() - 1).getString("date"));

        pickDate(2025, 2, 5);
        assertEquals(Arrays.asList("A", "P", "A"), statuses());
    }

    @Test
    public void classWithNoStudentsOrNoSubjectsLeavesNothingToSubmit() throws Exception {
        Portal.login(RuntimeEnvironment.getApplication(), "9000000004");
        activity = Robolectric.buildActivity(AttendanceTeacherActivity.class).setup().get();
        students = activity.findViewById(R.id.recyclerview_students);
        Spinner classes = activity.findViewById(R.id.spinner_teacher_class);
        Spinner subjects = activity.findViewById(R.id.spinner_subject);
        Portal.waitUntil("Class 9 A students", () -> students.getChildCount() == 1 && classes.getCount() == 3);

        classes.setSelection(1);
        Portal.waitUntil("Class 9 C: no records", () -> activity.findViewById(R.id.txt_no_records).getVisibility() == View.VISIBLE);
        assertNull(students.getAdapter());
        assertFalse(activity.findViewById(R.id.submit).hasOnClickListeners());

        classes.setSelection(0);
        Portal.waitUntil("Class 9 A students again", () -> students.getAdapter() != null && students.getChildCount() == 1);
        classes.setSelection(2);
        Portal.waitUntil("Class 9 B: no subjects", () -> "Please Try Again ...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(subjects.getSelectedItem());
        assertNull(students.getAdapter());
        assertFalse(activity.findViewById(R.id.submit).hasOnClickListeners());
    }

    @Test
    public void selectAllThenUncheckLeavesTheOthersSelected() throws Exception {
        activity = Robolectric.buildActivity(AttendanceTeacherActivity.class).setup().get();
        List<StudentListModel.Data> data = new Gson().fromJson("[{user_id:'101'},{user_id:'102'},{user_id:'103'}]",
                new TypeToken<List<StudentListModel.Data>>() {}.getType());
        Dialog dialog = new Dialog(activity);
        TextView selectAll = new TextView(activity);
        selectAll.setText("Select All");
        Button submit = new Button(activity);
        students = new RecyclerView(activity);
        students.setLayoutManager(new LinearLayoutManager(activity));
        students.setAdapter(new AttendanceStudentsAdapter(activity, new ArrayList<>(data), submit, "2025-03-05", "5 A", "message", dialog, selectAll, null, null));
        dialog.setContentView(students);
        dialog.show();
        Portal.waitUntil("rows", () -> students.getChildCount() == 3);

        selectAll.performClick();
        assertEquals("UnSelect All", selectAll.getText().toString());
        Portal.waitUntil("all checked", () -> ((CheckBox) students.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        students.getChildAt(1).findViewById(R.id.checkbox).performClick();
        submit.performClick();
        List<String> selected = new ArrayList<>();
        for (StudentListModel.Data student : MessagesTeacherActivity.selectedStudentList) {
            selected.add(student.getUser_id());
        }
        assertEquals(Arrays.asList("101", "103"), selected);
    }
}
