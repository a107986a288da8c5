/*
 * Lets the user pick or photograph a new profile picture, previews it and uploads it, after first
 * loading the current picture from the server. The button listeners call openGallery, openCamera
 * and uploadImage, and picker results come back through onActivityResult, which fills photoUri and
 * photoPath and sets imageChanged. imageChanged and uploadProgressDialog are package-visible so
 * the listener classes can read and reset them. Submit uploads only while imageChanged is true, a
 * successful upload clears it, and the server's picture is shown only while it is false.
 */
package com.app.bombom.bigpay.activity.profile;

import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.api.UploadImageTask;
import com.app.bombom.bigpay.util.FileChooser;
import com.app.bombom.bigpay.util.Tools;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ProfileActivity extends AppCompatActivity {
    private ImageView userImageView;
    /**
     * Taken from photoUri.getPath() after a capture or pick; this, not photoUri, goes into the
     * upload parameters.
     */
    private String photoPath;
    /**
     * Camera output file or the chooser's first selected file; saved in onSaveInstanceState so a
     * result arriving after recreation still finds it.
     */
    private Uri photoUri;
    /**
     * Kept so onActivityResult can route non-camera results back to the same chooser; recreated in
     * onCreate after a restore.
     */
    private FileChooser imageChooser;

    boolean imageChanged;

    MaterialDialog uploadProgressDialog;

    private Toolbar toolbar;

    /**
     * A null uri leaves the view as it is; otherwise the image is resized to 512 by 512 and
     * centre-cropped, with the default picture shown until it loads.
     */
    private void loadImage(final Uri uri) {
        if (uri != null) {
            Picasso.with(this)
                    .load(uri)
                    .placeholder(R.drawable.default_profile)
                    .noFade()
                    .resize(512, 512)
                    .centerCrop()
                    .into(userImageView);
        }
    }

    /**
     * An empty url is ignored, and a null one throws on isEmpty. Memory and network caches are
     * bypassed as well as invalidated, so an upload that keeps the same url still shows the new
     * content.
     */
    void showImageUrl(String url) {
        if (!url.isEmpty()) {
            Log.d("Profile", "set user image url " + url);
            // drop any cached copy so the current image is always shown
            Picasso.with(this)
                    .invalidate(url);
            Picasso.with(this)
                    .load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.default_profile)
                    .noFade()
                    .into(userImageView);
            Picasso.with(this)
                    .invalidate(url);
        }
    }

    /**
     * Must run after setContentView because it looks views up by id.
     */
    private void initViews() {
        userImageView = (ImageView) findViewById(R.id.user_imageView);
        showImageUrl("http://");
        Button chooseImageButton = (Button) findViewById(R.id.choose_image_button);
        Button takePhotoButton = (Button) findViewById(R.id.take_photo_button);

        chooseImageButton.setOnClickListener(new ChooseImageClickListener(this));
        takePhotoButton.setOnClickListener(new TakePhotoClickListener(this));

        Button submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new SubmitImageClickListener(this));
    }

    /**
     * Does nothing if no app handles the capture intent or no picture file can be made (null or
     * IOException). The camera writes into that file, so its URI is kept in photoUri before
     * launching; request code 4021 is matched in onActivityResult.
     */
    final void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile;
            try {
                photoFile = Tools.createPublicPictureFile();
                if (photoFile == null) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            photoUri = Uri.fromFile(photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(cameraIntent, 4021);
        }
    }

    /**
     * Each call makes a new FileChooser and keeps it in imageChooser so onActivityResult can hand
     * the result to it.
     */
    final void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        if (intent.resolveActivity(getPackageManager()) != null) {
        }

        imageChooser = new FileChooser(this);
        imageChooser.openChooser("image/*");
    }

    private void fetchUserImage() {
        String url = ApiUrlBuilder.buildUserImageUrl(BigPayApplication.getInstance().getMemberNo());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new UserImageResponseListener(this),
                new UserImageErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Indeterminate progress dialog, kept in the field so UploadResultListener can dismiss it on
     * success or error.
     */
    private void showUploadDialog() {
        uploadProgressDialog = new MaterialDialog.Builder(this)
                .title(R.string.upload_image_title)
                .content(R.string.loading)
                .progress(true, 0)
                .show();
    }

    /**
     * Called by the submit listener only while imageChanged is true, and that flag is set only
     * after photoUri has been filled. The EXIF orientation is read only for logging; an
     * IOException is printed and the upload still goes ahead. UploadImageTask posts to the base
     * URL and reports to UploadResultListener.
     */
    final void uploadImage() {
        showUploadDialog();

        File myFile = new File(photoUri.toString());
        String path = myFile.getAbsolutePath();
        Log.d("Profile", "upload image path getAbsolutePath " + path + " : uri toString " + photoUri.toString());
        Log.d("Profile", "upload image real path " + photoPath);

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d("Profile", "image exif orentation " + orientation);
        } catch (IOException e) {
            e.printStackTrace();
        }

        List params = ApiUrlBuilder.buildUploadUserImageParams(BigPayApplication.getInstance().getMemberNo(), photoPath);
        String url = ApiUrlBuilder.getBaseUrl();
        UploadImageTask task = new UploadImageTask(ProfileActivity.this, url, params, new UploadResultListener(this));
        task.execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * On RESULT_OK for the camera, the captured file is previewed, marked as changed, its path
     * kept and handed to the media scanner. If photoUri is null the log line throws first, so the
     * NullPointerException is printed and nothing changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4021) {
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("Profile", "take photo photoFileUri uri " + photoUri.toString());
                    loadImage(photoUri);
                    imageChanged = true;
                    photoPath = photoUri.getPath();
                    Tools.scanMediaFile(photoUri, this);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } else if (imageChooser != null && imageChooser.onActivityResult(requestCode, resultCode, data)) {
            Log.d("Profile", "image chooser data " + data.getData());
            photoUri = Uri.fromFile(imageChooser.getSelectedFiles()[0]);
            loadImage(data.getData());
            imageChanged = true;
            try {
                photoPath = photoUri.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (imageChanged) {
        }
        super.onBackPressed();
    }

    /**
     * The toolbar must become the support action bar before getSupportActionBar is used. On
     * recreation photoUri is restored and a chooser rebuilt so a pending result can still be
     * handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_profile);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            imageChooser = new FileChooser(this);
        }

        fetchUserImage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
