/*
 * Shows the home layout and wires three buttons, each starting one screen with an explicit intent.
 */
package com.obveza.school;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obveza.school.examresults.ExamResultActivity;
import com.obveza.school.teacher.AttendanceTeacherActivity;

/**
 * The home screen: one button for each of the user's screens.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // None of the buttons finishes this activity, so Back from a started screen returns here.
        findViewById(R.id.btnTimeTable).setOnClickListener(v -> startActivity(new Intent(this, TimeTableActivity.class)));
        findViewById(R.id.btnExamResult).setOnClickListener(v -> startActivity(new Intent(this, ExamResultActivity.class)));
        findViewById(R.id.btnAttendance).setOnClickListener(v -> startActivity(new Intent(this, AttendanceTeacherActivity.class)));
    }
}
