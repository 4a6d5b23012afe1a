package com.obveza.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.obveza.school.admin.SendMessageAdminActivity;
import com.obveza.school.util.loginuserdata.LoginUserPreference;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplachActivityTest {

    @Before
    public void startPortal() throws Exception {
        Portal.start();
    }

    private Activity splashAfterTwoSeconds(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplachActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void loggedInAdminGoesToAdminScreen() throws Exception {
        Portal.login(RuntimeEnvironment.getApplication(), Portal.ADMIN);
        Activity splash = splashAfterTwoSeconds(new Intent());
        assertEquals(SendMessageAdminActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsRetryDialogAndStaysOnSplash() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = splashAfterTwoSeconds(new Intent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void sharedTextIsKeptForTheAdminMessage() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Sports day on Friday");
        Robolectric.buildActivity(SplachActivity.class, share).setup();
        assertEquals("Sports day on Friday", LoginUserPreference.getInstance(RuntimeEnvironment.getApplication()).getSharedData());
    }
}
