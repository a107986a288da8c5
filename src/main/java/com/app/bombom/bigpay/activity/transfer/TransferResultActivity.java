/*
 * Shows the outcome of a completed transfer from the OrderInfo and optional QR link given by
 * TransferActivity. setupViews picks the title and visible rows from direction and QR mode, and
 * for QR orders starts a QrCodeTask whose callback, ResultQrCodeCallback, later shows the image
 * through showQrCode. Sharing saves the rendered image to a file and opens a chooser with request
 * code 3091; onActivityResult deletes that file when the chooser returns. The file path is kept in
 * the saved instance state so a recreated screen can still delete it.
 */
package com.app.bombom.bigpay.activity.transfer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.util.Tools;
import com.app.bombom.bigpay.model.OrderInfo;
import com.app.bombom.bigpay.qrcode.QrCodeCallback;
import com.app.bombom.bigpay.qrcode.QrCodeTask;

import java.io.File;
import java.util.Date;

public class TransferResultActivity extends AppCompatActivity {
  OrderInfo transferAction;
  String qrcodeLink;
  Toolbar toolbar;
  /**
   * Path of the image saved for sharing; stored under "qrcode_image_path" in onSaveInstanceState
   * so onActivityResult can still delete the file after recreation.
   */
  private String qrImagePath;
  View transferTargetView;
  View paymentMethodView;
  View qrCodeView;
  View requestTypeView;
  View dateView;
  TextView paymentMethodText;
  TextView amountText;

  /**
   * Called through ResultQrCodeCallback once rendering finishes; the QR view is made visible here,
   * after a bitmap exists.
   */
  void showQrCode(Bitmap bitmap) {
    qrCodeView.setVisibility(View.VISIBLE);
    ImageView qrCodeIV = (ImageView) qrCodeView.findViewById(R.id.qrcode_imageView);
    qrCodeIV.setImageBitmap(bitmap);
  }

  /**
   * Renders a 300 by 300 bitmap of the link in the given fill colour; the result arrives later in
   * showQrCode.
   */
  private void generateQrCode(String qrCodeLink) {
    renderQrBitmap(qrCodeLink, 300, 300,
        "#ff333333", new ResultQrCodeCallback(this));
  }

  private void readIntentExtras() {
    Intent intent = this.getIntent();
    transferAction = (OrderInfo) intent.getSerializableExtra("transfer_action");
    // TransferActivity adds this extra only for QR orders; otherwise it is null.
    qrcodeLink = intent.getStringExtra("qrcode_link");
  }

