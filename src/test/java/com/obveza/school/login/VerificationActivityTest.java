package com.obveza.school.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obveza.school.HomeActivity;
import com.obveza.school.Portal;
import com.obveza.school.admin.SendMessageAdminActivity;
import com.obveza.school.util.loginuserdata.LoginUserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {
    private VerificationActivity activity;

    @Before
    public void openLogin() throws Exception {
        Portal.start();
        activity = Robolectric.buildActivity(VerificationActivity.class).setup().get();
    }

    private Intent logIn(String mobile) throws Exception {
        activity.enterNum.setText(mobile);
        activity.btnVerify.performClick();
        Portal.waitUntil("code asked for", () -> activity.verifyNum.getVisibility() == View.VISIBLE);
        activity.verifyNum.setText(Portal.lastCode(mobile));
        activity.btnVerify.performClick();
        Portal.waitUntil("screen after login", () -> activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void teacherLogsInAndReachesHome() throws Exception {
        Intent next = logIn(Portal.TEACHER);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        LoginUserPreference session = LoginUserPreference.getInstance(activity);
        assertTrue(session.isUserLoggedIn() && session.isTeacher());
        assertEquals("5", session.getId());
    }

    @Test
    public void adminLogsInAndReachesAdminScreen() throws Exception {
        Intent next = logIn(Portal.ADMIN);
        assertEquals(SendMessageAdminActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyNumberIsRefusedWithoutRequest() throws Exception {
        int codes = Portal.stored("otp").size();
        activity.btnVerify.performClick();
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        assertEquals(codes, Portal.stored("otp").size());
        assertEquals(View.GONE, activity.verifyNum.getVisibility());
    }

    @Test
    public void unknownNumberShowsPortalMessage() throws Exception {
        activity.enterNum.setText("9999999999");
        activity.btnVerify.performClick();
        Portal.waitUntil("portal answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This mobile number is not registered", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.verifyNum.getVisibility());
    }
}
