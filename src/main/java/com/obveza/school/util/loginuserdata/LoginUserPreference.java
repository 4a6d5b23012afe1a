/*
 * Wraps the "login_user" preferences file: session fields written by saveLogin, and portal
 * settings written by single-key setters. Each getter returns null until its key has been stored.
 */
package com.obveza.school.util.loginuserdata;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The logged-in user's session and the portal settings, kept in SharedPreferences.
 */
public class LoginUserPreference {
    private static final String ADMIN = "9";
    private static final String TEACHER = "2";
    private final SharedPreferences pref;

    private LoginUserPreference(Context context) {
        pref = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
    }

    /**
     * A new wrapper on every call. Android caches SharedPreferences per file name, so every
     * wrapper reads and writes the same data.
     */
    public static LoginUserPreference getInstance(Context context) {
        return new LoginUserPreference(context);
    }

    /**
     * Stores the "data" of a verify_otp answer and marks the user logged in.
     */
    public void saveLogin(JSONObject data) {
        // optString turns a missing key into an empty string, so after any login all five keys
        // exist, with possibly empty values, and logged_in is true.
        pref.edit().putString("user_id", data.optString("user_id"))
                .putString("id", data.optString("id"))
                .putString("users_type_id", data.optString("users_type_id"))
                .putString("auth_token", data.optString("auth_token"))
                .putString("mobile", data.optString("mobile"))
                .putBoolean("logged_in", true).apply();
    }

    public boolean isUserLoggedIn() {
        return pref.getBoolean("logged_in", false);
    }

    public boolean isAdmin() {
        // A null stored type, as before any login, never equals the constant, so the result is
        // false.
        return ADMIN.equals(pref.getString("users_type_id", null));
    }

    public boolean isTeacher() {
        return TEACHER.equals(pref.getString("users_type_id", null));
    }

    public String getUserId() {
        return pref.getString("user_id", null);
    }

    public String getId() {
        return pref.getString("id", null);
    }

    public String getAuthToken() {
        return pref.getString("auth_token", null);
    }

    public String getFatherNo() {
        // Returns the value saved under "mobile" at login.
        return pref.getString("mobile", null);
    }

    public String getSharedData() {
        // Free-form text stored and returned as is, for passing data between screens.
        return pref.getString("shared_data", null);
    }

    public void setSharedData(String sharedData) {
        pref.edit().putString("shared_data", sharedData).apply();
    }

    public String getLogo() {
        return pref.getString("logo", null);
    }

    public void setLogo(String logo) {
        pref.edit().putString("logo", logo).apply();
    }

    public void setBuildImage(String buildImage) {
        pref.edit().putString("build_image", buildImage).apply();
    }

    public void setMerchantKey(String merchantKey) {
        pref.edit().putString("merchant_key", merchantKey).apply();
    }

    public void setSalt(String salt) {
        pref.edit().putString("salt", salt).apply();
    }

    public void setPayUEnable(boolean enabled) {
        pref.edit().putBoolean("payu_enabled", enabled).apply();
    }

    public void setGpsEnable(boolean enabled) {
        pref.edit().putBoolean("gps_enabled", enabled).apply();
    }
}
