/*
 * Template for the portal screens. Subclasses supply a layout id and hooks, and the request
 * helpers return each answer parsed as JSON. showProgress and hideProgress share one dialog
 * through ProgressBarUtil, so a screen that shows it before a request must hide it in
 * onRequestSuccess.
 */
package com.obveza.school;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.obveza.school.util.ProgressBarUtil;
import com.obveza.school.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the portal screens: sets the layout, binds its views, then calls handleIntent and
 * initViews. requestGet and requestPost answer through onRequestSuccess with the tag they were
 * given.
 */
public abstract class CommonBaseActivity extends AppCompatActivity {

    public abstract int setView();

    public abstract void handleIntent();

    public abstract void initViews();

    public abstract void onServiceResponse(JSONObject response);

    public abstract void onRequestSuccess(JSONObject response, String tag);

    public abstract void onViewClick(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which looks up the annotated views in
        // the layout just set. initViews runs last, so it can use both the bound views and
        // whatever handleIntent read.
        super.onCreate(savedInstanceState);
        setContentView(setView());
        ButterKnife.bind(this);
        handleIntent();
        initViews();
    }

    public void requestGet(String url, String tag) {
        // The tag passes through unchanged, so one onRequestSuccess can tell several requests
        // apart. On a network error this callback is never called; Utilities only closes the
        // progress dialog.
        Utilities.JsonRequestGET(this, url, response -> answer(response, tag));
    }

    public void requestPost(JSONObject params, String url, String tag) {
        Utilities.JsonRequestPost(this, params, url, response -> answer(response, tag));
    }

    private void answer(String response, String tag) {
        // If the body is not a JSON object, for example an HTML error page, the JSONException path
        // hides the dialog and onRequestSuccess is not called.
        try {
            onRequestSuccess(new JSONObject(response), tag);
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    public void showProgress() {
        ProgressBarUtil.getInstance().showProgress(this);
    }

    public void hideProgress() {
        ProgressBarUtil.getInstance().closeProgressBar();
    }
}
