/*
 * Uploads a file with form fields. Call setParams, if needed, before startExecution, because the
 * fields are read only at that point. startExecution shows the shared progress dialog first, and
 * every way out closes it again.
 */
package com.obveza.school.util;

import android.app.Activity;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Posts the params and the file behind the Uri as one multipart request; the answer goes to
 * IImageUpload.onImageUpload.
 */
public class PhotoUpload {
    private final Activity activity;
    private final IImageUpload listener;
    private final String url;
    private final Uri uri;
    /**
     * Starts empty, so without setParams only the file part is sent.
     */
    private JSONObject params = new JSONObject();

    public interface IImageUpload {
        void onImageUpload(String response);
    }

    public PhotoUpload(Activity activity, IImageUpload listener, String url, Uri uri) {
        this.activity = activity;
        this.listener = listener;
        this.url = url;
        this.uri = uri;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void startExecution() {
        ProgressBarUtil.getInstance().showProgress(activity);
        RequestParams requestParams = new RequestParams();
        try {
            // Each JSON value is sent as text under its own key; nested objects are not expanded
            // into separate fields.
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                requestParams.put(key, params.getString(key));
            }
            // The filename is the URI's last path segment, and the content type is whatever the
            // resolver reports. An unreadable URI throws here and lands in the catch below, before
            // any request is sent.
            requestParams.put("file", activity.getContentResolver().openInputStream(uri),
                    uri.getLastPathSegment(), activity.getContentResolver().getType(uri));
        } catch (Exception e) {
            ProgressBarUtil.getInstance().closeProgressBar();
            ToastUtil.getInstance().showToast(activity, e.toString());
            return;
        }
        new AsyncHttpClient().post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressBarUtil.getInstance().closeProgressBar();
                // The listener gets the raw body decoded with the platform's default charset and
                // must parse it itself.
                listener.onImageUpload(new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ProgressBarUtil.getInstance().closeProgressBar();
                // On an HTTP or network failure the listener is never called, so a caller waiting
                // on onImageUpload gets no answer.
                ToastUtil.getInstance().showToast(activity, error.toString());
            }
        });
    }
}
