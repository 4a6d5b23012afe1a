/*
 * Keeps one progress dialog for the whole app, so opening and closing need not happen on the same
 * screen.
 */
package com.obveza.school.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time, shown over the screen that asked for it.
 */
public class ProgressBarUtil {
    private static ProgressBarUtil progressBarUtil;
    private ProgressDialog progressDialog;

    public static ProgressBarUtil getInstance() {
        if (progressBarUtil == null) {
            progressBarUtil = new ProgressBarUtil();
        }
        return progressBarUtil;
    }

    public void showProgress(Context context) {
        // Any earlier dialog is closed first, so at most one is ever open. The new one cannot be
        // cancelled by the user and stays until closeProgressBar.
        closeProgressBar();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void closeProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Reset even when nothing was showing, so the dialog and its screen are not held. Calling
        // this with no dialog open does nothing else.
        progressDialog = null;
    }
}
