/*
 * Uploads a profile image and other form fields as one multipart POST on a background thread, then
 * reports the resulting image link through an UploadCallback. doInBackground turns each name/value
 * pair into a part, replacing the fileToUpload path with compressed JPEG bytes, and returns the
 * response body only on HTTP 200. onPostExecute then runs on the UI thread. It sends a null result
 * with the recorded error to onError, and otherwise reads data.image_link from the JSON body for
 * onSuccess.
 */
package com.app.bombom.bigpay.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.app.bombom.bigpay.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageTask extends AsyncTask <String, Void, String> {

    Context context;
    String uploadUrl;

    /**
     * Name/value pairs added as parts in list order; the pair named fileToUpload must hold a local
     * image path rather than a text value.
     */
    List params;

    UploadCallback callback;
    Bitmap bitmap;
    /**
     * Message of an exception caught in doInBackground and handed to onError; it stays null when
     * the request completes with a non-200 status.
     */
    String error;

    public UploadImageTask(Context context, String uploadUrl, List params, UploadCallback callback) {
        this.context = context;
        this.uploadUrl = uploadUrl;
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... args) {
        //upload image and return image link

        String result = null;
        int statusCode = 0;

        MultipartEntity mp = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        HttpClient httpclient = new DefaultHttpClient();

        try {
            //Add String and Image body
            for (int i = 0; i < params.size(); i++) {
                //if key is image, use ContentBody to add image
                switch (((NameValuePair) params.get(i)).getName()) {
                    case "fileToUpload":
                        String uri = ((NameValuePair) params.get(i)).getValue();
                        Log.d("UploadImageService", "image path " + uri);
                        // Decodes the file with a 512 by 512 sampling bound, then applies
                        // rotateBitmapByExif to it using the same path.
                        bitmap = Tools.decodeSampledBitmap(uri, 512.0F, 512.0F);
                        bitmap = Tools.rotateBitmapByExif(bitmap, uri);

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        int bitmapQuality = 100;
                        // Quality drops to 70 once the decoded pixel data exceeds 512,000 bytes;
                        // for example 512 by 512 pixels at four bytes each is 1,048,576 bytes and
                        // gets quality 70.
                        if (bitmap.getByteCount() > 500 * 1024){
                            bitmapQuality = 70;
                        }
                        bitmap.compress(Bitmap.CompressFormat.JPEG, bitmapQuality, bos);
                        byte[] ba = bos.toByteArray();
                        ByteArrayBody bab = new ByteArrayBody(ba, "imagename.jpg");
                        Log.d("UploadImageService", "bitmap compress size " + ba.length);
                        Log.d("UploadImageService", "image data byte " + ba.toString());
                        mp.addPart(((NameValuePair) params.get(i)).getName(), bab);
                        break;
                    default:
                        // Every other pair becomes a plain text part.
                        mp.addPart(((NameValuePair) params.get(i)).getName(), new StringBody(((NameValuePair) params.get(i)).getValue()));
                        Log.d("UploadImageService", ((NameValuePair) params.get(i)).getName() + " String body");
                        break;
                }
            }

            HttpPost httppost = new HttpPost(uploadUrl);
            httppost.setEntity(mp);
            HttpResponse response = httpclient.execute(httppost);
            statusCode = response.getStatusLine().getStatusCode();
            // Any non-200 status yields null, which onPostExecute reports as an error with no
            // exception message.
            if (statusCode == 200) {
                result = "";
                result += EntityUtils.toString(response.getEntity());
            } else {
                result = null;
            }

        } catch (ClientProtocolException e) {
            Log.w("UploadImageService", "Exception: ClientProtocolException:" + e.getMessage());

            error = e.getMessage();
        } catch (NullPointerException e) {
            Log.w("UploadImageService", "Exception: NullPointerException:" + e.getMessage());

            error = e.getMessage();
        } catch (IOException e) {
            Log.w("UploadImageService", "Exception: IOException:" + e.getMessage());

            error = e.getMessage();
        } finally {
            // Shutting down the connection manager in finally releases the client after success,
            // an error status or a caught exception.
            httpclient.getConnectionManager().shutdown();
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String result) {
        if(result != null)
            Log.d("UploadImageService", "This is result: upload image " + result);
        //function to handle result
        if (result == null) {
            callback.onError(error);
            return;
        }
        String url = "";
        try {
            JSONObject convertImageLink = new JSONObject(result);
            // Expects a body shaped like {"data":{"image_link":...}}; a missing key or a non-JSON
            // body throws JSONException and leads to the fixed error message below.
            url = convertImageLink.getJSONObject("data").getString("image_link");
            callback.onSuccess(url);
        } catch (JSONException exception) {
            exception.printStackTrace();
            Log.d("UploadImageService", "upload image result to JSON error");
            callback.onError("upload image JSON error");
        }
    }
}
