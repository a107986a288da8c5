package com.app.bombom.bigpay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.app.bombom.bigpay.activity.LoginActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * The application: the Volley request queue, the member's session (member number, token,
 * merchant key, language), the remembered login and the push alias, all kept in
 * SharedPreferences, and the reaction to an expired session.
 */
public class BigPayApplication extends Application {

    public static final int LOGIN_TYPE_BIGPAY = 1;
    public static final int LOGIN_TYPE_BOMBOM = 2;

    /** return_status the server answers when the session token is no longer valid. */
    private static final int STATUS_SESSION_EXPIRED = 3;

    private static final String PREFS_NAME = "bigpay";
    private static final String KEY_MEMBER_NO = "memberno";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_MERCHANT_KEY = "mer_key";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_SAVED_LOGIN_TYPE = "saved_login_type";
    private static final String KEY_SAVED_LOGIN_NAME = "saved_login_name";
    private static final String KEY_SECONDARY_ACCOUNT = "secondary_account";
    private static final String KEY_PUSH_ALIAS = "push_alias";
    private static final String KEY_USER_STATUS = "user_status";
    private static final String KEY_WITHDRAW_FLAG = "withdraw_flag";

    private static BigPayApplication instance;

    private RequestQueue requestQueue;
    private SharedPreferences preferences;

    public static BigPayApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void addToRequestQueue(Request<?> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    // ==================== Session ====================

    public String getMemberNo() {
        return preferences.getString(KEY_MEMBER_NO, null);
    }

    public void setMemberNo(String memberNo) {
        preferences.edit().putString(KEY_MEMBER_NO, memberNo).apply();
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public void setMerchantKey(String merchantKey) {
        preferences.edit().putString(KEY_MERCHANT_KEY, merchantKey).apply();
    }

    /** The language code "1" to "4" (see Tools.toLocaleCode), or null before the first login. */
    public String getLanguage() {
        return preferences.getString(KEY_LANGUAGE, null);
    }

    public void setLanguage(String language) {
        preferences.edit().putString(KEY_LANGUAGE, language).apply();
    }

    /** "N" when the member may not use the restricted wallet features; nothing sets it yet. */
    public String getUserStatus() {
        return preferences.getString(KEY_USER_STATUS, "Y");
    }

    /** "N" hides withdrawing; nothing sets it yet. */
    public String getWithdrawFlag() {
        return preferences.getString(KEY_WITHDRAW_FLAG, "Y");
    }

    // ==================== Remembered login ====================

    /** 0 when no login is remembered, else LOGIN_TYPE_BIGPAY or LOGIN_TYPE_BOMBOM. */
    public int getSavedLoginType() {
        return preferences.getInt(KEY_SAVED_LOGIN_TYPE, 0);
    }

    public void setSavedLoginType(int loginType) {
        preferences.edit().putInt(KEY_SAVED_LOGIN_TYPE, loginType).apply();
    }

    public String getSavedLoginName() {
        return preferences.getString(KEY_SAVED_LOGIN_NAME, null);
    }

    public void setSavedLoginName(String loginName) {
        preferences.edit().putString(KEY_SAVED_LOGIN_NAME, loginName).apply();
    }

    public void setSecondaryAccount(String account) {
        preferences.edit().putString(KEY_SECONDARY_ACCOUNT, account).apply();
    }

    /** Nonzero while the login name is remembered. */
    public int getLoginNameSetting() {
        return getSavedLoginType();
    }

    /**
     * True when the remember-login-name switch was confirmed in its other position: a remembered
     * login is forgotten, else this member's number is remembered for the member-number login.
     * False (a language change) leaves the setting as it is.
     */
    public void setSettingChanged(boolean changed) {
        if (changed && getLoginNameSetting() != 0) {
            preferences.edit().remove(KEY_SAVED_LOGIN_TYPE).remove(KEY_SAVED_LOGIN_NAME).apply();
        } else if (changed) {
            setSavedLoginType(LOGIN_TYPE_BOMBOM);
            setSavedLoginName(getMemberNo());
        }
    }

    // ==================== Push alias ====================

    public boolean isPushAliasSet() {
        return getPushAlias() != null;
    }

    public String getPushAlias() {
        return preferences.getString(KEY_PUSH_ALIAS, null);
    }

    public void savePushAlias(String alias) {
        preferences.edit().putString(KEY_PUSH_ALIAS, alias).apply();
    }

    /** Sets the member number as this device's push alias; the callback gets the result. */
    public void registerPushAlias(TagAliasCallback callback) {
        JPushInterface.setAlias(this, getMemberNo(), callback);
    }

    // ==================== Return status and logout ====================

    /** False when the status says that the session has expired. */
    public boolean checkReturnStatus(int returnStatus) {
        return returnStatus != STATUS_SESSION_EXPIRED;
    }

    /** Ends the expired session and opens the login screen. */
    public void handleSessionExpired() {
        startLogin(this);
    }

    /** Ends the session; the remembered login is forgotten too when asked. */
    public void logout(boolean forgetSavedLogin) {
        if (forgetSavedLogin) {
            preferences.edit().remove(KEY_SAVED_LOGIN_TYPE).remove(KEY_SAVED_LOGIN_NAME).apply();
        }
        startLogin(this);
    }

    /** Clears the session and opens the login screen as a new task. */
    public void startLogin(Context context) {
        preferences.edit().remove(KEY_MEMBER_NO).remove(KEY_TOKEN).remove(KEY_MERCHANT_KEY).apply();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
