/*
 * Opens the home screen and presses each button in turn, checking that the right screen is
 * started.
 */
package com.obveza.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obveza.school.examresults.ExamResultActivity;
import com.obveza.school.teacher.AttendanceTeacherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The two arrays are paired by index: the button at position i must start the screen at
        // position i.
        int[] buttons = {R.id.btnTimeTable, R.id.btnExamResult, R.id.btnAttendance};
        Class<?>[] screens = {TimeTableActivity.class, ExamResultActivity.class, AttendanceTeacherActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
