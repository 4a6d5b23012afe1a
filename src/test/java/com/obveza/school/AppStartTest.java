/*
 * Launches the app through the launcher entry in the manifest and checks the flow. The splash
 * shows the school logo, stores the portal's logo path and payment settings in the login_user
 * preferences, and after a delay opens the login screen.
 */
package com.obveza.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;


import com.obveza.school.login.VerificationActivity;
import com.obveza.school.util.loginuserdata.LoginUserPreference;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does: the activity that the manifest names for MAIN/LAUNCHER.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs before each test so the portal is answering before the splash sends its requests.
     */
    @Before
    public void startPortal() throws Exception {
        Portal.start();
    }

    @Test
    public void launcherShowsSplashThenLogin() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher activity must exist; with none or several, the app has no single
        // entry to test.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so its views are laid out and
        // isShown can be true.
        Activity splash = Robolectric.buildActivity(launcher, main).setup().get();
        assertTrue(splash.findViewById(R.id.school_logo).isShown());
        System.out.println("Started " + launcher.getSimpleName());

        // The stored logo is read through LoginUserPreference, the same path VerificationActivity
        // uses to show it.
        Portal.waitUntil("splash stores the portal's logo", () -> "logo.png".equals(LoginUserPreference.getInstance(splash).getLogo()));
        SharedPreferences settings = splash.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        Portal.waitUntil("splash stores the payment status", () -> "".equals(settings.getString("merchant_key", null)));
        // The default here is true, so this passes only if the splash actually wrote false.
        assertFalse(settings.getBoolean("payu_enabled", true));
        // Moves the main looper's clock forward two seconds, so work posted with a delay of up to
        // that long runs before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("Then " + next.getComponent().getShortClassName());
    }
}
