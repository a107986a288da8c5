package com.app.bombom.bigpay.api;

import android.net.Uri;

import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * ApiUrlBuilder - Provides factory methods for API URL and POST parameter construction.
 * Every endpoint is built from the server host, the API path and the script path
 * of the current environment.
 */
public final class ApiUrlBuilder {

    // ==================== Environment Configuration ====================

    private static final String ENV_DEV = "dev";
    private static final String ENV_DEMO = "demo";
    private static final String ENV_LIVE = "live";

    public static String getEnvironment() {
        return ENV_LIVE;
    }

    // ==================== API Path Configuration ====================

    private static final String PATH_IGATEWAY = "iGateway/";
    private static final String PATH_API = "API/";

    // ==================== Path Getters ====================
    
    /**
     * Gets the API root path based on current environment.
     * 
     * @return "iGateway/" for dev and unknown environments, "API/" for live/demo
     */
    private static final String getApiPath() {
        switch (getEnvironment()) {
            case ENV_DEV:
                return PATH_IGATEWAY;
            case ENV_LIVE:
            case ENV_DEMO:
                return PATH_API;
            default:
                return PATH_IGATEWAY;
        }
    }

    // ==================== Helper Methods ====================

    /**
     * Builds the profile URL for user profile image/data.
     * Format: [Path]action=profile&memberno=X&token=Y
     */
    public static String buildProfileUrl(String memberNo) {
        String token = TokenHelper.getProfileToken(memberNo);
        return getServerHost() + getApiPath() + getScriptPath() +
                "action=profile&memberno=" + memberNo + "&token=" + token;
    }

    /**
     * Gets the API root URL (without query parameters).
     * Useful when you need just the base endpoint.
     *
     * @return Full API root URL ([HOST][PATH]bigpayapi.php?)
     */
    public static String getApiRoot() {
        return getServerHost() + getApiPath() + getScriptPath();
    }

    /**
     * Builds the base URL for POST requests.
     * Returns the URL without query parameters for use with POST params.
     *
     * @return Base URL ([HOST][PATH]bigpayapi.php?)
     */
    public static String getBaseUrl() {
        return getServerHost() + getApiPath() + getScriptPath();
    }

    /**
     * Builds POST parameters for the login.
     * Format: action=bigpaylogin&email=E&login_pw=P&memberno=0&token=login&os=android&timezone=Z
     */
    public static HashMap buildLoginParams(String email, String loginPw) {
        HashMap params = new HashMap();
        params.put("action", "bigpaylogin");
        params.put("email", email);
        params.put("login_pw", loginPw);
        params.put("memberno", "0");
        params.put("token", "login");
        params.put("os", "android");
        params.put("timezone", Tools.getTimeZoneId());
        return params;
    }

