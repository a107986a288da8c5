/*
 * Receives the outcome of an upload: an image URL or an error message.
 */
package com.app.bombom.bigpay.api;

public interface UploadCallback {
    void onSuccess(String url);
    void onError(String errMessage);
}
