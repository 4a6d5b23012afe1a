package com.obveza.school.examresults;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obveza.school.Portal;
import com.obveza.school.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamResultActivityTest {

    /** Records the bars and labels that the chart draws. */
    static class Recorder extends Canvas {
        int bars;
        List<String> labels = new ArrayList<>();

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            bars++;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            labels.add(text);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Before
    public void logInParent() throws Exception {
        Portal.start();
        Portal.login(RuntimeEnvironment.getApplication(), Portal.PARENT);
    }

    @Test
    public void eachExamShowsItsRowsMarksAndBars() throws Exception {
        ExamResultActivity activity = Robolectric.buildActivity(ExamResultActivity.class).setup().get();
        Portal.waitUntil("Term 1 rows", () -> activity.examsListView.getChildCount() == 3);
        View first = activity.examsListView.getChildAt(0);
        assertEquals(Arrays.asList("Mathematics", "40", "45", "A"), Arrays.asList(text(first, R.id.subject_name),
                text(first, R.id.exam1), text(first, R.id.exam2), text(first, R.id.grade)));
        Recorder chart = new Recorder();
        activity.barChart.draw(chart);
        assertEquals(3, chart.bars);
        assertEquals(Arrays.asList("Mathematics", "Science", "English"), chart.labels);

        // Unit Test: a single mark and no grades
        activity.exams_spinner.setSelection(1);
        Portal.waitUntil("Unit Test rows", () -> activity.examsListView.getChildCount() == 2);
        View row = activity.examsListView.getChildAt(1);
        assertEquals(Arrays.asList("Science", "15", ""), Arrays.asList(text(row, R.id.subject_name), text(row, R.id.exam1), text(row, R.id.grade)));
        assertEquals(View.GONE, row.findViewById(R.id.exam2View).getVisibility());
        chart = new Recorder();
        activity.barChart.draw(chart);
        assertEquals(2, chart.bars);
        assertEquals(Arrays.asList("Mathematics", "Science"), chart.labels);
    }

    @Test
    public void examWithNoEntryInExamDataShowsTheEmptyList() throws Exception {
        ExamResultActivity activity = Robolectric.buildActivity(ExamResultActivity.class).setup().get();
        Portal.waitUntil("Term 1 rows", () -> activity.examsListView.getChildCount() == 3);
        activity.onRequestSuccess(new JSONObject("{statusCode:'success',data:{exam_details:{exam_list:[{id:'70',name:'Term 1'},"
                + "{id:'72',name:'Final'}],settings:{},exam_data:{'70':[{subj_name:'Mathematics',sub_marks:'85'}]}}}}"), "STUDENT_PROFILE");
        activity.exams_spinner.setSelection(1);
        assertEquals(View.VISIBLE, activity.empty_layout.getVisibility());
        assertEquals("No Exams Result Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listAdapterShowsSingleMarkWithoutGrade() {
        Map<String, String> row = new HashMap<>();
        row.put("subj_name", "Science");
        row.put("sub_marks", "15");
        Map<String, String> settings = new HashMap<>();
        settings.put("is_mutiple", "false");
        settings.put("grade", "false");
        View view = new ExamsAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(row)), settings)
                .getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("15", text(view, R.id.exam1));
        assertEquals(View.GONE, view.findViewById(R.id.exam2View).getVisibility());
    }
}
