package com.app.bombom.bigpay.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a file with the system picker and turns the picked Uri into a File. The
 * activity must pass its onActivityResult calls to onActivityResult here.
 */
public class FileChooser {

    /**
     * Request code of the picker. ProfileActivity uses 4021 for the camera, so this one differs.
     */
    private static final int REQUEST_CODE_CHOOSE_FILE = 4022;

    private final Activity activity;
    private File[] selectedFiles = new File[0];

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    /**
     * mimeType may hold a wildcard, for example "image/*".
     */
    public void openChooser(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
        } catch (ActivityNotFoundException e) {
            Log.d("FileChooser", "no app can pick " + mimeType);
        }
    }

    /**
     * Returns true only for this chooser's request, with RESULT_OK, a Uri in data, and a Uri that
     * could be turned into a File. getSelectedFiles then holds that File.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CHOOSE_FILE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return false;
        }
        File file = toFile(data.getData());
        if (file == null) {
            return false;
        }
        selectedFiles = new File[]{file};
        return true;
    }

    /**
     * Empty until onActivityResult has returned true.
     */
    public File[] getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * A file:// Uri is used as it is. A content:// Uri is copied into the cache directory, because
     * the caller needs a path it can read. Returns null when the Uri cannot be read.
     */
    private File toFile(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Log.d("FileChooser", "unsupported uri " + uri);
            return null;
        }

        ContentResolver resolver = activity.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        String suffix = extension != null ? "." + extension : null;

        InputStream in = null;
        OutputStream out = null;
        File copy = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            copy = File.createTempFile("chosen", suffix, activity.getCacheDir());
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            out = null;
            return copy;
        } catch (IOException | SecurityException e) {
            Log.d("FileChooser", "copy failed for " + uri + " " + e.toString());
            if (copy != null) {
                copy.delete();
            }
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Nothing left to do with a stream that will not close.
            }
        }
    }
}
