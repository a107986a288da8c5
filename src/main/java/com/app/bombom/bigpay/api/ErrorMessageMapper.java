package com.app.bombom.bigpay.api;

import com.app.bombom.bigpay.R;

/**
 * ErrorMessageMapper.java - Centralized error code to string resource mapping
 *
 * Maps API error codes to string resource IDs.
 * - If error code has a mapping: use specific message
 * - Otherwise: use connect_server_error as fallback
 *
 * Mapped error codes:
 * - 2001: Balance error
 * - 2002: Exchange rate error
 * - 2003: Currency error
 * - 3001: BigPay member error
 * - 3002: Transfer to self error
 * - 5001: QR code failure
 */
public class ErrorMessageMapper {

    /**
     * Gets the string resource ID for the given error code.
     *
     * @param errorCode The API error code
     * @return String resource ID for the error message
     */
    public static int getErrorResId(int errorCode) {
        switch (errorCode) {
            case 2001:
                return R.string.error_balance;
            case 2002:
                return R.string.error_exchange_rate;
            case 2003:
                return R.string.error_currency;

            case 3001:
                return R.string.error_BigPay_member;
            case 3002:
                return R.string.error_myself;

            case 5001:
                return R.string.qrcode_fail_msg;

            // Default fallback
            default:
                return R.string.connect_server_error;
        }
    }
}
