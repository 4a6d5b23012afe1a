/*
 * Runs the launch screen: it requests branding and payment settings from the school API, stores
 * text shared into the app, and after a fixed delay routes to a screen chosen by connectivity and
 * the stored login role. Both GET requests go through the base class with a tag, and
 * onRequestSuccess branches on that tag to save the logo, building photo, payment keys and flags
 * in LoginUserPreference. Routing runs on a timer that does not wait for either response, so the
 * next screen can open before a reply has been handled.
 */
package com.obveza.school;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.obveza.school.util.Navigation;
import com.obveza.school.util.NetworkUtils;
import com.obveza.school.util.ToastUtil;
import com.obveza.school.util.loginuserdata.LoginUserPreference;
import com.obveza.school.util.loginuserdata.PrefManager;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONObject;

public class SplachActivity extends CommonBaseActivity {
    PrefManager prefManager;
    @BindView(R.id.school_logo)
    ImageView school_logo;
    /**
     * Duration of wait
     **/
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    @Override
    public int setView() {
        return R.layout.activity_splach;
    }

    @Override
    public void handleIntent() {
        initPayuEnableApi();
      Fabric.with(this, new Crashlytics());
        /* Get the intent that started this activity */
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Only share intents that carry a MIME type are handled; any other action skips every
        // branch and nothing is stored.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent); // Handle multiple images being sent
            }
        }
    }

    private void initPayuEnableApi() {
        String apiname = "http://schoolportal.example/demo_school/ws_api_v2/" + "payment_gateway_status2";
        // The tag PAY_U_STATUS is what onRequestSuccess matches on to save the gateway key, secret
        // and the two enable flags.
        super.requestGet(apiname, "PAY_U_STATUS");
    }


    private void handleSendMultipleImages(Intent intent) {
        ArrayList<Uri> imageUris =
                intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    private void handleSendImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        System.out.println("sharedText==>" + sharedText);
        // A SEND intent without EXTRA_TEXT yields null, which is skipped so earlier shared data is
        // not overwritten.
        if (sharedText != null) {
            LoginUserPreference.getInstance(SplachActivity.this).setSharedData(sharedText);
        }
    }

    @Override
    public void initViews() {
        prefManager = new PrefManager(this);
      String splashScreenApi = "http://schoolportal.example/demo_school/ws_api_v2/" + "splash_screen/1";
        // The reply is matched by the SPLASH_SCREEN tag; the progress shown next is hidden only in
        // that tag's handling, not by the timer.
        super.requestGet(splashScreenApi, "SPLASH_SCREEN");
        showProgress();
        // The Handler is bound to the calling thread's looper; the network check runs after the
        // 2000 ms wait, not at launch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkConnected(SplachActivity.this)) {
                    // Logged-in admins go to the admin screen and other logged-in users to home;
                    // when not logged in, a teacher or admin flag still leads to home, and only
                    // with neither flag does the login screen open. Each branch calls finish so
                    // the splash screen leaves the back stack.
                    if (LoginUserPreference.getInstance(SplachActivity.this).isUserLoggedIn()) {
                        if (LoginUserPreference.getInstance(SplachActivity.this).isAdmin()) {
                            Navigation.getInstance().admin(SplachActivity.this);
                            finish();
                        } else {
                            Navigation.getInstance().home(SplachActivity.this);
                            finish();
                        }
                    } else {
                        if (LoginUserPreference.getInstance(SplachActivity.this).isTeacher()) {
                            Navigation.getInstance().home(SplachActivity.this);
                            finish();
                        } else if(LoginUserPreference.getInstance(SplachActivity.this).isAdmin()){
                            Navigation.getInstance().home(SplachActivity.this);
                            finish();
                        }else {
                            Navigation.getInstance().login(SplachActivity.this);
                            finish();
                        }

                    }
                } else {
                    // When offline, Retry restarts this activity with its original intent and
                    // finishes the current one, so the whole sequence, both requests included,
                    // runs again.
                    try {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplachActivity.this);

                        alertDialog.setTitle("No Internet Connection");
                        alertDialog.setMessage("You are offline please check your internet connection");

                        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = getIntent();
                                startActivity(intent);
                                finish();

                            }
                        });
                        alertDialog.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }


    @Override
    public void onServiceResponse(JSONObject jobject) {
    }

    @Override
    public void onRequestSuccess(JSONObject jobject, String tag) {
        try {
            if (tag != null) {
                if (tag.equalsIgnoreCase("SPLASH_SCREEN")) {
                    // getString throws when a key is absent, which jumps to the outer catch; that
                    // catch still hides the progress.
                    String status = jobject.getString("statusCode");
                    if (status.equals("success")) {
                        //picasso images from API
                        if (jobject.getString("college_logo") != null && !jobject.getString("college_logo").isEmpty()) {
                            Picasso.get().load("http://schoolportal.example/demo_school/" + jobject.getString("college_logo")).into(school_logo);
                        }
                        // The logo is saved even when empty, replacing any earlier value, while
                        // the building photo is saved only when non-empty.
                        LoginUserPreference.getInstance(SplachActivity.this).setLogo(jobject.getString("college_logo"));
                        if (jobject.getString("college_photo") != null && !jobject.getString("college_photo").isEmpty()) {
                            LoginUserPreference.getInstance(SplachActivity.this).setBuildImage(jobject.getString("college_photo"));
                        }
                        hideProgress();
                    } else {
                        // Any statusCode other than success leaves the stored branding unchanged.
                        ToastUtil.getInstance().showToast(this, "Something Error..!");
                        hideProgress();
                    }
                }else if(tag.equalsIgnoreCase("PAY_U_STATUS")){
                    // Setters run in order, so if a later key is missing, e.g. gpsenabled, the
                    // key, secret and payment flag before it are already saved and only the GPS
                    // flag keeps its old value. This branch never touches the progress indicator.
                    try {
                        LoginUserPreference.getInstance(this).setMerchantKey(jobject.getString("razorpay_key"));
                        LoginUserPreference.getInstance(this).setSalt(jobject.getString("razorpay_secret"));
                        LoginUserPreference.getInstance(this).setPayUEnable(jobject.getBoolean("razorpay_enabled"));
                        LoginUserPreference.getInstance(this).setGpsEnable(jobject.getBoolean("gpsenabled"));
                    }catch ( Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    @Override
    public void onViewClick(View v) {
    }
}