  private void setupViews() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimary));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    transferTargetView = findViewById(R.id.transfer_target_view);
    paymentMethodView = findViewById(R.id.payment_method_view);
    qrCodeView = findViewById(R.id.qr_code_view);
    dateView = findViewById(R.id.date_view);

    TextView actionLabelTextView = (TextView) transferTargetView.findViewById(R.id.transfer_dir_textView);
    paymentMethodText = (TextView) paymentMethodView.findViewById(R.id.payment_method_textView);
    amountText = (TextView) findViewById(R.id.amount_textView);
    // Here the currency comes first with a space, e.g. "USD" and 1234.5 give "USD 1,234.50".
    String amount = String.format("%,.2f", transferAction.getAmount());
    amountText.setText(transferAction.getCurrency() + " " + amount);
    String actionLabel = getString(R.string.transfer_action_send_msg);

    if (transferAction.getDirection() != 0) {
      actionLabel = getString(R.string.transfer_action_request_msg);
    }
    actionLabelTextView.setText(actionLabel);

    paymentMethodText.setText("BigPay Account");
    TextView targetTextView = (TextView) transferTargetView.findViewById(R.id.target_textView);

    targetTextView.setText(transferAction.getTarget());
    TextView title = (TextView) findViewById(R.id.transfer_title_textView);
    // The title is set in stages: send success, then request success for direction 1, then QR
    // success for QR orders, so the QR title wins when both apply.
    String titleText = getString(R.string.transfer_send_success);
    title.setText(titleText);
    getSupportActionBar().setTitle(titleText);
    if (transferAction.getDirection() == 1) {
      titleText = getString(R.string.transfer_request_success);
      title.setText(titleText);
      getSupportActionBar().setTitle(titleText);
      paymentMethodView.setVisibility(View.GONE);

    }
    if (transferAction.isQrCode()) {
      titleText = getString(R.string.transfer_qrcode_success);
      title.setText(titleText);
      getSupportActionBar().setTitle(titleText);
      // QR orders have no target, so the target row is hidden and the QR, request-type and date
      // rows are shown instead.
      transferTargetView.setVisibility(View.GONE);
      ImageButton shareButton = (ImageButton) qrCodeView.findViewById(R.id.share_btn);
      shareButton.setOnClickListener(new ShareClickListener(this));
      // Rendering runs asynchronously, so the image appears after setupViews has returned.
      generateQrCode(qrcodeLink);
      requestTypeView = findViewById(R.id.request_type_view);
      if (transferAction.getDirection() == 1) {
        requestTypeView.setVisibility(View.VISIBLE);
        TextView transferTypeTextView = (TextView) requestTypeView.findViewById(R.id.request_type_textView);
        // Type 2 reads as one-time; any other type reaches the multi-time label.
        transferTypeTextView.setText(transferAction.getType() == 2 ?
            getString(R.string.transfer_option_onetime) : getString(R.string.transfer_option_multitime));
      }
      dateView.setVisibility(View.VISIBLE);
      TextView dateTextView = (TextView) dateView.findViewById(R.id.create_date_textView);
      // The device's current date when the screen is built, formatted as year-month-day.
      dateTextView.setText(Tools.formatDate(new Date(), "yyyy-MM-dd"));
    }
  }

  /**
   * Saves the QR image currently displayed, taken from the image view's drawing cache, to
   * downloads with the "bigpay_qrcode_" prefix; a null or empty path only logs and returns.
   * Otherwise the file URI is offered as image/jpeg through a chooser, and onActivityResult
   * deletes the file when it returns.
   */
  final void shareQrCode() {
    ImageView qrCodeIV = (ImageView) qrCodeView.findViewById(R.id.qrcode_imageView);
    qrCodeIV.buildDrawingCache();
    qrImagePath = Tools.saveBitmapToDownloads(qrCodeIV.getDrawingCache(), "bigpay_qrcode_");
    if (qrImagePath == null || qrImagePath.isEmpty()) {
      Log.d("TransferResult", "share qrcode image fail");
      return;
    }
    Uri uri = Uri.fromFile(new File(qrImagePath));
    Log.d("TransferResult", "share image uri " + uri.getPath());
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_STREAM, uri);
    intent.setType("image/jpeg");
    startActivityForResult(Intent.createChooser(intent, getString(R.string.share_qrcode_chooser)),
        3091);
  }

  /**
   * Starts an asynchronous QrCodeTask; the bitmap reaches callback instead of being returned.
   */
  public void renderQrBitmap(final String data, final int width, final int height, final
  String fillColor, final QrCodeCallback callback) {
    new QrCodeTask(data, width, height, fillColor, callback, false).execute();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return super.onSupportNavigateUp();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the share chooser's 3091 is handled here.
    if (requestCode != 3091) {
      return;
    }
    // The saved image is deleted whatever the chooser result, and the log records whether the
    // deletion succeeded.
    File qrCodeImageFile = new File(qrImagePath);
    Log.d("TransferResult", "delete saved qrcode image "
        + qrCodeImageFile.delete());
    if (resultCode == RESULT_OK) {
      Log.d("TransferResult", "share qrcode success");
    } else {
      Log.d("TransferResult", "share qrcode fail " + resultCode);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("qrcode_image_path", qrImagePath);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores the share image path before the views are built, so a pending share result can
    // still find its file.
    if (savedInstanceState != null) {
      qrImagePath = savedInstanceState.getString("qrcode_image_path");
    }
    setContentView(R.layout.activity_transfer_result);

    // Extras must be read before setupViews, which dereferences transferAction.
    readIntentExtras();
    setupViews();
  }
}
