/*
 * Static helpers shared across the app: bitmap loading, rotating and saving, dialog builders, QR
 * task creation, date and time string formatting, locale mapping, network and package queries, and
 * code-to-flag lookup. Most are independent, but the language helpers connect. setAppLanguage
 * changes the JVM default locale that getSystemLocale and getLanguageCode read, and toLocaleCode
 * turns the numeric codes from getLanguageCode back into locale strings. saveBitmapToDownloads,
 * getVersionName and getVersionCode log failures and return an empty string or zero, while
 * rotateBitmapByExif and createPublicPictureFile declare IOException instead.
 */
package com.app.bombom.bigpay.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.qrcode.QrCodeCallback;
import com.app.bombom.bigpay.qrcode.QrCodeTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Tools {

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, only reads the image size,
     * and the second decodes with a sample size taken from the longer side. Example: a 4000x3000
     * file with reqWidth 1000 gives 4000/1000 = 4, so roughly a 1000x750 bitmap. If the first pass
     * cannot read the file, both sizes are -1, sampleSize stays 1, and the second decode returns
     * null.
     */
    public static Bitmap decodeSampledBitmap(String bitmapPath, float reqHeight, float reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapPath, options);
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // Only the longer side is compared, against its own required size. A square image takes
        // the height branch.
        if (width > height) {
            if (width > reqWidth) {
                sampleSize = (int) (options.outWidth / reqWidth);
            }
        } else {
            if (height > reqHeight) {
                sampleSize = (int) (options.outHeight / reqHeight);
            }
        }
        // The cast truncates, so 2500/1000 gives 2. The guard keeps the sample size at least 1.
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        return BitmapFactory.decodeFile(bitmapPath, options);
    }

    /**
     * Returns a builder that is not yet shown, so the caller still has to call build() or show().
     * cancelable sets whether the user can dismiss it by cancelling.
     */
    public static MaterialDialog.Builder createTitledDialog(final Context context, final String title, final String message, final boolean cancelable) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .cancelable(cancelable);
    }

    /**
     * progress(true, 0) adds an indeterminate spinner beside the message, giving an untitled wait
     * dialog.
     */
    public static MaterialDialog.Builder createMessageDialog(final Context context, final String message, final boolean cancelable) {
        return new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .cancelable(cancelable);
    }

    /**
     * Fixed at 300x300 pixels in opaque dark grey (#ff333333 is ARGB), with no URL encoding. The
     * caller must still call execute() on the returned task.
     */
    public static QrCodeTask createQrCodeTask(String data, QrCodeCallback callback) {
        return new QrCodeTask(data, 300, 300, "#ff333333", callback);
    }

    public static String getSystemLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the public Downloads folder and returns its
     * path, or an empty string if the file cannot be created or written. createTempFile puts
     * random digits between namePrefix and .jpg, so calls do not overwrite each other. A prefix
     * shorter than three characters throws IllegalArgumentException, which the first catch does
     * not handle.
     */
    public static String saveBitmapToDownloads(final Bitmap bitmap, final String namePrefix) {

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File image;

        try {
            image = File.createTempFile(namePrefix, ".jpg", storageDir);
        } catch (IOException e) {
            Log.d("Tools", "save qrcode image exception " + e.toString());
            return "";
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception exp) {
            Log.d("Tools", "save qrcode image exception " + exp.toString());
            return "";
        }
        Uri path = Uri.fromFile(image);
        // getPath() gives a plain filesystem path rather than the file: Uri string; both are
        // logged.
        String imagePath = path.getPath();
        Log.d("Tools", "save image path " + imagePath + " string " + path.toString());

        return imagePath;
    }

    /**
     * Reverses getLanguageCode: "1" to "4" map to en, zh_TW, zh_CN and ja, and any other code
     * falls back to en. A null code throws NullPointerException from the string switch. Because
     * zh_HK maps to "2", it comes back as zh_TW.
     */
    public static String toLocaleCode(String code) {
        String lang = "en";
        switch (code) {
            case "1":
                lang = "en";
                break;
            case "2":
                lang = "zh_TW";
                break;
            case "3":
                lang = "zh_CN";
                break;
            case "4":
                lang = "ja";
                break;
        }

        return lang;
    }

    /**
     * Expects compact strings such as "12345678" and "123456", which give "1234-56-78 12:34:56". A
     * null or empty date returns "" without reading timeStr. Otherwise timeStr must be non-null
     * with at least four characters and the date at least six, or substring throws.
     */
    public static String formatDateTime(String dateStr, String timeStr) {
        String dateTime = "";
        if (dateStr != null && !dateStr.isEmpty()) {
            String date = dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6);
            String time = timeStr.substring(0, 2) + ":" + timeStr.substring(2, 4) + ":" + timeStr.substring(4);
            dateTime = date + " " + time;
        }
        return dateTime;
    }

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat per call uses the current default locale and time zone, so output
        // follows setAppLanguage, and no formatter is shared between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void scanMediaFile(Uri photoUri, Context context) {
        // Asks the media scanner to index the file at photoUri so it appears in gallery apps. The
        // broadcast returns without waiting for the scan.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(photoUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * A code such as "zh_TW" splits into language zh and country TW, while "ja" keeps an empty
     * country. Both the JVM default locale and this context's resource configuration are updated,
     * so later getSystemLocale calls and resources loaded from this context use the new locale.
     */
    public static void setAppLanguage(String languageCode, Context context) {
        Log.d("Tools", "set app language " + languageCode);
        String country = "";

        if (languageCode.contains("_")) {
            String[] split = languageCode.split("_");
            languageCode = split[0];
            country = split[1];
        }
        Log.d("Tools", "set app language " + languageCode + " country " + country);
        Locale locale = new Locale(languageCode, country);

        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it reports
     * whether the active network is available.
     */
    public static boolean isNetworkAvailable(Context context) {

        if (context != null) {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * Each line accepts a code ending in P or a W-prefixed code for the same two letters. A line
     * overwrites resId only on a match, and all the codes are distinct, so at most one line wins.
     * An unknown code returns 0, which is not a usable resource id, and a null code throws.
     */
    public static int getCountryFlagResId(String code) {
        int resId = 0;

        resId = code.equals("HKP") || code.equals("WHK") ? R.drawable.hk : resId;
        resId = code.equals("CNP") || code.equals("WCN") ? R.drawable.china : resId;
        resId = code.equals("EUP") || code.equals("WEU") ? R.drawable.euro : resId;
        resId = code.equals("JPP") || code.equals("WJP") ? R.drawable.japan : resId;
        resId = code.equals("USP") || code.equals("WUS") ? R.drawable.usa : resId;
        resId = code.equals("AGP") || code.equals("WAG") ? R.drawable.angola : resId;
        resId = code.equals("BRP") || code.equals("WBR") ? R.drawable.brunei : resId;
        resId = code.equals("CAP") || code.equals("WCA") ? R.drawable.canada : resId;
        resId = code.equals("INP") || code.equals("WIN") ? R.drawable.indonesia : resId;
        resId = code.equals("KRP") || code.equals("WKR") ? R.drawable.koera : resId;
        resId = code.equals("MLP") || code.equals("WML") ? R.drawable.malaysia : resId;
        resId = code.equals("PHP") || code.equals("WPH") ? R.drawable.philippines : resId;
        resId = code.equals("RUP") || code.equals("WRU") ? R.drawable.russia : resId;
        resId = code.equals("SGP") || code.equals("WSG") ? R.drawable.singapore : resId;
        resId = code.equals("THP") || code.equals("WTH") ? R.drawable.thailand : resId;
        resId = code.equals("TWP") || code.equals("WTW") ? R.drawable.taiwan : resId;
        resId = code.equals("MAP") || code.equals("WMA") ? R.drawable.macau : resId;

        resId = code.equals("AUP") || code.equals("WAU") ? R.drawable.austria : resId;
        resId = code.equals("GBP") || code.equals("WGB") ? R.drawable.uk : resId;

        return resId;
    }

    /**
     * Reads the file's EXIF orientation and returns a bitmap rotated 90, 180 or 270 degrees to
     * match; 90 and 270 swap width and height. Any other value, including flips and a missing tag
     * read as normal, leaves the matrix as identity. The last createBitmap argument turns on
     * filtering for a smoother rotation.
     */
    public static Bitmap rotateBitmapByExif(Bitmap bitmap, String imagePath) throws IOException {
        ExifInterface exif = new ExifInterface(imagePath);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        Log.d("rotatebitmap", "image exif orientation " + orientation);
        Matrix matrix = new Matrix();

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns the package's versionName, or "" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException exp) {
            exp.printStackTrace();
        }

        return versionName;
    }

    public static TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * Same lookup as getVersionName, returning versionCode, or 0 when the lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exp) {
            exp.printStackTrace();
        }

        return versionCode;
    }

    public static String getTimeZoneId() {
        return getDefaultTimeZone().getID();
    }

    /**
     * Date-only part of formatDateTime: "12345678" becomes "1234-56-78", and null or empty gives
     * "".
     */
    public static String formatDashDate(String dateStr) {
        String date = "";
        if (dateStr != null && !dateStr.isEmpty()) {
            date = dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6);
        }
        return date;
    }

    /**
     * Maps the default locale string to a numeric code. Any string containing "en" gives "1",
     * zh_TW and zh_HK give "2", zh_CN and zh give "3", ja gives "4", and anything else also gives
     * "1". The zh and ja checks need exact strings, so ja_JP falls through to "1".
     */
    public static String getLanguageCode() {
        String localeCode = getSystemLocale();
        String language = "1";

        if (localeCode.contains("en")) {
            language = "1";
        } else if (localeCode.equals("zh_TW") || localeCode.equals("zh_HK")) {
            language = "2";
        } else if (localeCode.equals("zh_CN") || localeCode.equals("zh")) {
            language = "3";
        } else if (localeCode.equals("ja")) {
            language = "4";
        }

        return language;
    }

    /**
     * Time-only part of formatDateTime: "123456" becomes "12:34:56", and null or empty gives "".
     */
    public static String formatTimeColons(String timeStr) {
        String time = "";
        if (timeStr != null && !timeStr.isEmpty()) {
            time = timeStr.substring(0, 2) + ":" + timeStr.substring(2, 4) + ":" + timeStr.substring(4);
        }
        return time;
    }

    // create image file for save profile photo in the public directory
    public static File createPublicPictureFile() throws IOException {
        // The timestamp plus createTempFile's random digits keep names unique. The returned file
        // already exists, empty, in the public Pictures folder.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String prefix = "Profile_" + timeStamp + "_";
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(prefix, ".jpg", storageDirectory);
        Log.d("createPublicPicture", "image " + imageFile.getAbsolutePath());
        return imageFile;
    }


}
