/*
 * Shows a student's exam results. Setting up the views posts the logged-in user's token, mobile
 * number and user id, and the STUDENT_PROFILE success handler parses three things from the exam
 * details with Gson: the exam list, the settings for each exam and the subject rows for each exam.
 * The exam list fills a spinner. The first exam's rows and settings are copied into examList and
 * examSett, which the recycler adapter holds by reference. Each later spinner selection refills
 * those same two collections, notifies the adapter and rebuilds the bar chart of subject marks
 * from examList.
 */
package com.obveza.school.examresults;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveza.school.CommonBaseActivity;
import com.obveza.school.R;
import com.obveza.school.util.ToastUtil;
import com.obveza.school.util.loginuserdata.LoginUserPreference;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExamResultActivity extends CommonBaseActivity implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.exams_spinner)
    Spinner exams_spinner;

    @BindView(R.id.exams_list)
    RecyclerView examsListView;

    @BindView(R.id.empty_layout)
    TextView empty_layout;

    /**
     * Each entry is an exam object: "name" is shown in the spinner and "id" is the key into
     * examSettings and examsDataList.
     */
    ArrayList<Map<String, String>> examSpinnerList = new ArrayList<Map<String, String>>();
    Map<String, Map<String, String>> examSettings = new HashMap<String, Map<String, String>>();


    /**
     * Keyed by exam id; despite the declared type, each value Gson produces here is a list of
     * subject-row maps, so reads cast it through Object.
     */
    Map<String, Map<String, String>> examsDataList = new HashMap<String, Map<String, String>>();
    /**
     * Shared by reference with examsAdapter, so it is only ever cleared and refilled, never
     * reassigned; assigning a new list would leave the adapter showing the old rows.
     */
    ArrayList<Map<String, String>> examList = new ArrayList<Map<String, String>>();
    /**
     * Settings of the selected exam, shared with the adapter the same way as examList and likewise
     * refilled in place.
     */
    Map<String, String> examSett = new HashMap<String, String>();

    ExamsRecyclerAdapter examsAdapter;

    @BindView(R.id.barchat)
    BarChart barChart;
    /**
     * Chart state, rebuilt from examList on every spinner selection.
     */
    BarDataSet Bardataset;
    BarData BARDATA;
    ArrayList<BarEntry> BARENTRY;
    ArrayList<String> BarEntryLabels;

    @Override
    public int setView() {
        return R.layout.activity_exam_result;
    }

    @Override
    public void handleIntent() {
        Fabric.with(this, new Crashlytics());

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void initViews() {
        // Only starts the request; the spinner, list and chart are filled when the response
        // arrives in onRequestSuccess.
        getExamResults();
    }

    private void getExamResults() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth_token", LoginUserPreference.getInstance(this).getAuthToken());
            jsonObject.put("mobile", LoginUserPreference.getInstance(this).getFatherNo());
            jsonObject.put("user_id", LoginUserPreference.getInstance(this).getUserId());
            // The tag must match the string checked in onRequestSuccess, or the response is
            // ignored.
            requestPost(jsonObject, "https://api.example/school/ws_api_v2/student_profile", "STUDENT_PROFILE");
            showProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(JSONObject responseJson, String tag) {

        if (tag.equalsIgnoreCase("STUDENT_PROFILE")) {
            // Hidden before any parsing, so a malformed response cannot leave the progress dialog
            // on screen.
            hideProgress();
            try {
                // getString throws if "statusCode" is absent; the catch below then shows the error
                // toast, and the progress dialog is already hidden.
                if (responseJson.getString("statusCode").equals("success")) {
                    // optJSONObject gives null when a key is absent; the next dereference then
                    // throws, and the catch below shows the error toast.
                    JSONObject jsonObject = responseJson.optJSONObject("data");
                    JSONObject examDetailsObject = jsonObject.optJSONObject("exam_details");

                    // Gson turns each JSON object in the list into a map and each JSON number into
                    // a Double, which is why marks are later read through String.valueOf.
                    examSpinnerList = new Gson().fromJson(examDetailsObject.optString("exam_list"), new TypeToken<ArrayList<Object>>() {
                    }.getType());
                    System.out.println("examSpinnerList==>" + examSpinnerList);

                    examSettings = new Gson().fromJson(examDetailsObject.optString("settings"), new TypeToken<Map<String, Object>>() {
                    }.getType());
                    System.out.println("examSettings==>" + examSettings);

                    examsDataList = new Gson().fromJson(examDetailsObject.optString("exam_data"), new TypeToken<Map<String, Object>>() {
                    }.getType());
                    System.out.println("examsDataList==>" + examsDataList);

                    // Each map's "name" value is bound to text1 of the item layout.
                    SimpleAdapter adapter = new SimpleAdapter(this, examSpinnerList, R.layout.simple_spinner_item2, new String[]{"name"}, new int[]{android.R.id.text1});
                    exams_spinner.setAdapter(adapter);
                    exams_spinner.setOnItemSelectedListener(this);
                    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    if (examSpinnerList.size() == 0) {
                        exams_spinner.setVisibility(View.GONE);
                        ToastUtil.getInstance().showToast(this, "No Exmas are Added...");
                    }
                    if (examSpinnerList.size() > 0) {
                        // Loads the first exam, matching the spinner's default position 0.
                        Map<String, String> examSpinnerData = examSpinnerList.get(0);
                        // If exam_data has no entry for this id, the exam has no rows.
                        ArrayList<Map<String, String>> examData = (ArrayList<Map<String, String>>) (Object) examsDataList.get(examSpinnerData.get("id"));

                        // Cleared first so that a repeated response replaces the rows instead of
                        // appending to them.
                        examList.clear();
                        if (examData != null) {
                            examList.addAll(examData);
                        }

                        examSett.clear();
                        if (examSettings != null) {
                            Map<String, String> settings = examSettings.get(examSpinnerData.get("id"));
                            if (settings != null) {
                                examSett.putAll(settings);
                            }
                        }
                    }
                    if (examList.size() == 0) {
                        empty_layout.setVisibility(View.VISIBLE);
                    } else {
                        empty_layout.setVisibility(View.GONE);
                    }
                    // The adapter receives examList and examSett themselves, which is what lets
                    // onItemSelected refresh it with notifyDataSetChanged alone.
                    examsAdapter = new ExamsRecyclerAdapter(this, examList, examSett);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    examsListView.setLayoutManager(linearLayoutManager);
                    examsListView.setAdapter(examsAdapter);

                } else {
                    ToastUtil.getInstance().showToast(this, "SomeThing Error..!");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtil.getInstance().showToast(this, "SomeThing Error..!");
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        examList.clear();

        // position indexes examSpinnerList, the same list backing the spinner adapter.
        Map<String, String> examSpinnerData = examSpinnerList.get(position);
        // The exam id looks up both the rows here and the settings below; an id missing from
        // either leaves that collection empty.
        ArrayList<Map<String, String>> examData = (ArrayList<Map<String, String>>) (Object) examsDataList.get(examSpinnerData.get("id"));
        examList.clear();

        if (examData != null) {
            examList.addAll(examData);
        }

        examSett.clear();
        if (examSettings != null) {
            Map<String, String> settings = examSettings.get(examSpinnerData.get("id"));
            if (settings != null) {
                examSett.putAll(settings);
            }
        }

        // Unlike the initial load, a selection with no rows also shows a toast.
        if (examList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            ToastUtil.getInstance().showToast(this, "No Exams Result Found..");
        } else {
            empty_layout.setVisibility(View.GONE);
        }
        examsAdapter.notifyDataSetChanged();

        // The chart is built only here, so it shows data only once a selection callback has run.
        setDataToBarChat();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Entries and labels are both built from examList in the same order, so label i sits under bar
     * i. For example, rows Maths 80 and Science 65 give entries (0, 80) and (1, 65) with labels
     * ["Maths", "Science"]; granularity 1 keeps to one label per bar index.
     */
    private void setDataToBarChat() {
        AddValuesToBARENTRY();
        AddValuesToBarEntryLabels();

        XAxis xAxis2 = barChart.getXAxis();
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getAxisRight().setEnabled(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawGridLines(false);


        Bardataset = new BarDataSet(BARENTRY, "Subjects");
        Bardataset.setColors(ColorTemplate.COLORFUL_COLORS);
        BARDATA = new BarData(Bardataset);
        // The width is a fraction of the one-unit gap between x indices, so 0.9 leaves a small
        // space between bars.
        BARDATA.setBarWidth(0.90f);
        barChart.setData(BARDATA);
        // Animates the bars rising over 3000 ms.
        barChart.animateY(3000);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1f);
        xAxis.setLabelRotationAngle(0f);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(BarEntryLabels));

    }

    /**
     * A mark parsed as the Double 80.0 becomes "80.0" and then 80.0f. A missing mark becomes
     * "null", parseFloat throws, and the loop stops with only the earlier entries kept.
     */
    private void AddValuesToBARENTRY() {
        try {
            BARENTRY = new ArrayList<>();
            for (int i = 0; i < examList.size(); i++) {
                String examStrMarks = String.valueOf(examList.get(i).get("sub_marks"));
                BARENTRY.add(new BarEntry(i, Float.parseFloat(examStrMarks)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A row without "subj_name" adds a null label at its index.
     */
    public void AddValuesToBarEntryLabels() {
        try {
            BarEntryLabels = new ArrayList<String>();
            for (int i = 0; i < examList.size(); i++) {
                BarEntryLabels.add(examList.get(i).get("subj_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceResponse(JSONObject response) {

    }
}