    /**
     * Builds the QR code history URL.
     * Format: [Path]action=qrcodehistory&memberno=X&token=Y&type=T&option=O
     */
    public static String buildQrCodeHistoryUrl(String memberNo, String type, int option) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
                "action=qrcodehistory&memberno=" + memberNo + "&token=" + token +
                "&type=" + type + "&option=" + option;
    }

    /**
     * Builds the QR code key info URL.
     * Format: [Path]action=keyinfo&key=K&memberno=M&token=T&type=Y
     */
    public static String buildKeyInfoUrl(String type, String key, String memberNo) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
                "action=keyinfo&key=" + key + "&memberno=" + memberNo + "&token=" + token + "&type=" + type;
    }

    /**
     * Builds the transfer URL.
     * Format: [Path]action=transfer&memberno=X&to=Y&currency=C&amount=A&token=T
     */
    public static String buildTransferUrl(String memberNo, String toMember, String currency, double amount) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
                "action=transfer&memberno=" + memberNo + "&to=" + toMember +
                "&currency=" + currency + "&amount=" + amount + "&token=" + token;
    }

    /**
     * Builds the exchange rate URL.
     * Format: [Path]action=calcexchangerate&memberno=M&token=T&from=F&to=T&amount=A&type=Y
     */
    public static String buildExchangeRateUrl(String memberNo, String fromCurrency, String toCurrency, double amount, int type) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
                "action=calcexchangerate&memberno=" + memberNo + "&token=" + token +
                "&from=" + fromCurrency + "&to=" + toCurrency + "&amount=" + amount + "&type=" + type;
    }

    /**
     * Builds the transaction history URL.
     * Format: [Path]action=history&memberno=M&token=T&type=T&status=S&day=D
     */
    public static String buildHistoryUrl(String memberNo, String type, String status, int day) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
                "action=history&memberno=" + memberNo + "&token=" + token +
                "&type=" + type + "&status=" + status + "&day=" + day;
    }

    /**
     * Builds POST parameters for gensendqrcode (Send Money QR code).
     *
     * @param accessPw User's access password
     * @param memberNo Member number
     * @param currency Currency type
     * @param amount Transaction amount
     * @param remark Transaction remark
     * @return HashMap with POST parameters
     */
    public static HashMap buildGenSendQrCodeParams(String accessPw, String memberNo,
                                                    String currency, double amount, String remark) {
        HashMap params = new HashMap();
        params.put("action", "gensendqrcode");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("access_pw", accessPw);
        params.put("memberno", memberNo);
        params.put("currency", currency);
        params.put("amount", String.valueOf(amount));
        params.put("remark", remark);
        return params;
    }

    /**
     * Builds POST parameters for genrequestqrcode (Request Money QR code).
     *
     * @param accessPw User's access password
     * @param memberNo Member number
     * @param currency Currency type
     * @param amount Transaction amount
     * @param remark Transaction remark
     * @param qrcodeType QR code type
     * @return HashMap with POST parameters
     */
    public static HashMap buildGenRequestQrCodeParams(String accessPw, String memberNo,
                                                       String currency, double amount, String remark, int qrcodeType) {
        HashMap params = new HashMap();
        params.put("action", "genrequestqrcode");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("access_pw", accessPw);
        params.put("memberno", memberNo);
        params.put("currency", currency);
        params.put("amount", String.valueOf(amount));
        params.put("remark", remark);
        params.put("type", String.valueOf(qrcodeType));
        return params;
    }

    /**
     * Builds POST parameters for sendmoney transaction.
     *
     * @param accessPw User's access password
     * @param memberNo Member number
     * @param toMember Receiver's member number
     * @param currency Currency type
     * @param amount Transaction amount
     * @param remark Transaction remark
     * @return HashMap with POST parameters
     */
    public static HashMap buildSendMoneyParams(String accessPw, String memberNo,
                                                String toMember, String currency, double amount, String remark) {
        HashMap params = new HashMap();
        params.put("action", "sendmoney");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("access_pw", accessPw);
        params.put("memberno", memberNo);
        params.put("to", toMember);
        params.put("currency", currency);
        params.put("amount", String.valueOf(amount));
        params.put("remark", remark);
        return params;
    }

    /**
     * Builds POST parameters for user registration.
     * Format: action=register&email=E&password=P&cname=C&ename=E&nickname=N&mobile=M&country=C&access_pw=A&address1=A1&address2=A2&address3=A3&language=L
     *
     * @param email User email
     * @param password Login password
     * @param cname Name (cname field)
     * @param ename Name (ename field)
     * @param nickname Nickname
     * @param mobile Mobile number
     * @param country Country code
     * @param accessPw Access password
     * @param address1 Address line 1
     * @param address2 Address line 2
     * @param address3 Address line 3
     * @param language Language
     * @return HashMap with POST parameters
     */
    public static HashMap buildRegisterParams(String email, String password, String cname,
                                               String ename, String nickname, String mobile, String country,
                                               String accessPw, String address1, String address2, String address3,
                                               String language) {
        HashMap params = new HashMap();
        params.put("action", "register");
        params.put("token", "register");
        params.put("memberno", "0");
        params.put("email", email);
        params.put("password", password);
        params.put("cname", cname);
        params.put("ename", ename);
        params.put("nickname", nickname);
        params.put("mobile", mobile);
        params.put("country", country);
        params.put("access_pw", accessPw);
        params.put("address1", address1);
        params.put("address2", address2);
        params.put("address3", address3);
        params.put("language", language);
        return params;
    }

    /**
     * Builds POST parameters for password reset.
     * Format: action=reset_pw&memberno=0&token=reset_pw&email=E
     *
     * @param email User email
     * @return HashMap with POST parameters
     */
    public static HashMap buildResetPwParams(String email) {
        HashMap params = new HashMap();
        params.put("action", "reset_pw");
        params.put("memberno", "0");
        params.put("token", "reset_pw");
        params.put("email", email);
        return params;
    }

    /**
     * Builds the terms of service URL.
     * Format: [HOST][PATH]bigpay_terms.html
     *
     * @return Full URL to terms page
     */
    public static String buildTermsUrl() {
        return getServerHost() + getApiPath() + "bigpay_terms.html";
    }

    /**
     * Builds the profile image URL for a user.
     * Format: [HOST][PATH]bigpayapi.php?action=userimage&memberno=X&token=userimage
     *
     * @param memberNo Member number
     * @return Full URL to fetch user's profile image
     */
    public static String buildUserImageUrl(String memberNo) {
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=userimage&memberno=" + memberNo + "&token=userimage";
    }

    /**
     * Builds POST parameters for the Bombom login.
     * Format: action=bombomlogin&memberno=X&login_pw=Y&token=login&os=android
     *
     * @param memberNo Member number
     * @param loginPw Login password
     * @return HashMap with POST parameters
     */
    public static HashMap buildBombomLoginParams(String memberNo, String loginPw) {
        HashMap params = new HashMap();
        params.put("action", "bombomlogin");
        params.put("memberno", memberNo);
        params.put("login_pw", loginPw);
        params.put("token", "login");
        params.put("os", "android");
        return params;
    }

    /**
     * Builds POST parameters for acceptsendmoney (Accept send money QR payment).
     *
     * @param memberNo Member number
     * @param srKey Send/Request QR code key
     * @param accessPw Access password
     * @return HashMap with POST parameters
     */
    public static HashMap buildAcceptSendMoneyParams(String memberNo, String srKey, String accessPw) {
        HashMap params = new HashMap();
        params.put("action", "acceptsendmoney");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("memberno", memberNo);
        params.put("sr_key", srKey);
        params.put("access_pw", accessPw);
        return params;
    }

    /**
     * Builds POST parameters for add values (top-up).
     *
     * @param memberNo Member number
     * @param accessPw Access password
     * @param currency Currency code
     * @param amount Amount to top-up
     * @return HashMap with POST parameters
     */
    public static HashMap buildAddValuesParams(String memberNo, String accessPw, String currency, double amount) {
        HashMap params = new HashMap();
        params.put("action", "addvalues");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("memberno", memberNo);
        params.put("access_pw", accessPw);
        params.put("currency", currency);
        params.put("amount", String.valueOf(amount));
        return params;
    }

    /**
     * Builds POST parameters for requestmoney (Request money).
     *
     * @param accessPw Access password
     * @param memberNo Member number (requester)
     * @param toMember Member number who will pay
     * @param currency Currency code
     * @param amount Amount to request
     * @param remark Request remark
     * @return HashMap with POST parameters
     */
    public static HashMap buildRequestMoneyParams(String accessPw, String memberNo,
                                                   String toMember, String currency, double amount, String remark) {
        HashMap params = new HashMap();
        params.put("action", "requestmoney");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("access_pw", accessPw);
        params.put("memberno", memberNo);
        params.put("to", toMember);
        params.put("currency", currency);
        params.put("amount", String.valueOf(amount));
        params.put("remark", remark);
        return params;
    }

    /**
     * Builds the get user data URL.
     * Format: [HOST][PATH]bigpayapi.php?action=getuserdata&memberno=X&token=getuserdata
     *
     * @param memberNo Member number
     * @return Full URL to fetch user data
     */
    public static String buildGetUserDataUrl(String memberNo) {
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=getuserdata&memberno=" + memberNo + "&token=getuserdata";
    }

    /**
     * Builds POST parameters for updating user language.
     *
     * @param memberNo Member number
     * @param lang Language code
     * @return HashMap with POST parameters
     */
    public static HashMap buildUpdateUserLangParams(String memberNo, String lang) {
        HashMap params = new HashMap();
        params.put("action", "upduserlang");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("lang", lang);
        params.put("memberno", memberNo);
        return params;
    }

    /**
     * Builds POST parameters for sendmoney_qr_code (Send money by QR code).
     *
     * @param memberNo Member number
     * @param srKey Send/Request QR code key
     * @param accessPw Access password
     * @return HashMap with POST parameters
     */
    public static HashMap buildSendMoneyQrCodeParams(String memberNo, String srKey, String accessPw) {
        HashMap params = new HashMap();
        params.put("action", "sendmoney_qr_code");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("memberno", memberNo);
        params.put("sr_key", srKey);
        params.put("access_pw", accessPw);
        return params;
    }

    /**
     * Builds the app version check URL.
     * Format: action=appversion&memberno=0&token=appversion
     *
     * @return URL to check app version
     */
    public static String buildAppVersionUrl() {
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=appversion&memberno=0&token=appversion";
    }

    /**
     * Builds the wallet money URL for fetching wallet balances.
     * Format: action=walletmoney&memberno=X&token=Y
     *
     * @param memberNo Member number
     * @return Full URL to fetch wallet balances
     */
    public static String buildWalletMoneyUrl(String memberNo) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=walletmoney&memberno=" + memberNo + "&token=" + token;
    }

    /**
     * Builds POST parameters for acceptrequestmoney (Accept request money QR payment).
     *
     * @param memberNo Member number
     * @param srKey Send/Request QR code key
     * @param accessPw Access password
     * @return HashMap with POST parameters
     */
    public static HashMap buildAcceptRequestMoneyParams(String memberNo, String srKey, String accessPw) {
        HashMap params = new HashMap();
        params.put("action", "acceptrequestmoney");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("memberno", memberNo);
        params.put("sr_key", srKey);
        params.put("access_pw", accessPw);
        return params;
    }

    /**
     * Builds POST parameters for uploaduserimage (Upload profile image).
     * The "fileToUpload" entry carries the local image path.
     *
     * @param memberNo Member number
     * @param imagePath Local image path
     * @return List of name/value pairs for the multipart upload
     */
    public static List buildUploadUserImageParams(String memberNo, String imagePath) {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("action", "uploaduserimage"));
        params.add(new BasicNameValuePair("memberno", memberNo));
        params.add(new BasicNameValuePair("token", BigPayApplication.getInstance().getToken()));
        params.add(new BasicNameValuePair("fileToUpload", imagePath));
        return params;
    }

    /**
     * Builds the country code list URL.
     * Format: [HOST][PATH]bigpayapi.php?action=countrycode&memberno=0&token=country
     *
     * @return Full URL to fetch country codes
     */
    public static String buildCountryCodeUrl() {
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=countrycode&memberno=0&token=country";
    }

    /**
     * Builds the wp URL.
     * Format: action=wp&memberno=X&token=Y
     *
     * @param memberNo Member number
     * @return Full URL for the wp action
     */
    public static String buildWpUrl(String memberNo) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=wp&memberno=" + memberNo + "&token=" + token;
    }

    /**
     * Builds URL for fetching to-currency balances.
     * Format: action=tocurrencybalance&memberno=X&token=Y&mer_key=Z
     *
     * @param memberNo Member number
     * @param merKey Merchant key
     * @return Full URL to fetch to-currency balances
     */
    public static String buildToCurrencyBalanceUrl(String memberNo, String merKey) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=tocurrencybalance&memberno=" + memberNo + "&token=" + token +
               "&mer_key=" + merKey;
    }

    /**
     * Builds POST parameters for requestmoney_qr_code (Request money by QR code).
     *
     * @param memberNo Member number
     * @param srKey Request/Send QR code key
     * @param accessPw Access password
     * @return HashMap with POST parameters
     */
    public static HashMap buildRequestMoneyQrCodeParams(String memberNo, String srKey, String accessPw) {
        HashMap params = new HashMap();
        params.put("action", "requestmoney_qr_code");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("memberno", memberNo);
        params.put("sr_key", srKey);
        params.put("access_pw", accessPw);
        return params;
    }

    /**
     * Builds the base URL without query parameters.
     *
     * @return Current API URL ([HOST][PATH]bigpayapi.php?)
     */
    public static String getBasePath() {
        return getServerHost() + getApiPath() + getScriptPath();
    }

    /**
     * Builds the bank account URL for fetching user's bank accounts.
     * Format: action=bankacc&memberno=X&token=Y
     *
     * @param memberNo Member number
     * @return Full URL to fetch bank accounts
     */
    public static String buildBankAccUrl(String memberNo) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=bankacc&memberno=" + memberNo + "&token=" + token;
    }

    /**
     * Builds URL for fetching from-currency balances.
     * Format: action=fromcurrency&memberno=X&token=Y&mer_key=Z
     *
     * @param memberNo Member number
     * @param merKey Merchant key
     * @return Full URL to fetch from-currency balances
     */
    public static String buildFromCurrencyUrl(String memberNo, String merKey) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=fromcurrency&memberno=" + memberNo + "&token=" + token +
               "&mer_key=" + merKey;
    }

    /**
     * Builds POST parameters for rejectmoney (Reject money transaction).
     * Format: action=rejectmoney&memberno=X&sr_key=K&access_pw=P
     *
     * @param memberNo Member number
     * @param srKey Send/Request QR code key
     * @param accessPw Access password
     * @return HashMap with POST parameters
     */
    public static HashMap buildRejectMoneyParams(String memberNo, String srKey, String accessPw) {
        HashMap params = new HashMap();
        params.put("action", "rejectmoney");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("memberno", memberNo);
        params.put("sr_key", srKey);
        params.put("access_pw", accessPw);
        return params;
    }

    /**
     * Builds the card URL for fetching user's cards.
     * Format: action=card&memberno=X&token=Y
     *
     * @param memberNo Member number
     * @return Full URL to fetch cards
     */
    public static String buildCardUrl(String memberNo) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=card&memberno=" + memberNo + "&token=" + token;
    }

    /**
     * Builds the delete card URL.
     * Format: action=delcard&memberno=X&card_cnt=Y&token=Z
     *
     * @param memberNo Member number
     * @param cardCnt Card count/ID
     * @return Full URL to delete card
     */
    public static String buildDelCardUrl(String memberNo, String cardCnt) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=delcard&memberno=" + memberNo + "&card_cnt=" + cardCnt +
               "&token=" + token;
    }

    /**
     * Builds POST parameters for cancelmoney (Cancel money transaction).
     * Format: action=cancelmoney&memberno=X&sr_key=K&access_pw=P
     *
     * @param memberNo Member number
     * @param srKey Send/Request QR code key
     * @param accessPw Access password
     * @return HashMap with POST parameters
     */
    public static HashMap buildCancelMoneyParams(String memberNo, String srKey, String accessPw) {
        HashMap params = new HashMap();
        params.put("action", "cancelmoney");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("memberno", memberNo);
        params.put("sr_key", srKey);
        params.put("access_pw", accessPw);
        return params;
    }

    /**
     * Builds the AddValues gateway URL.
     * Format: [HOST][PATH]addValues.php
     *
     * @return Full URL to AddValues gateway
     */
    public static String buildAddValuesUrl() {
        return getServerHost() + getApiPath() + "addValues.php";
    }

    /**
     * Builds the bank code list URL.
     * Format: action=bankcode&memberno=X&token=Y
     *
     * @param memberNo Member number
     * @return Full URL to fetch bank code list
     */
    public static String buildBankCodeUrl(String memberNo) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=bankcode&memberno=" + memberNo + "&token=" + token;
    }

    /**
     * Builds the set bank account default URL.
     * Format: action=setbankaccdef&memberno=X&bank_cnt=Y&token=Z
     *
     * @param memberNo Member number
     * @param bankCnt Bank account count/ID
     * @return Full URL to set default bank account
     */
    public static String buildSetBankAccDefUrl(String memberNo, String bankCnt) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=setbankaccdef&memberno=" + memberNo + "&bank_cnt=" + bankCnt +
               "&token=" + token;
    }

    /**
     * Builds the notification type 2 URL.
     * Format: action=notification&memberno=X&token=Y&type=2&n1=A&n2=B
     *
     * @param memberNo Member number
     * @param receivedNotice "Y" or "N", notices on receiving money (n1)
     * @param confirmNotice "Y" or "N", notices on confirmations (n2)
     * @return Full URL to fetch notification data
     */
    public static String buildNotificationType2Url(String memberNo, String receivedNotice, String confirmNotice) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=notification&memberno=" + memberNo + "&token=" + token +
               "&type=2&n1=" + receivedNotice + "&n2=" + confirmNotice;
    }

    // Hardcoded host URLs for each environment
    private static final String HOST_DEV = "http://dev.example/";
    private static final String HOST_DEMO = "http://staging.example/";
    private static final String HOST_LIVE = "https://prod.example/";

    /**
     * Gets the server host based on current environment.
     *
     * @return The appropriate host URL for the current environment
     */
    private static String getServerHost() {
        switch (getEnvironment()) {
            case ENV_DEV:
                return HOST_DEV;
            case ENV_DEMO:
                return HOST_DEMO;
            case ENV_LIVE:
                return System.getProperty("bigpay.host", HOST_LIVE);
            default:
                return HOST_DEV;
        }
    }

    /**
     * Builds the bank type list URL.
     * Format: action=banktype&memberno=X&token=Y
     *
     * @param memberNo Member number
     * @return Full URL to fetch bank type list
     */
    public static String buildBankTypeUrl(String memberNo) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=banktype&memberno=" + memberNo + "&token=" + token;
    }

    /**
     * Builds the set card default URL.
     * Format: action=setcarddef&memberno=X&card_cnt=Y&token=Z
     *
     * @param memberNo Member number
     * @param cardCnt Card count/ID
     * @return Full URL to set default card
     */
    public static String buildSetCardDefUrl(String memberNo, String cardCnt) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
               "action=setcarddef&memberno=" + memberNo + "&card_cnt=" + cardCnt +
               "&token=" + token;
    }

    /**
     * Builds POST parameters for validate_phone.
     * Format: action=validate_phone&memberno=X&country_code=Y&phone=Z&token=T
     *
     * @param memberNo Member number
     * @param countryCode Country code
     * @param phone Phone number to validate
     * @return HashMap with POST parameters
     */
    public static HashMap buildValidatePhoneParams(String memberNo, String countryCode, String phone) {
        HashMap params = new HashMap();
        params.put("action", "validate_phone");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("memberno", memberNo);
        params.put("country_code", countryCode);
        params.put("phone", phone);
        return params;
    }

    /**
     * Gets the current script path based on environment.
     * 
     * @return "bigpayapi.php?" for all environments.
     */
    private static final String getScriptPath() {
        return "bigpayapi.php?";
    }

    /**
     * Builds the key info link URL.
     * Format: [Path]action=keyinfo&link=L&memberno=M&token=T
     */
    public static String buildKeyInfoLinkUrl(String link, String memberNo) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
                "action=keyinfo&link=" + Uri.encode(link) + "&memberno=" + memberNo + "&token=" + token;
    }

    /**
     * Builds the multi QR code detail URL.
     * Format: [Path]action=multiqrcodedetail&sr_key=S&memberno=M&token=T
     */
    public static String buildMultiQrCodeDetailUrl(String srKey, String memberNo) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
                "action=multiqrcodedetail&sr_key=" + srKey + "&memberno=" + memberNo + "&token=" + token;
    }

    /**
     * Builds POST parameters for validate_email.
     * Format: action=validate_email&memberno=X&email=Y&token=Z
     */
    public static HashMap buildValidateEmailParams(String memberNo, String email) {
        HashMap params = new HashMap();
        params.put("action", "validate_email");
        params.put("token", BigPayApplication.getInstance().getToken());
        params.put("memberno", memberNo);
        params.put("email", email);
        return params;
    }

    /**
     * Builds the check_field URL for field validation.
     * Format: action=check_field&memberno=0&token=check_field&type=TY&value=V&country_id=C
     */
    public static String buildCheckFieldUrl(String type, String value, String countryId) {
        return getServerHost() + getApiPath() + getScriptPath() +
                "action=check_field&memberno=0&token=check_field&type=" + type + "&value=" + Uri.encode(value) + "&country_id=" + countryId;
    }

    /**
     * Builds the notification type 1 URL.
     * Format: action=notification&memberno=X&token=Y&type=1
     */
    public static String buildNotificationType1Url(String memberNo) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
                "action=notification&memberno=" + memberNo + "&token=" + token + "&type=1";
    }

    /**
     * Builds the del bank account URL.
     * Format: action=delbankacc&memberno=X&bank_cnt=Y&token=Z
     */
    public static String buildDelBankAccUrl(String memberNo, String bankCnt) {
        String token = BigPayApplication.getInstance().getToken();
        return getServerHost() + getApiPath() + getScriptPath() +
                "action=delbankacc&memberno=" + memberNo + "&bank_cnt=" + bankCnt + "&token=" + token;
    }

}
