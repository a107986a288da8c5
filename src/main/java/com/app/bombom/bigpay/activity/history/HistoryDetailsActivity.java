/*
 * Shows one money-history entry passed in the launching intent and lets the current member act on
 * it with a security code. onCreate reads the item and calls bindDetails, which fills the labels,
 * queues user-data requests for both parties, picks the action buttons from the item's type,
 * status and the logged-in member, and draws a QR code when the item carries a link. Button
 * listeners open showPasswordDialog, which hands the entered code to ConfirmActionDialogCallback,
 * and the submit methods post accept, reject or cancel requests. Each submit opens progressDialog,
 * and onAcceptResponse, onRejectResponse and onCancelResponse dismiss it, so those handlers rely
 * on a submit having run first. A shared QR image is written to a file whose path survives
 * recreation and is deleted when the share chooser returns.
 */
package com.app.bombom.bigpay.activity.history;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.model2.HistoryItem;
import com.app.bombom.bigpay.util.Md5Helper;
import com.app.bombom.bigpay.util.Tools;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.network.NoRetryPolicy;
import com.app.bombom.bigpay.network.ParamJsonRequest;
import com.app.bombom.bigpay.qrcode.QrCodeCallback;
import com.app.bombom.bigpay.qrcode.QrCodeTask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDetailsActivity extends AppCompatActivity
{

    /**
     * Item being shown. AcceptClickListener reads it at click time, so onCreate must set it before
     * any button is tapped.
     */
    HistoryItem historyItem;
    /**
     * Set by showLoadingDialog. The response handlers call isShowing on it, so it is null until a
     * submit has run.
     */
    MaterialDialog progressDialog;
    String accessPassword;
    /**
     * Assigned only when bindDetails shows a QR code. shareQrCode reads its drawing cache.
     */
    ImageView qrCodeImageView;
    private Toolbar toolbar;
    /**
     * Path of the QR image saved for sharing. It is kept across recreation by onSaveInstanceState,
     * so onActivityResult can still delete the file.
     */
    private String sharedImagePath;
    private boolean isProcessing;

    public HistoryDetailsActivity()
    {
        isProcessing = false;
    }

    void showBitmap(Bitmap bitmap, ImageView imageView)
    {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Saves the QR bitmap to the downloads folder through Tools and offers it through an
     * ACTION_SEND chooser. If the save returns a null or empty path, nothing is shared and only a
     * log line is written.
     */
    void shareQrCode(ImageView imageView)
    {
        imageView.buildDrawingCache();
        sharedImagePath = Tools.saveBitmapToDownloads(qrCodeImageView.getDrawingCache(), "bigpay_qrcode_");
        if (sharedImagePath != null && !sharedImagePath.isEmpty())
        {
            // The chooser receives a file URI for the saved path, typed image/jpeg.
            Uri uri = Uri.fromFile(new File(sharedImagePath));
            Log.d("HistoryDetail", "share image uri " + uri.getPath());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/jpeg");
            // 6021 identifies the share chooser result in onActivityResult
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share_qrcode_chooser)), 6021);
        } else
        {
            Log.d("TransferResult", "share qrcode image fail");
        }
    }

    /**
     * Fills every field from the item and decides which controls appear. The type branches choose
     * the title and hide the arrow and recipient block for some types. The status switch picks the
     * status color and the confirm and cancel buttons. The QR view appears only for QR items with
     * a non-empty link.
     */
    private void bindDetails(HistoryItem historyitem)
    {
        TextView dirView = (TextView)findViewById(R.id.dir_textView);
        TextView fromView = (TextView)findViewById(R.id.target_textView);
        TextView toView = (TextView)findViewById(R.id.to_target_textView);
        TextView dateView = (TextView)findViewById(R.id.date);
        TextView typeView = (TextView)findViewById(R.id.type);
        TextView statusView = (TextView)findViewById(R.id.status);
        TextView amountView = (TextView)findViewById(R.id.amount);
        TextView transactionIdView = (TextView)findViewById(R.id.transaction_id);
        TextView referenceIdView = (TextView)findViewById(R.id.reference_id);
        TextView remarkView = (TextView)findViewById(R.id.remark);
        CircleImageView toImageView = (CircleImageView)findViewById(R.id.to_image);
        CircleImageView fromImageView = (CircleImageView)findViewById(R.id.from_image);
        ImageView arrowView = (ImageView)findViewById(R.id.arrow_icon);
        LinearLayout toLayout = (LinearLayout)findViewById(R.id.to_ll);
        // Both user-data requests are only queued here; their responses arrive after bindDetails
        // has returned.
        loadMemberName(fromImageView, fromView);
        loadMemberName(toImageView, toView);
        LinearLayout confirmButton = (LinearLayout)findViewById(R.id.confirm_button);
        LinearLayout cancelButton = (LinearLayout)findViewById(R.id.cancel_button);
        dateView.setText(Tools.formatDateTime(historyitem.getDate(), historyitem.getTime()));
        // The sender line gets a myself suffix only when the sender number equals the logged-in
        // member number.
        if (historyitem.getFromMemberNo().equals(BigPayApplication.getInstance().getMemberNo()))
        {
            fromView.setText(historyitem.getFromMemberName() + "(" + getString(R.string.myself) + ")");
        } else
        {
            fromView.setText(historyitem.getFromMemberName());
        }
        toView.setText(historyitem.getToMemberName());
        String typeText;
        String statusText;
        int statusColor;
        double amount;
        // Send or request items keep the arrow and recipient block visible. Type S takes the send
        // title, and any other type takes the request title.
        if (historyitem.isSendOrRequest())
        {
            if (historyitem.getType().equals("S"))
                typeText = getString(R.string.title_send_money);
            else
                typeText = getString(R.string.title_request_money);
            arrowView.setVisibility(View.VISIBLE);
            toLayout.setVisibility(View.VISIBLE);
        } else
        if (historyitem.getType().equals("P"))
        {
            typeText = getString(R.string.red_packet_title);
            // Red packets sent by the current member hide the recipient side; for other senders
            // the layout keeps its default visibility.
            if (historyitem.getFromMemberNo().equals(BigPayApplication.getInstance().getMemberNo()))
            {
                arrowView.setVisibility(View.GONE);
                toLayout.setVisibility(View.GONE);
            }
        } else
        if (historyitem.getType().equals("I") || historyitem.getType().equals("O"))
        {
            // Income and outflow items replace one party's photo with a card image and add that
            // member's number on a second line of the name.
            if (historyitem.getType().equals("I"))
            {
                typeText = getString(R.string.income_title);
                fromImageView.setImageDrawable(getResources().getDrawable(R.drawable.card_bbmc));
                fromView.setText(historyitem.getFromMemberName() + "\n" + historyitem.getFromMemberNo());
            } else
            if (historyitem.getType().equals("O"))
            {
                typeText = getString(R.string.outcome_title);
                toImageView.setImageDrawable(getResources().getDrawable(R.drawable.card_bbmc));
                toView.setText(historyitem.getToMemberName() + "\n" + historyitem.getToMemberNo());
            } else
            {
                typeText = "";
            }
        } else
        {
            // Every remaining type hides the recipient side. W gets the withdraw title, and
            // anything else gets the exchange title.
            if (historyitem.getType().equals("W"))
                typeText = getString(R.string.withdraw_title);
            else
                typeText = getString(R.string.exchange_title);
            arrowView.setVisibility(View.GONE);
            toLayout.setVisibility(View.GONE);
        }
        // The text comes from the item's own resource id. The switch below sets only the color and
        // buttons, and E or W items later override both text and color.
        statusText = getString(historyitem.getStatusStringRes());
        // Statuses P and A use the positive color and may show actions. F also uses the positive
        // color, and any other status uses the negative one. For a QR item, type S first reveals
        // cancel, and a null or empty link ends the case there, skipping the member checks.
        // Otherwise the recipient sees confirm, the sender sees cancel, and a non-QR S item hides
        // cancel again. Example: a non-QR S item sent by this member shows no button, while the
        // same item received by this member shows only confirm.
        switch (historyitem.getStatus())
        {
        case "P":
        case "A":
            statusColor = R.color.money_positive;
            if (historyitem.isQrCodeFlag())
            {
                if (historyitem.getType().equals("S"))
                    cancelButton.setVisibility(View.VISIBLE);
                String link = historyitem.getLink();
                if (link == null || link.isEmpty())
                    break;
            }
            if (historyitem.getToMemberNo().equals(BigPayApplication.getInstance().getMemberNo()))
                confirmButton.setVisibility(View.VISIBLE);
            if (historyitem.getFromMemberNo().equals(BigPayApplication.getInstance().getMemberNo()))
                cancelButton.setVisibility(View.VISIBLE);
            if (historyitem.getType().equals("S") && !historyitem.isQrCodeFlag())
                cancelButton.setVisibility(View.GONE);
            break;
        default:
            statusColor = R.color.money_negative;
            break;
        case "F":
            statusColor = R.color.money_positive;
            break;
        }
        // E and W items always read as finished in the positive color, whatever their status.
        if (historyitem.getType().equals("E") || historyitem.getType().equals("W"))
        {
            statusText = getString(R.string.finish);
            statusColor = R.color.money_positive;
        }
        statusView.setTextColor(getResources().getColor(statusColor));
        typeView.setText(typeText);
        statusView.setText(statusText);
        amount = historyitem.getAmount();
        // The color starts positive, so a zero amount keeps it. Only a negative value switches to
        // the negative color.
        amountView.setTextColor(getResources().getColor(R.color.money_positive));
        Log.d("HistoryDetailAMOUNT", String.valueOf(amount));
        if (amount < 0.0D)
            amountView.setTextColor(getResources().getColor(R.color.money_negative));
        else
        if (amount > 0.0D)
            amountView.setTextColor(getResources().getColor(R.color.money_positive));
        // Example: 1234.5 with currency code USD shows as 1,234.50 USD. The grouping separator
        // follows the default locale.
        amountView.setText(String.format("%,.2f", amount) + " " + historyitem.getCurrencyCode());
        transactionIdView.setText(historyitem.getTransactionId());
        referenceIdView.setText(historyitem.getReferenceId());
        if (historyitem.isQrCodeFlag())
        {
            String link = historyitem.getLink();
            if (link != null && !link.isEmpty())
            {
                View qrCodeView = findViewById(R.id.qr_code_view);
                qrCodeView.setVisibility(View.VISIBLE);
                qrCodeImageView = (ImageView)qrCodeView.findViewById(R.id.qrcode_imageView);
                // The QR is requested at 300 by 300 pixels with a fixed color string, and the
                // result goes to ImageLoadedListener.
                generateQrCode(link, 300, 300, "#ff333333", new ImageLoadedListener(this));
                ImageButton shareButton = (ImageButton)findViewById(R.id.share_btn);
                shareButton.setOnClickListener(new ImageClickListener(this));
                // Sharing is hidden for F and C statuses, leaving only the image visible.
                if (historyitem.getStatus().equals("F") || historyitem.getStatus().equals("C"))
                    shareButton.setVisibility(View.GONE);
            }
        }
        remarkView.setText(historyitem.getRemark());
    }

    /**
     * Queues a user-data request for one party and hands the name and photo views to
     * UserDataResponseListener. The party is chosen by view identity: only the view with id
     * to_image selects the recipient, and any other view selects the sender.
     */
    private void loadMemberName(final CircleImageView profileImageView, final TextView nameTextView)
    {
        String memberNo;
        if (profileImageView == findViewById(R.id.to_image))
            memberNo = historyItem.getToMemberNo();
        else
            memberNo = historyItem.getFromMemberNo();
        String url = ApiUrlBuilder.buildGetUserDataUrl(memberNo);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new UserDataResponseListener(this, nameTextView, profileImageView), new UserDataErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds a dialog around a masked single-line field. The field, actionType, srKey and type all
     * go to ConfirmActionDialogCallback, which is attached to the confirm button.
     */
    void showPasswordDialog(String srKey, int actionType, String type)
    {
        EditText passwordEditText = new EditText(this);
        passwordEditText.setSingleLine();
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new MaterialDialog.Builder(this).title(getString(R.string.security_code_dialog_title)).customView(passwordEditText, false).positiveText(R.string.confirm).callback(new ConfirmActionDialogCallback(this, passwordEditText, actionType, srKey, type)).negativeText(R.string.cancel).show();
        passwordEditText.setFocusable(true);
    }

    /**
     * An empty URL leaves the view unchanged. Otherwise the cached copy is invalidated and the
     * image is fetched with memory and network caching turned off, so a changed photo at the same
     * URL still shows. default_profile is displayed until it loads.
     */
    void loadProfileImage(String url, ImageView imageView)
    {
        if (url.isEmpty())
            return;
        Picasso.with(this).invalidate(url);
        Picasso.with(this).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.default_profile).noFade().into(imageView);
    }

    /**
     * Opens the loading dialog and posts the reject parameters to the base URL. The reply goes to
     * RefreshResponseListener, and errors go to RejectErrorListener.
     */
    void submitReject(String srKey, String password)
    {
        showLoadingDialog();
        // Only the MD5 hash of the entered code goes into the request parameters.
        String passwordMd5 = Md5Helper.getInstance().md5(password);
        String memberNo = BigPayApplication.getInstance().getMemberNo();
        String url = ApiUrlBuilder.getBaseUrl();
        HashMap params = ApiUrlBuilder.buildRejectMoneyParams(memberNo, srKey, passwordMd5);
        ParamJsonRequest request = new ParamJsonRequest(Request.Method.POST, url, params, new RefreshResponseListener(this), new RejectErrorListener(this));
        request.setRetryPolicy(new NoRetryPolicy(2500));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Follows the same flow as submitReject, but the parameters depend on type: S builds
     * accept-send parameters and R builds accept-request parameters. Any other type sends no
     * request.
     */
    void submitAccept(String srKey, String type, String password)
    {
        showLoadingDialog();
        String passwordMd5 = Md5Helper.getInstance().md5(password);
        String memberNo = BigPayApplication.getInstance().getMemberNo();
        String url = ApiUrlBuilder.getBaseUrl();
        HashMap params;
        if (type.equals("S"))
            params = ApiUrlBuilder.buildAcceptSendMoneyParams(memberNo, srKey, passwordMd5);
        else
        if (type.equals("R"))
            params = ApiUrlBuilder.buildAcceptRequestMoneyParams(memberNo, srKey, passwordMd5);
        else
            return;
        ParamJsonRequest request = new ParamJsonRequest(Request.Method.POST, url, params, new AcceptResponseListener(this), new AcceptErrorListener(this));
        request.setRetryPolicy(new NoRetryPolicy(2500));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Handles the accept reply by return_status. 1 sets RESULT_OK, shows a toast and finishes. 0
     * reads data.error_code and shows the balance error for 2001, or a plain failure otherwise. 9
     * shows the access-password error. Any other status only dismisses the dialog. A
     * JSONException, such as a missing data object on status 0, is printed and the screen stays
     * open.
     */
    void onAcceptResponse(JSONObject response)
    {
        try
        {
            Log.d("Accept", "response " + response.toString(4));
            JSONObject data;
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (response.getInt("return_status") == 1)
            {
                // Reports success to the activity that started this one for a result, such as
                // HistoryFilterActivity.openDetails.
                setResult(RESULT_OK, new Intent());
                Toast.makeText(getApplicationContext(), R.string.action_success, Toast.LENGTH_SHORT).show();
                finish();
            } else
            if (response.getInt("return_status") == 0)
            {
                data = response.getJSONObject("data");
                if (data.getString("error_code").equals("2001"))
                    showMessage(getString(R.string.fail), getString(R.string.error_balance));
                else
                    showMessage(getString(R.string.fail), getString(R.string.fail));
            } else
            if (response.getInt("return_status") == 9)
                showMessage(getString(R.string.fail), getString(R.string.error_access_pw));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts the cancel parameters with the hashed code. The reply goes to DetailsResponseListener,
     * and errors go to CancelMoneyErrorListener.
     */
    final void submitCancel(String srKey, String password)
    {
        showLoadingDialog();
        String passwordMd5 = Md5Helper.getInstance().md5(password);
        String memberNo = BigPayApplication.getInstance().getMemberNo();
        String url = ApiUrlBuilder.getBaseUrl();
        HashMap params = ApiUrlBuilder.buildCancelMoneyParams(memberNo, srKey, passwordMd5);
        ParamJsonRequest request = new ParamJsonRequest(Request.Method.POST, url, params, new DetailsResponseListener(this), new CancelMoneyErrorListener(this));
        request.setRetryPolicy(new NoRetryPolicy(2500));
        BigPayApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Handles the reject reply. 1 finishes with RESULT_OK, 9 reports a wrong access password and 0
     * a general failure; other statuses only close the loading dialog.
     */
    void onRejectResponse(JSONObject response)
    {
        try
        {
            Log.d("Reject", "response " + response.toString(4));
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (response.getInt("return_status") == 1)
            {
                setResult(RESULT_OK, new Intent());
                Toast.makeText(getApplicationContext(), R.string.action_success, Toast.LENGTH_SHORT).show();
                finish();
            } else
            if (response.getInt("return_status") == 9)
            {
                showMessage(getString(R.string.fail), getString(R.string.error_access_pw));
            } else
            {
                if (response.getInt("return_status") == 0)
                {
                    showMessage(getString(R.string.fail), getString(R.string.fail));
                    return;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void showMessage(String title, String content)
    {
        new MaterialDialog.Builder(this).title(title).content(content).show();
    }

    /**
     * Applies the same status handling as onRejectResponse to the cancel reply.
     */
    final void onCancelResponse(JSONObject response)
    {
        try
        {
            Log.d("Cancel", "response " + response.toString(4));
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (response.getInt("return_status") == 1)
            {
                setResult(RESULT_OK, new Intent());
                Toast.makeText(getApplicationContext(), R.string.action_success, Toast.LENGTH_SHORT).show();
                finish();
            } else
            if (response.getInt("return_status") == 9)
            {
                showMessage(getString(R.string.fail), getString(R.string.error_access_pw));
            } else
            {
                if (response.getInt("return_status") == 0)
                {
                    showMessage(getString(R.string.fail), getString(R.string.fail));
                    return;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows an indeterminate progress dialog and stores it in progressDialog, replacing any
     * earlier reference. The response handlers dismiss the latest one.
     */
    private void showLoadingDialog()
    {
        progressDialog = new MaterialDialog.Builder(this).title(R.string.loading).content(R.string.signing_content).progress(true, 0).show();
    }


    /**
     * Starts a QrCodeTask for the data at the given pixel size and color, with the result going to
     * callback.
     */
    public void generateQrCode(String data, int width, int height, String color, QrCodeCallback callback)
    {
        new QrCodeTask(data, width, height, color, callback, false).execute();
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // RESULT_CANCELED is set before leaving, so the caller sees that no action was taken when
        // the toolbar arrow is used.
        setResult(RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the share chooser's result is handled. The saved QR file is deleted whether or not
        // sharing succeeded, and the result code is only logged. sharedImagePath may come from
        // saved state if the activity was recreated while the chooser was open.
        if (requestCode == 6021)
        {
            Log.d("HistoryDetail", "qrcode image path " + sharedImagePath + " uri " + Uri.parse(sharedImagePath));
            File file = new File(sharedImagePath);
            Log.d("HistoryDetail", "file exists " + file.exists() + " qrcode image file path" + file.getAbsolutePath());
            Log.d("HistoryDetail", "delete saved qrcode image " + file.delete());
            if (resultCode == RESULT_OK)
                Log.d("HistoryDetail", "share qrcode success");
            else
                Log.d("HistoryDetail", "share qrcode fail " + resultCode);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeps the temporary QR file path, so onActivityResult can still delete the file after
        // recreation.
        outState.putString("qrcode_image_path", sharedImagePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The path is restored first, so a pending chooser result can find the file.
        if (savedInstanceState != null)
            sharedImagePath = savedInstanceState.getString("qrcode_image_path");
        setContentView(R.layout.activity_history_details);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.detail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Button button = (Button)findViewById(R.id.btn_accept);
        // The item comes from the history_item extra, which HistoryFilterActivity.openDetails
        // sets.
        historyItem = (HistoryItem)getIntent().getSerializableExtra("history_item");
        button.setOnClickListener(new AcceptClickListener(this));
        ((Button)findViewById(R.id.btn_reject)).setOnClickListener(new FirstActionClickListener(this));
        ((Button)findViewById(R.id.btn_cancel)).setOnClickListener(new SecondActionClickListener(this));
        // The button listeners are attached even without an item, but the fields are filled only
        // when one was passed.
        if (historyItem != null)
            bindDetails(historyItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // action_settings is consumed with no action; other items go to the superclass.
        return id != R.id.action_settings ? super.onOptionsItemSelected(item) : true;
    }
}
