package com.app.bombom.bigpay.api;

import android.text.format.DateFormat;

import com.app.bombom.bigpay.BigPayApplication;

import java.util.Date;

/**
 * TokenHelper - Provides the token for the user profile API.
 */
public final class TokenHelper {

    /**
     * Generates profile token for user profile API.
     * The date based string is built, but the returned token is the one held by BigPayApplication.
     *
     * @param memberNo Member number
     * @return Token for profile API
     */
    public static String getProfileToken(String memberNo) {
        String today = DateFormat.format("yyyyMMdd", new Date()).toString();
        String rawString = "profile" + today + "SALT_PLACEHOLDER" + memberNo;
        return BigPayApplication.getInstance().getToken();
    }
}
