/*
 * All requests share one queue, built from the application context. Answers go to a VolleyCallback
 * as text only on success. A failure logs the URL and closes the shared progress dialog instead.
 */
package com.obveza.school.util;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Portal requests through one Volley queue of the application; each answer reaches its
 * VolleyCallback on the main thread as text.
 */
public class Utilities {
    private static RequestQueue requestQueue;
    private static Context queueContext;

    private static RequestQueue queue(Context context) {
        // The queue is rebuilt only on first use or when the application context object differs
        // from the one stored. Calls from different activities of the same app reuse the same
        // queue.
        if (requestQueue == null || queueContext != context.getApplicationContext()) {
            queueContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(queueContext);
        }
        return requestQueue;
    }

    private static Response.ErrorListener onError(String url) {
        // The URL is used as the log message, so a failed call can be found by address. The
        // caller's callback is not invoked.
        return error -> {
            Log.e("Utilities", url, error);
            ProgressBarUtil.getInstance().closeProgressBar();
        };
    }

    public static void JsonRequestPost(Context context, JSONObject params, String url, VolleyCallback callback) {
        // Params go as the JSON request body, and the JSON answer is turned back into text, so
        // both helpers hand callers the same string form.
        queue(context).add(new JsonObjectRequest(Request.Method.POST, url, params,
                response -> callback.onSuccessResponse(response.toString()), onError(url)));
    }

    public static void JsonRequestGET(Context context, String url, VolleyCallback callback) {
        // Plain text request: the body reaches the callback exactly as received, with no JSON
        // check.
        queue(context).add(new StringRequest(Request.Method.GET, url, callback::onSuccessResponse, onError(url)));
    }

    public static void showDialog(Context context, String title, String message) {
        // The OK button has no listener and only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
}
