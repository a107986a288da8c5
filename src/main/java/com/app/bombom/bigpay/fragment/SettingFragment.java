/*
 * Builds the settings tab. It inflates the layout, attaches a separate listener object to each row
 * and button, and each listener calls back into the fragment. The member's profile is fetched over
 * Volley to fill the name, email, phone, id and photo views. Profile data flows from
 * requestProfile through ProfileResponseListener into updateProfile. The same request is sent
 * again when the profile screen returns RESULT_OK. The host activity must implement
 * MainTabCallbacks, which is checked on attach.
 */
package com.app.bombom.bigpay.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.activity.HelpCenterActivity;
import com.app.bombom.bigpay.activity.profile.ProfileActivity;
import com.app.bombom.bigpay.activity.setting.InstorePaymentActivity;
import com.app.bombom.bigpay.activity.setting.LoginSettingActivity;
import com.app.bombom.bigpay.activity.setting.NotificationActivity;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host fragment for the settings tab. The package-private open* methods and updateProfile let the
 * separate listener classes in this package reach it.
 */
public class SettingFragment extends Fragment {
    private String mParam1;
    private String mParam2;

    /**
     * Host activity seen as MainTabCallbacks. It is set in onAttach and cleared in onDetach, so it
     * is null while the fragment is detached.
     */
    private MainTabCallbacks mListener;

    private View rootView;
    private TextView nameTextView;
    private TextView emailTextView;
    private TextView phoneTextView;
    private TextView bombomIdTextView;
    private Button validateEmailButton;
    private Button validatePhoneButton;
    private ImageView userImageView;
    private LinearLayout validateLayout;

