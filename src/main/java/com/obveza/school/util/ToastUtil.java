/*
 * Shows short toasts through a stateless shared instance.
 */
package com.obveza.school.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static ToastUtil toastUtil;

    public static ToastUtil getInstance() {
        if (toastUtil == null) {
            toastUtil = new ToastUtil();
        }
        return toastUtil;
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
