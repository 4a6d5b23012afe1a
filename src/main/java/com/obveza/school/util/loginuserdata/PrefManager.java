/*
 * Opens its own "school_app" preferences file, separate from LoginUserPreference's "login_user"
 * file.
 */
package com.obveza.school.util.loginuserdata;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("school_app", Context.MODE_PRIVATE);
    }
}
