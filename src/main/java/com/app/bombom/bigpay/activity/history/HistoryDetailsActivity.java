package com.app.bombom.bigpay.activity.history;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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

public class HistoryDetailsActivity extends android.support.v7.app.AppCompatActivity
{

    HistoryItem historyItem;
    com.afollestad.materialdialogs.MaterialDialog progressDialog;
    String qrCodeText;
    ImageView qrCodeImageView;
    private Toolbar toolbar;
    private String sharedImagePath;
    private boolean isProcessing;

    public HistoryDetailsActivity()
    {
        isProcessing = false;
    }

    void showBitmap(Bitmap bitmap, ImageView imageview)
    {
        imageview.setImageBitmap(bitmap);
    }

    void shareQrCode(ImageView imageview)
    {
        imageview.buildDrawingCache();
        sharedImagePath = Tools.saveBitmapToDownloads(qrCodeImageView.getDrawingCache(), "bigpay_qrcode_");
        if (sharedImagePath != null && !sharedImagePath.isEmpty())
        {
            Uri uri = Uri.fromFile(new File(sharedImagePath));
            Log.d("HistoryDetail", (new StringBuilder()).append("share image uri ").append(uri.getPath()).toString());
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType("image/jpeg");
            // 6021 identifies the share chooser result in onActivityResult
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share_qrcode_chooser)), 6021);
        } else
        {
            Log.d("TransferResult", "share qrcode image fail");
        }
    }

    private void bindDetails(HistoryItem historyitem)
    {
        TextView textview = (TextView)findViewById(R.id.dir_textView);
        TextView textview1 = (TextView)findViewById(R.id.target_textView);
        TextView textview2 = (TextView)findViewById(R.id.to_target_textView);
        TextView textview3 = (TextView)findViewById(R.id.date);
        TextView textview4 = (TextView)findViewById(R.id.type);
        TextView textview5 = (TextView)findViewById(R.id.status);
        TextView textview6 = (TextView)findViewById(R.id.amount);
        TextView textview7 = (TextView)findViewById(R.id.transaction_id);
        TextView textview8 = (TextView)findViewById(R.id.reference_id);
        TextView textview9 = (TextView)findViewById(R.id.remark);
        CircleImageView circleimageview = (CircleImageView)findViewById(R.id.to_image);
        CircleImageView circleimageview1 = (CircleImageView)findViewById(R.id.from_image);
        ImageView imageview = (ImageView)findViewById(R.id.arrow_icon);
        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.to_ll);
        loadMemberName(circleimageview1, textview1);
        loadMemberName(circleimageview, textview2);
        LinearLayout linearlayout1 = (LinearLayout)findViewById(R.id.confirm_button);
        LinearLayout linearlayout2 = (LinearLayout)findViewById(R.id.cancel_button);
        historyitem.getFromMemberName();
        textview3.setText(Tools.formatDateTime(historyitem.getDate(), historyitem.getTime()));
        if (historyitem.getFromMemberNo().equals(BigPayApplication.getInstance().getMemberNo()))
        {
            textview1.setText((new StringBuilder()).append(historyitem.getFromMemberName()).append("(").append(getString(R.string.myself)).append(")").toString());
        } else
        {
            textview1.setText(historyitem.getFromMemberName());
        }
        textview2.setText(historyitem.getToMemberName());
        String s;
        String s1;
        int i;
        double j;
        if (historyitem.isSendOrRequest())
        {
            String s2;
            if (historyitem.getType().equals("S"))
                s2 = getString(R.string.title_send_money);
            else
                s2 = getString(R.string.title_request_money);
            s = s2;
            imageview.setVisibility(View.VISIBLE);
            linearlayout.setVisibility(View.VISIBLE);
        } else
        if (historyitem.getType().equals("P"))
        {
            s = getString(R.string.red_packet_title);
            if (historyitem.getFromMemberNo().equals(BigPayApplication.getInstance().getMemberNo()))
            {
                imageview.setVisibility(View.GONE);
                linearlayout.setVisibility(View.GONE);
            }
        } else
        if (historyitem.getType().equals("I") || historyitem.getType().equals("O"))
        {
            if (historyitem.getType().equals("I"))
            {
                s = getString(R.string.income_title);
                circleimageview1.setImageDrawable(getResources().getDrawable(R.drawable.card_bbmc));
                textview1.setText((new StringBuilder()).append(historyitem.getFromMemberName()).append("\n").append(historyitem.getFromMemberNo()).toString());
            } else
            if (historyitem.getType().equals("O"))
            {
                s = getString(R.string.outcome_title);
                circleimageview.setImageDrawable(getResources().getDrawable(R.drawable.card_bbmc));
                textview2.setText((new StringBuilder()).append(historyitem.getToMemberName()).append("\n").append(historyitem.getToMemberNo()).toString());
            } else
            {
                s = "";
            }
        } else
        {
            String s3;
            if (historyitem.getType().equals("W"))
                s3 = getString(R.string.withdraw_title);
            else
                s3 = getString(R.string.exchange_title);
            s = s3;
            imageview.setVisibility(View.GONE);
            linearlayout.setVisibility(View.GONE);
        }
        s1 = getString(historyitem.getStatusStringRes());
        switch (historyitem.getStatus())
        {
        case "P":
        case "A":
            i = R.color.money_positive;
            if (historyitem.isQrCodeFlag())
            {
                if (historyitem.getType().equals("S"))
                    linearlayout2.setVisibility(View.VISIBLE);
                String s4 = historyitem.getLink();
                if (s4 == null || s4.isEmpty())
                    break;
            }
            if (historyitem.getToMemberNo().equals(BigPayApplication.getInstance().getMemberNo()))
                linearlayout1.setVisibility(View.VISIBLE);
            if (historyitem.getFromMemberNo().equals(BigPayApplication.getInstance().getMemberNo()))
                linearlayout2.setVisibility(View.VISIBLE);
            if (historyitem.getType().equals("S") && !historyitem.isQrCodeFlag())
                linearlayout2.setVisibility(View.GONE);
            break;
        default:
            i = R.color.money_negative;
            break;
        case "F":
            i = R.color.money_positive;
            break;
        }
        if (historyitem.getType().equals("E") || historyitem.getType().equals("W"))
        {
            s1 = getString(R.string.finish);
            i = R.color.money_positive;
        }
        textview5.setTextColor(getResources().getColor(i));
        textview4.setText(s);
        textview5.setText(s1);
        j = historyitem.getAmount();
        textview6.setTextColor(getResources().getColor(R.color.money_positive));
        Log.d("HistoryDetailAMOUNT", String.valueOf(j));
        if (j < 0.0D)
            textview6.setTextColor(getResources().getColor(R.color.money_negative));
        else
        if (j > 0.0D)
            textview6.setTextColor(getResources().getColor(R.color.money_positive));
        textview6.setText((new StringBuilder()).append(String.format("%,.2f", new Object[] {
            Double.valueOf(j)
        })).append(" ").append(historyitem.getCurrencyCode()).toString());
        textview7.setText(historyitem.getTransactionId());
        textview8.setText(historyitem.getReferenceId());
        if (historyitem.isQrCodeFlag())
        {
            String s5 = historyitem.getLink();
            if (s5 != null && !s5.isEmpty())
            {
                View view = findViewById(R.id.qr_code_view);
                view.setVisibility(View.VISIBLE);
                qrCodeImageView = (ImageView)view.findViewById(R.id.qrcode_imageView);
                generateQrCode(s5, 300, 300, "#ff333333", new ImageLoadedListener(this));
                ImageButton imagebutton = (ImageButton)findViewById(R.id.share_btn);
                imagebutton.setOnClickListener(new ImageClickListener(this));
                if (historyitem.getStatus().equals("F") || historyitem.getStatus().equals("C"))
                    imagebutton.setVisibility(View.GONE);
            }
        }
        textview9.setText(historyitem.getRemark());
    }

    private void loadMemberName(final CircleImageView profileImageView, final TextView nameTextView)
    {
        String s;
        if (profileImageView == findViewById(R.id.to_image))
            s = historyItem.getToMemberNo();
        else
            s = historyItem.getFromMemberNo();
        String s1 = ApiUrlBuilder.buildGetUserDataUrl(s);
        JsonObjectRequest jsonobjectrequest = new JsonObjectRequest(0, s1, new UserDataResponseListener(this, nameTextView, profileImageView), new UserDataErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(jsonobjectrequest);
    }

    void showPasswordDialog(String s, int i, String s1)
    {
        EditText edittext = new EditText(this);
        edittext.setSingleLine();
        edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
        (new com.afollestad.materialdialogs.MaterialDialog.Builder(this)).title(getString(R.string.security_code_dialog_title)).customView(edittext, false).positiveText(R.string.confirm).callback(new ConfirmActionDialogCallback(this, edittext, i, s, s1)).negativeText(R.string.cancel).show();
        edittext.setFocusable(true);
    }

    void loadProfileImage(String s, ImageView imageview)
    {
        if (s.isEmpty())
            return;
        Picasso.with(this).invalidate(s);
        Picasso.with(this).load(s).memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[] {
            MemoryPolicy.NO_STORE
        }).networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]).placeholder(R.drawable.default_profile).noFade().into(imageview);
    }

    void submitAccept(String s, String s1)
    {
        showLoadingDialog();
        Md5Helper.getInstance();
        String s2 = Md5Helper.md5(s1);
        String s3 = BigPayApplication.getInstance().getMemberNo();
        String s4 = ApiUrlBuilder.getBaseUrl();
        HashMap hashmap = ApiUrlBuilder.buildRejectMoneyParams(s3, s, s2);
        ParamJsonRequest paramjsonrequest = new ParamJsonRequest(1, s4, hashmap, new RefreshResponseListener(this), new RejectErrorListener(this));
        paramjsonrequest.setRetryPolicy(new NoRetryPolicy(2500));
        BigPayApplication.getInstance().addToRequestQueue(paramjsonrequest);
    }

    void submitTransaction(String s, String s1, String s2)
    {
        showLoadingDialog();
        Md5Helper.getInstance();
        String s3 = Md5Helper.md5(s2);
        String s4 = BigPayApplication.getInstance().getMemberNo();
        String s5 = ApiUrlBuilder.getBaseUrl();
        HashMap hashmap;
        if (s1.equals("S"))
            hashmap = ApiUrlBuilder.buildAcceptSendMoneyParams(s4, s, s3);
        else
        if (s1.equals("R"))
            hashmap = ApiUrlBuilder.buildAcceptRequestMoneyParams(s4, s, s3);
        else
            return;
        ParamJsonRequest paramjsonrequest = new ParamJsonRequest(1, s5, hashmap, new AcceptResponseListener(this), new AcceptErrorListener(this));
        paramjsonrequest.setRetryPolicy(new NoRetryPolicy(2500));
        BigPayApplication.getInstance().addToRequestQueue(paramjsonrequest);
    }

    void onAcceptResponse(JSONObject jsonobject)
    {
        try
        {
            Log.d("Accept", (new StringBuilder()).append("response ").append(jsonobject.toString(4)).toString());
            JSONObject jsonobject1;
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (jsonobject.getInt("return_status") == 1)
            {
                setResult(-1, new Intent());
                Toast.makeText(getApplicationContext(), R.string.action_success, 0).show();
                finish();
            } else
            if (jsonobject.getInt("return_status") == 0)
            {
                jsonobject1 = jsonobject.getJSONObject("data");
                if (jsonobject1.getString("error_code").equals("2001"))
                    showMessage(getString(R.string.fail), getString(R.string.error_balance));
                else
                    showMessage(getString(R.string.fail), getString(R.string.fail));
            } else
            if (jsonobject.getInt("return_status") == 9)
                showMessage(getString(R.string.fail), getString(R.string.error_access_pw));
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    final void submitReject(String s, String s1)
    {
        showLoadingDialog();
        Md5Helper.getInstance();
        String s2 = Md5Helper.md5(s1);
        String s3 = BigPayApplication.getInstance().getMemberNo();
        String s4 = ApiUrlBuilder.getBaseUrl();
        HashMap hashmap = ApiUrlBuilder.buildCancelMoneyParams(s3, s, s2);
        ParamJsonRequest paramjsonrequest = new ParamJsonRequest(1, s4, hashmap, new DetailsResponseListener(this), new CancelMoneyErrorListener(this));
        paramjsonrequest.setRetryPolicy(new NoRetryPolicy(2500));
        BigPayApplication.getInstance().addToRequestQueue(paramjsonrequest);
    }

    void onRejectResponse(JSONObject jsonobject)
    {
        try
        {
            Log.d("Reject", (new StringBuilder()).append("response ").append(jsonobject.toString(4)).toString());
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (jsonobject.getInt("return_status") == 1)
            {
                setResult(-1, new Intent());
                Toast.makeText(getApplicationContext(), R.string.action_success, 0).show();
                finish();
            } else
            if (jsonobject.getInt("return_status") == 9)
            {
                showMessage(getString(R.string.fail), getString(R.string.error_access_pw));
            } else
            {
                if (jsonobject.getInt("return_status") == 0)
                {
                    showMessage(getString(R.string.fail), getString(R.string.fail));
                    return;
                }
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    private void showMessage(String s, String s1)
    {
        (new com.afollestad.materialdialogs.MaterialDialog.Builder(this)).title(s).content(s1).show();
    }

    final void onCancelResponse(JSONObject jsonobject)
    {
        try
        {
            Log.d("Cancel", (new StringBuilder()).append("response ").append(jsonobject.toString(4)).toString());
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (jsonobject.getInt("return_status") == 1)
            {
                setResult(-1, new Intent());
                Toast.makeText(getApplicationContext(), R.string.action_success, 0).show();
                finish();
            } else
            if (jsonobject.getInt("return_status") == 9)
            {
                showMessage(getString(R.string.fail), getString(R.string.error_access_pw));
            } else
            {
                if (jsonobject.getInt("return_status") == 0)
                {
                    showMessage(getString(R.string.fail), getString(R.string.fail));
                    return;
                }
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    private void showLoadingDialog()
    {
        progressDialog = (new com.afollestad.materialdialogs.MaterialDialog.Builder(this)).title(R.string.loading).content(R.string.signing_content).progress(true, 0).show();
    }


    public void generateQrCode(String s, int i, int j, String s1, QrCodeCallback qrcodecallback)
    {
        (new QrCodeTask(s, i, j, s1, qrcodecallback, false)).execute(new Void[0]);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        setResult(0);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        if (i != 6021);
        else
        {
            Log.d("HistoryDetail", (new StringBuilder()).append("qrcode image path ").append(sharedImagePath).append(" uri ").append(Uri.parse(sharedImagePath)).toString());
            File file = new File(sharedImagePath);
            Log.d("HistoryDetail", (new StringBuilder()).append("file exists ").append(file.exists()).append(" qrcode image file path").append(file.getAbsolutePath()).toString());
            Log.d("HistoryDetail", (new StringBuilder()).append("delete saved qrcode image ").append(file.delete()).toString());
            if (j == -1)
                Log.d("HistoryDetail", "share qrcode success");
            else
                Log.d("HistoryDetail", (new StringBuilder()).append("share qrcode fail ").append(j).toString());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putString("qrcode_image_path", sharedImagePath);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (bundle != null)
            sharedImagePath = bundle.getString("qrcode_image_path");
        setContentView(com.app.bombom.bigpay.R.layout.activity_history_details);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.detail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Button button = (Button)findViewById(R.id.btn_accept);
        historyItem = (HistoryItem)getIntent().getSerializableExtra("history_item");
        button.setOnClickListener(new AcceptClickListener(this));
        ((Button)findViewById(R.id.btn_reject)).setOnClickListener(new FirstActionClickListener(this));
        ((Button)findViewById(R.id.btn_cancel)).setOnClickListener(new SecondActionClickListener(this));
        if (historyItem != null)
            bindDetails(historyItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        int i = menuitem.getItemId();
        return i != R.id.action_settings ? super.onOptionsItemSelected(menuitem) : true;
    }
}
