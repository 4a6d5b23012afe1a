package com.obveza.school;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.obveza.school.util.loginuserdata.LoginUserPreference;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Test helper: brings up the portal stand-in (stubs/portal) in its own JVM unless it already
 * answers, creates Picasso's provider (Robolectric creates no manifest providers), logs users in
 * through the stand-in, reads what it stored, and waits for the app's callbacks.
 */
public final class Portal {
    /**
     * Registered mobile numbers, one for each role; login posts these.
     */
    public static final String TEACHER = "9000000002";
    public static final String ADMIN = "9000000001";
    public static final String PARENT = "9100000101";

    public static void start() throws Exception {
        // Runs on every call, even when the portal already answers, because each test gets a new
        // application.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A portal left running by an earlier test class is reused, not started again.
        if (answers()) {
            return;
        }
        new File("target/portal").mkdirs();
        // Runs the single-file source with the same JDK as the tests and sends its output to a
        // file under target/portal.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/portal/SchoolPortal.java")
                .redirectErrorStream(true).redirectOutput(new File("target/portal/stand-in.out")).start();
        // The process ends with the test JVM.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // 600 tries, 100 ms apart, wait about 60 seconds for the portal.
        for (int i = 0; i < 600 && !answers(); i++) {
            Thread.sleep(100);
        }
        assertTrue("portal stand-in did not start", answers());
    }

    private static boolean answers() {
        // Any accepted connection counts as answering; no request is sent.
        try (Socket socket = new Socket("schoolportal.example", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Logs the user of this mobile number in, as the login screen does, and keeps the session. */
    public static void login(Context context, String mobile) throws Exception {
        // The same two steps as the login screen: ask for a code, then verify the last code stored
        // for this number.
        post("login", new JSONObject().put("mobile", mobile));
        // lastCode reads the store file, so the portal must have written the code before this line
        // runs.
        JSONObject answer = post("verify_otp", new JSONObject().put("mobile", mobile).put("otp", lastCode(mobile)));
        LoginUserPreference.getInstance(context).saveLogin(answer.getJSONObject("data"));
    }

    private static JSONObject post(String route, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://schoolportal.example/demo_school/ws_api_v2/" + route).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an error status, so a failed step ends the login with an
        // exception.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The entries of this kind that the stand-in stored, oldest first. */
    public static List<JSONObject> stored(String kind) throws Exception {
        List<JSONObject> entries = new ArrayList<>();
        // Each line of store.log is one JSON entry. If the file is missing, this throws.
        for (String line : Files.readAllLines(Paths.get("target/portal/store.log"))) {
            JSONObject entry = new JSONObject(line);
            if (kind.equals(entry.optString("kind"))) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * Keeps the last match, so the newest code wins. Returns null when none was stored for this
     * number.
     */
    public static String lastCode(String mobile) throws Exception {
        String code = null;
        for (JSONObject entry : stored("otp")) {
            if (mobile.equals(entry.getString("mobile"))) {
                code = entry.getString("otp");
            }
        }
        return code;
    }

    /** Runs the main looper, with its clock, until the condition holds or 15 seconds pass. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // 750 rounds of 20 ms make the 15 seconds. Each round also moves the main clock 20 ms, so
        // posted and delayed callbacks run.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more so the failure message names what was awaited.
        assertTrue(what, condition.getAsBoolean());
    }
}
