/*
 * Two-step login screen. The first click posts the mobile number to the login route, and a
 * successful answer switches the same layout to a code field. The second click posts the number
 * and the code to verify_otp, stores the returned session and leaves for the admin or home screen.
 * Which step runs depends only on whether the mobile row is visible.
 */
package com.obveza.school.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.obveza.school.CommonBaseActivity;
import com.obveza.school.R;
import com.obveza.school.util.Navigation;
import com.obveza.school.util.ToastUtil;
import com.obveza.school.util.Validations;
import com.obveza.school.util.loginuserdata.LoginUserPreference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login by mobile number and a one-time code: the portal sends a code to a registered number,
 * and the code verified gives the session.
 */
public class VerificationActivity extends CommonBaseActivity {
    /**
     * Base for both routes; the route name is appended to it.
     */
    private static final String API = "http://schoolportal.example/demo_school/ws_api_v2/";

    @BindView(R.id.verifyNum)
    EditText verifyNum;
    @BindView(R.id.btnVerify)
    Button btnVerify;
    @BindView(R.id.school_logo)
    ImageView school_logo;
    @BindView(R.id.enterNum)
    EditText enterNum;
    @BindView(R.id.mobileNoll1)
    LinearLayout mobileNoll1;
    @BindView(R.id.textType)
    TextView textType;
    @BindView(R.id.imageType)
    ImageView imageType;

    /**
     * Set in the first step and sent again with the code in the second, so it must survive between
     * the two clicks.
     */
    private String mobile;

    @Override
    public int setView() {
        return R.layout.activity_verification;
    }

    @Override
    public void handleIntent() {
    }

    @Override
    public void initViews() {
        // The stored logo is a path relative to the portal root. Loading is skipped while it is
        // null or blank.
        String logo = LoginUserPreference.getInstance(this).getLogo();
        if (!Validations.getInstance().isStringEmpty(logo)) {
            Picasso.get().load("http://schoolportal.example/demo_school/" + logo).into(school_logo);
        }
        btnVerify.setOnClickListener(this::onViewClick);
    }

    @Override
    public void onViewClick(View v) {
        try {
            JSONObject params = new JSONObject();
            // The mobile row is visible until a LOGIN answer succeeds and hides it; after that,
            // every click takes the code branch.
            if (mobileNoll1.getVisibility() == View.VISIBLE) {
                mobile = enterNum.getText().toString().trim();
                // Blank input returns before any request, so no progress dialog appears.
                if (Validations.getInstance().isStringEmpty(mobile)) {
                    ToastUtil.getInstance().showToast(this, "Please Enter Mobile Number");
                    return;
                }
                params.put("mobile", mobile);
                requestPost(params, API + "login", "LOGIN");
            } else {
                String otp = verifyNum.getText().toString().trim();
                if (Validations.getInstance().isStringEmpty(otp)) {
                    ToastUtil.getInstance().showToast(this, "Please Enter OTP");
                    return;
                }
                params.put("mobile", mobile);
                params.put("otp", otp);
                requestPost(params, API + "verify_otp", "VERIFY_OTP");
            }
            // Showing the dialog after the request is queued is fine, because the answer is
            // delivered on the main thread and cannot run before this handler returns.
            showProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response, String tag) {
        // Hidden first, so the dialog closes for every outcome, including a failed status.
        hideProgress();
        // optString gives an empty string when statusCode is missing, so a missing status counts
        // as a failure. The toast shows statusMsg and the screen stays on the same step for
        // another try.
        if (!"success".equals(response.optString("statusCode"))) {
            ToastUtil.getInstance().showToast(this, response.optString("statusMsg"));
        } else if (tag.equals("LOGIN")) {
            mobileNoll1.setVisibility(View.GONE);
            verifyNum.setVisibility(View.VISIBLE);
            textType.setText("Enter the code sent to " + mobile);
            btnVerify.setText("Verify");
        } else {
            // isAdmin reads from a new wrapper right after saveLogin. SharedPreferences.apply
            // updates the in-memory values at once, so the new user type is already visible.
            LoginUserPreference preference = LoginUserPreference.getInstance(this);
            preference.saveLogin(response.optJSONObject("data"));
            if (preference.isAdmin()) {
                Navigation.getInstance().admin(this);
            } else {
                Navigation.getInstance().home(this);
            }
            // Finishing takes the login screen off the back stack.
            finish();
        }
    }

    @Override
    public void onServiceResponse(JSONObject response) {
    }
}
