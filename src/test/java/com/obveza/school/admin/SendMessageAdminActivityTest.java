package com.obveza.school.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.obveza.school.Portal;
import com.obveza.school.R;
import com.obveza.school.util.loginuserdata.LoginUserPreference;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SendMessageAdminActivityTest {
    private SendMessageAdminActivity activity;

    @Before
    public void logInAdmin() throws Exception {
        Portal.start();
        Portal.login(RuntimeEnvironment.getApplication(), Portal.ADMIN);
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    private EditText message() {
        return activity.findViewById(R.id.composeMsg);
    }

    /**
     * Chooses the row, then waits until the next spinner offers that many rows. Robolectric's
     * setSelection tells the listener at once and the layout tells it again: both pass first.
     */
    private void choose(int spinner, int row, int next, int rows) throws Exception {
        spinner(spinner).setSelection(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Portal.waitUntil("rows of the next list", () -> spinner(next).getAdapter() != null && spinner(next).getCount() == rows);
    }

    private JSONObject lastMessage(int before) throws Exception {
        Portal.waitUntil("message stored", () -> {
            try {
                return Portal.stored("message").size() > before;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        List<JSONObject> messages = Portal.stored("message");
        return messages.get(messages.size() - 1);
    }

    @Test
    public void messageToSectionReachesItsStudentsWithLastTemplateAndSubject() throws Exception {
        activity = Robolectric.buildActivity(SendMessageAdminActivity.class).setup().get();
        Portal.waitUntil("colleges", () -> spinner(R.id.spinner_colleages).getCount() == 2 && spinner(R.id.spinner_message_templates).getCount() == 4);
        choose(R.id.spinner_colleages, 1, R.id.spinner_course, 3);
        choose(R.id.spinner_course, 1, R.id.spinner_branch, 2);
        choose(R.id.spinner_branch, 1, R.id.spinner_semister, 3);
        choose(R.id.spinner_semister, 1, R.id.spinner_subjectList, 4);
        Portal.waitUntil("sections", () -> spinner(R.id.spinner_sectionsr).getCount() == 3);
        spinner(R.id.spinner_sectionsr).setSelection(1);
        spinner(R.id.spinner_subjectList).setSelection(3);
        spinner(R.id.spinner_message_category).setSelection(1);
        spinner(R.id.spinner_message_templates).setSelection(3);
        Portal.waitUntil("last template's text", () -> message().getText().toString().equals("Parent-teacher meeting on Saturday at 10 am."));
        int before = Portal.stored("message").size();

        activity.findViewById(R.id.btnSubmit).performClick();
        JSONObject sent = lastMessage(before);
        assertEquals("[\"101\",\"102\",\"103\"]", sent.getJSONArray("recipients").toString());
        assertEquals("62 English 2", sent.getString("subject_id") + " " + sent.getString("subject") + " " + sent.getString("message_category_id"));
        Portal.waitUntil("portal's answer", () -> "Message sent to 3 recipients".equals(ShadowToast.getTextOfLatestToast()));
        Portal.waitUntil("closes after the sent animation", activity::isFinishing);
    }

    @Test
    public void sharedTextFillsFirstTemplateRowAndEmptyMessageIsRefused() throws Exception {
        LoginUserPreference.getInstance(RuntimeEnvironment.getApplication()).setSharedData("Sports day on Friday");
        activity = Robolectric.buildActivity(SendMessageAdminActivity.class).setup().get();
        Portal.waitUntil("shared text", () -> message().getText().toString().equals("Sports day on Friday"));
        int before = Portal.stored("message").size();

        message().setText("  ");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Message..", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        assertEquals(before, Portal.stored("message").size());
    }

    @Test
    public void pdfAttachmentReachesPortalAsMultipart() throws Exception {
        activity = Robolectric.buildActivity(SendMessageAdminActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File pdf = File.createTempFile("timetable", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 the term's time table".getBytes());

        activity.findViewById(R.id.chooseOption).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 2, 2);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        activity.findViewById(R.id.staff).performClick();
        message().setText("Staff meeting at 4 pm");
        int before = Portal.stored("message").size();

        activity.findViewById(R.id.btnSubmit).performClick();
        JSONObject sent = lastMessage(before);
        assertEquals("Staff meeting at 4 pm", sent.getString("message"));
        assertEquals("[\"2\",\"3\",\"4\"]", sent.getJSONArray("recipients").toString());
        assertEquals(pdf.length(), sent.getLong("file_size"));
        assertTrue(sent.getString("file").endsWith(pdf.getName()));
        Portal.waitUntil("upload answer", () -> "Message Sent Sucessfully".equals(ShadowToast.getTextOfLatestToast()));

        // the next message goes without the file that was already sent
        message().setText("Staff meeting moved to 5 pm");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertFalse(lastMessage(before + 1).has("file"));
    }

    private Intent takePhoto() {
        activity.findViewById(R.id.chooseOption).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void cameraAsksForItsPermissionAndACancelledPhotoAttachesNothing() throws Exception {
        activity = Robolectric.buildActivity(SendMessageAdminActivity.class).setup().get();
        // the camera permission is not granted yet, as on a fresh install: Robolectric grants the
        // app each permission that its package asks for, so the package leaves it out until granted
        PackageInfo app = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        int camera = Arrays.asList(app.requestedPermissions).indexOf(Manifest.permission.CAMERA);
        app.requestedPermissions[camera] = null;
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, takePhoto().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.findViewById(R.id.chooseOption).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        app.requestedPermissions[camera] = Manifest.permission.CAMERA;
        shadowOf(activity).receiveResult(takePhoto(), Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.staff).performClick();
        message().setText("Sports day on Friday");
        int before = Portal.stored("message").size();
        activity.findViewById(R.id.btnSubmit).performClick();
        assertFalse(lastMessage(before).has("file"));
    }

    @Test
    public void branchSetBackToSelectSendsToNoStaleSection() throws Exception {
        activity = Robolectric.buildActivity(SendMessageAdminActivity.class).setup().get();
        Portal.waitUntil("colleges", () -> spinner(R.id.spinner_colleages).getCount() == 2);
        choose(R.id.spinner_colleages, 1, R.id.spinner_course, 3);
        choose(R.id.spinner_course, 1, R.id.spinner_branch, 2);
        choose(R.id.spinner_branch, 1, R.id.spinner_semister, 3);
        choose(R.id.spinner_semister, 1, R.id.spinner_sectionsr, 3);
        spinner(R.id.spinner_sectionsr).setSelection(1);
        choose(R.id.spinner_branch, 0, R.id.spinner_semister, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        message().setText("Class 5 A goes on a trip");
        int before = Portal.stored("message").size();

        activity.findViewById(R.id.btnSubmit).performClick();
        Portal.waitUntil("portal's answer", () -> "No recipients found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, Portal.stored("message").size());
    }
}