    /**
     * Stores both strings in the arguments bundle under "param1" and "param2", which onCreate
     * reads back. Arguments survive fragment re-creation by the framework, which always goes
     * through the empty public constructor.
     */
    public static SettingFragment newInstance(String param1, String param2) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }
    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        // Without this call the framework would not invoke onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment, and the logout action could not be reached.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Looks up the refresh action in the menu the host has already built and hides it for this
        // tab. Only then are the items from menu_setting added; a selection with id action_logout
        // is handled in onOptionsItemSelected.
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_setting, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Views must be bound before the profile request is queued, because the response handler
        // writes straight into the view fields.
        initViews();
        requestProfile();
        return rootView;
    }

    /**
     * Binds the view fields and attaches listeners. The profile row opens the profile screen on
     * click and NeighborShopActivity on long press. The five menu rows share one dispatcher type,
     * and the two validate buttons open ValidateActivity for email or phone.
     */
    private void initViews() {
        userImageView = (ImageView)rootView.findViewById(R.id.user_imageView);

        View profileView = rootView.findViewById(R.id.profile_view);
        profileView.setOnClickListener(new ProfileClickListener(this));
        profileView.setOnLongClickListener(new NeighborShopLongClickListener(this));

        nameTextView = (TextView)rootView.findViewById(R.id.name_textView);
        emailTextView = (TextView)rootView.findViewById(R.id.email_textView);
        phoneTextView = (TextView)rootView.findViewById(R.id.phone_textView);
        bombomIdTextView = (TextView)rootView.findViewById(R.id.bombomid_textView);

        View instorePaymentView = rootView.findViewById(R.id.instore_payment_view);
        View notificationView = rootView.findViewById(R.id.notification_view);
        View loginView = rootView.findViewById(R.id.login_view);
        View helpView = rootView.findViewById(R.id.help_view);
        View termView = rootView.findViewById(R.id.term_view);

        // SettingItemClickListener picks the screen from the clicked view's id, so all five rows
        // can use the same handler type.
        instorePaymentView.setOnClickListener(createItemClickListener(instorePaymentView));
        notificationView.setOnClickListener(createItemClickListener(notificationView));
        loginView.setOnClickListener(createItemClickListener(loginView));
        helpView.setOnClickListener(createItemClickListener(helpView));
        termView.setOnClickListener(createItemClickListener(termView));

        String versionName = Tools.getVersionName(getActivity());

        TextView versionTextView = (TextView)rootView.findViewById(R.id.version_textView);
        // Builds the version label; builds whose environment is not "live" get the test_version
        // prefix. For example, version name 1.2 in environment "dev" shows the test_version text
        // followed by "V1.2_dev", while a live build shows just "V1.2_live".
        String version = "";
        if(!ApiUrlBuilder.getEnvironment().equals("live")) {
            version = version + getString(R.string.test_version);
        }
        version = version + "V" + versionName + "_" + ApiUrlBuilder.getEnvironment();
        versionTextView.setText(version);

        validateLayout = (LinearLayout)rootView.findViewById(R.id.validate);
        // A non-empty value passes the check in loadProfileImage, so Picasso puts the
        // default_profile placeholder on the image view before any profile data arrives.
        loadProfileImage("http://");
        validateEmailButton = (Button)rootView.findViewById(R.id.validate_email);
        validateEmailButton.setOnClickListener(new EmailValidateClickListener(this));
        validatePhoneButton = (Button)rootView.findViewById(R.id.validate_phone);
        validatePhoneButton.setOnClickListener(new PhoneValidateClickListener(this));
    }
    /**
     * An empty link is skipped, leaving whatever image is already shown. Any other link is loaded
     * without a fade, with default_profile shown while it loads.
     */
    private void loadProfileImage(String imageURL) {
        if(!imageURL.isEmpty()) {
            // Bypass the caches so a changed profile image shows up
            com.squareup.picasso.Picasso.with(getActivity()).invalidate(imageURL);
            com.squareup.picasso.Picasso.with(getActivity()).load(imageURL).memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, com.squareup.picasso.MemoryPolicy.NO_STORE).networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE).placeholder(R.drawable.default_profile).noFade().into(userImageView);
        }
    }
    /**
     * Called by ProfileResponseListener with the raw response, which is logged with an indent of
     * four. A return_status of 1 fills the views from the data object. Any other status goes to
     * checkReturnStatus, and a false result there triggers the application's session-expired
     * handling.
     */
    void updateProfile(JSONObject jsonObject) {
        try {
            Log.d("Setting", "get profile response " + jsonObject.toString(4));
            int returnStatus = jsonObject.getInt("return_status");
            if(returnStatus == 1) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // getString throws on a missing key. The fields are written in order, so a missing
                // key leaves every view after it with its previous contents, and the exception is
                // only printed.
                nameTextView.setText(dataObject.getString("nickname"));
                emailTextView.setText(dataObject.getString("email1"));
                phoneTextView.setText(dataObject.getString("mobile"));
                bombomIdTextView.setText(dataObject.getString("bombom_no"));

                // A flag of "N" shows the matching validate button, and any other value hides it.
                // The phone flag below follows the same rule.
                String emailFlag = dataObject.getString("email_flag");
                if(emailFlag.equals("N")) {
                    validateEmailButton.setVisibility(View.VISIBLE);
                } else {
                    validateEmailButton.setVisibility(View.GONE);
                }

                String phoneFlag = dataObject.getString("phone_flag");
                if(phoneFlag.equals("N")) {
                    validatePhoneButton.setVisibility(View.VISIBLE);
                } else {
                    validatePhoneButton.setVisibility(View.GONE);
                }

                loadProfileImage(dataObject.getString("image_link"));
            } else if(!BigPayApplication.getInstance().checkReturnStatus(returnStatus)) {
                BigPayApplication.getInstance().handleSessionExpired();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Casts the host to MainTabCallbacks and rethrows a failed cast with the host's name in the
     * message. A host without the interface therefore fails at attach time rather than at first
     * use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (MainTabCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MainTabFragmentListener");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    /**
     * Request code 4011 is matched in onActivityResult, which reloads the profile when the profile
     * screen finishes with RESULT_OK.
     */
    final void openProfile() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        startActivityForResult(intent, 4011);
    }
    /**
     * Returns a new SettingItemClickListener for each row. Routing happens later, on the id of the
     * view that was clicked.
     */
    private View.OnClickListener createItemClickListener(View view) {
        return new SettingItemClickListener(this);
    }
    /**
     * Asks for confirmation before logging out. Only the positive button has a handler,
     * LogoutDialogCallback; no callback is attached to the negative button.
     */
    private void showLogoutDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.action_logout)
                .content(R.string.check_logout_msg)
                .positiveText(R.string.confirm)
                .callback(new LogoutDialogCallback(this))
                .negativeText(R.string.cancel)
                .show();
    }
    final void openInstorePayment() {
        Intent intent = new Intent(getActivity(), InstorePaymentActivity.class);
        startActivity(intent);
    }
    final void openNotification() {
        Intent intent = new Intent(getActivity(), NotificationActivity.class);
        startActivity(intent);
    }
    final void openLoginSettings() {
        Intent intent = new Intent(getActivity(), LoginSettingActivity.class);
        startActivity(intent);
    }
    /**
     * Help and terms open the same HelpCenterActivity and differ only in the TYPE extra: "help"
     * here and "terms" in openTerms.
     */
    final void openHelp() {
        Intent intent = new Intent(getActivity(), HelpCenterActivity.class);
        intent.putExtra("TYPE", "help");
        startActivity(intent);
    }
    final void openTerms() {
        Intent intent = new Intent(getActivity(), HelpCenterActivity.class);
        intent.putExtra("TYPE", "terms");
        startActivity(intent);
    }
    /**
     * Queues a GET for the current member's profile on the application's Volley queue. Success
     * goes to updateProfile through ProfileResponseListener, and failure goes to
     * ProfileErrorListener. It is called once the views exist and again after a successful profile
     * edit.
     */
    private void requestProfile() {
        String url = ApiUrlBuilder.buildProfileUrl(BigPayApplication.getInstance().getMemberNo());

        JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.GET,
                url,
                new ProfileResponseListener(this),
                new ProfileErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(myReq);
    }
    /**
     * Only action_logout is handled here. The call still falls through to super, so the return
     * value is whatever the base class reports.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_logout) {
            showLogoutDialog();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Reloads the profile only for request code 4011 with RESULT_OK. A cancelled profile screen
     * leaves the shown data as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 4011) {
                requestProfile();
            }
        }
    }
}
