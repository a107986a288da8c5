package com.app.bombom.bigpay.api;

import com.app.bombom.bigpay.BigPayApplication;

/**
 * TokenHelper - Provides the token for the user profile API.
 */
public final class TokenHelper {

    /**
     * The token for the user profile API: the one held by BigPayApplication.
     *
     * @param memberNo Member number
     * @return Token for profile API
     */
    public static String getProfileToken(String memberNo) {
        return BigPayApplication.getInstance().getToken();
    }
}
