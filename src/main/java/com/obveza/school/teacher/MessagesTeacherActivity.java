package com.obveza.school.teacher;

import androidx.appcompat.app.AppCompatActivity;

import com.obveza.school.models.StudentListModel;

import java.util.ArrayList;

/**
 * Holds the students chosen in the select mode of AttendanceStudentsAdapter.
 */
public class MessagesTeacherActivity extends AppCompatActivity {
    /**
     * Static: one flag and one list for the whole process, shared by every screen and kept until
     * something clears them.
     */
    public static boolean isSelectAll;
    public static ArrayList<StudentListModel.Data> selectedStudentList = new ArrayList<>();
}
