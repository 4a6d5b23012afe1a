/*
 * Starts the top screens with explicit intents. None of the methods finishes the caller, so a
 * caller that must leave the back stack calls finish itself, as VerificationActivity does.
 */
package com.obveza.school.util;

import android.app.Activity;
import android.content.Intent;

import com.obveza.school.HomeActivity;
import com.obveza.school.admin.SendMessageAdminActivity;
import com.obveza.school.login.VerificationActivity;

public class Navigation {
    private static Navigation navigation;

    /**
     * Created on first use and then reused; it holds no state.
     */
    public static Navigation getInstance() {
        if (navigation == null) {
            navigation = new Navigation();
        }
        return navigation;
    }

    public void admin(Activity activity) {
        activity.startActivity(new Intent(activity, SendMessageAdminActivity.class));
    }

    public void home(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    public void login(Activity activity) {
        activity.startActivity(new Intent(activity, VerificationActivity.class));
    }
}
