/*
 * Sends login or account-refresh requests through a shared Volley queue, then turns the JSON reply
 * into stored session data and one callback to a ResponseListener. Callers get the singleton from
 * getInstance and call sendRequest. sendRequest records the listener, mobile, pin and login/logout
 * action in fields. Volley calls back on onResponse or onErrorResponse, and those read the same
 * fields to decide what to store through SessionManager and what to report. Every outcome,
 * including parse failures and HTTP errors, reaches the listener as a status code and message
 * pair. Failures are also recorded in Crashlytics, tagged with the last request's endpoint and
 * parameter keys.
 */
package app.auth;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.AppStrings;
import data.AppData;
import app.listener.ResponseListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.network.ApiRequest;
import app.network.NetworkQueue;
import session.SessionManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import model.OutstandingAmounts;

/**
 * The same object is passed to ApiRequest as both its success and its error listener, so every
 * reply for a request sent here comes back through onResponse or onErrorResponse.
 */
public class AccountSessionClient implements Response.Listener, Response.ErrorListener {
    public static final String TAG = "AccountSessionClient";
    public Context context;
    /**
     * Starts as "blank" so a crash report is still labelled before any request has been sent.
     * sendRequest overwrites it with the endpoint plus parameter names only, never their values,
     * and both failure paths put it into the Crashlytics message.
     */
    public String lastRequest = "blank";
    /**
     * Taken from NetworkQueue in the constructor, so all requests from this client share that
     * queue.
     */
    public RequestQueue requestQueue;
    /**
     * One field shared by all requests: each sendRequest replaces it, so a reply arriving after a
     * later sendRequest is reported to the newer listener.
     */
    public ResponseListener listener;
    /**
     * Copied into the saved session on a SUCCESS reply. sendRequest sets it to "login" when
     * loggingIn is true and to "logout" otherwise.
     */
    public String action = "logout";
    public boolean loggingIn = false;
    /**
     * Held from the last sendRequest until the reply arrives, because saveUserDetails stores them
     * alongside the server's fields.
     */
    public String mobile, pin;
    /**
     * Rebuilt as an empty list at the start of every handleResponse, so notices from an earlier
     * reply never carry over.
     */
    public List notices;
    /**
     * Static and assigned only inside getInstance. The constructor does not set it, so building an
     * instance directly and calling sendRequest before any getInstance call would give ApiRequest
     * and handleResponse a null store.
     */
    public static SessionManager sessionStore;

    /**
     * Keeps the given context for later saveUserDetails calls.
     */
    public AccountSessionClient(Context context) {
        this.context = context;
        requestQueue = NetworkQueue.getInstance(context).getRequestQueue();
    }

    public static AccountSessionClient instance;

    /**
     * Lazy singleton: only the first call builds the client and its SessionManager, using that
     * call's context. Later calls ignore their argument and return the same instance.
     */
    public static AccountSessionClient getInstance(Context context) {
        if (instance == null) {
            instance = new AccountSessionClient(context);
            sessionStore = new SessionManager(context);
        }
        return instance;
    }


    /**
     * Volley delivers the parsed body here. The cast relies on ApiRequest producing a String body.
     */
    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    /**
     * Turns a Volley failure into an "ERROR" result with a user-facing message. It then always
     * records the failure in Crashlytics, even when notifying the listener itself threw.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            // Volley leaves networkResponse null when no HTTP reply arrived, for example on a
            // timeout or connection failure. Such errors fall to the else branch with the generic
            // internal-server-error message.
            if (networkResponse != null && networkResponse.data != null) {

                // Only 404, 500, 503 and 504 get their own text. Any other status, such as 401 or
                // 502, is reported with the internal-server-error message.
                switch (networkResponse.statusCode) {
                    case 404:
                        listener.onResult("ERROR", AppStrings.notFoundMessage);
                        break;
                    case 500:
                        listener.onResult("ERROR", AppStrings.genericErrorMessage);
                        break;
                    case 503:
                        listener.onResult("ERROR", AppStrings.maintenanceMessage);
                        break;
                    case 504:
                        listener.onResult("ERROR", AppStrings.gatewayTimeoutMessage);
                        break;
                    default:
                        listener.onResult("ERROR", AppStrings.internalServerErrorMessage);
                        break;
                }
                if (AppStrings.debugFlag) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                // No HTTP status is available here, so the listener gets the internal-server-error
                // text.
                listener.onResult("ERROR", AppStrings.internalServerErrorMessage);
            }
        } catch (Exception e) {
            // If a listener callback above throws, the listener is called a second time with the
            // generic message.
            e.printStackTrace();
            listener.onResult("ERROR", AppStrings.internalServerErrorMessage);
        }

        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    /**
     * Parses one server reply and reports exactly one result to the listener. Empty-looking bodies
     * become "ELSE". Any JSON problem, including a missing required key, goes to the catch block
     * as "ERROR". A "SUCCESS" or "LOGINOTP" reply stores the user's profile, feature switches and
     * notices before the listener is called.
     */
    public void handleResponse(String response) {
        try {
            notices = new ArrayList();
            // These three literal bodies mean the server sent nothing usable, so they are reported
            // as "ELSE" without parsing. A null response is not matched here: equals throws, and
            // the catch block reports it as "ERROR".
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE","Server not Responding!");
            } else {
                // A body that is not a JSON object, such as a bare array with items, throws here
                // and ends as "ERROR".
                JSONObject obj = new JSONObject(response);

                // getString throws JSONException when a key is absent. Every key read without a
                // has() check is therefore mandatory, and missing one turns the whole reply into
                // the generic "ERROR" result.
                String statuscode = obj.getString("statuscode");
                String status = obj.getString("status");

                // Both "SUCCESS" and "LOGINOTP" carry the same profile payload. They differ in
                // which otpstatus value leads to saving, in the action and token stored, and in
                // whether apiToken must be present.
                if (statuscode.equals("SUCCESS")) {
                    // All these values stay as strings, exactly as getString returns them. Flags
                    // such as showad are stored as text, and a JSON number like 12.5 arrives as
                    // "12.5".
                    String balance = obj.getString("balance");
                    String dmrBalance = obj.getString("dmrbalance");
                    String lastlogin = obj.getString("lastlogin");
                    String lastactivity = obj.getString("lastactivity");
                    String email = obj.getString("email");
                    String showad = obj.getString("showad");
                    String addunitid = obj.getString("addunitid");
                    String enablemobile = obj.getString("enablemobile");
                    String enabledth = obj.getString("enabledth");
                    String enabledatacard = obj.getString("enabledatacard");
                    String enablepostpaid = obj.getString("enablepostpaid");
                    String enableelectricity = obj.getString("enableelectricity");
                    String enablegas = obj.getString("enablegas");
                    String enableinsurance = obj.getString("enableinsurance");
                    String enablemoneytransferimps = obj.getString("enablemoneytransferimps");
                    String enableDthConnection = obj.getString("enabledthconnection");
                    String enableBusBooking = obj.getString("enablebusbooking");
                    String enableLandline = obj.getString("enablelandline");
                    String enableWaterBill = obj.getString("enablewaterbill");
                    String enablePanCardApplication = obj.getString("enablepancardapplication");
                    String enableJioPhoneBooking = obj.getString("enablejiophonebooking");
                    String firstname = obj.getString("firstname");
                    String lastname = obj.getString("lastname");
                    String outletname = obj.getString("outletname");
                    String dob = obj.getString("dob");
                    String role = obj.getString("role");
                    String allowAddBalance = obj.getString("allowaddbalance");
                    String allowReverseBalance = obj.getString("allowreversebalance");
                    String allowRequestPayment = obj.getString("allowrequestpayment");
                    String allowUpdatePaymentRequests = obj.getString("allowupdatepaymentrequests");
                    String otpStatus = obj.getString("otpstatus");
                    // apiToken is required only on the SUCCESS path. The LOGINOTP branch never
                    // reads it and stores a fixed token instead.
                    String apiToken = obj.getString("apiToken");
                    String showbackground = obj.getString("showbackground");
                    String backgroundimagepath = obj.getString("backgroundimagepath");
                    String enableclareimps = obj.getString("enableclareimps");
                    String separatedmrbalance = obj.getString("separatedmrbalance");
                    String iconPath = obj.getString("iconpath");
                    String showCustomerMobileInElectricity = obj.getString("showcustomermobileinelectricity");
                    String enableMembers = obj.getString("enablemembers");
                    String aadhaarNumber = obj.getString("aadhaarnumber");
                    String panCard = obj.getString("pancard");
                    String gstin = obj.getString("gstin");
                    String isAadharVerified = obj.getString("isaadharverified");
                    String isPanCardVerified = obj.getString("ispancardverified");
                    String isGstinVerified = obj.getString("isgstinverified");
                    String aadhaarFilePath = obj.getString("aadhaarfilepath");
                    String panCardFilePath = obj.getString("pancardfilepath");
                    String validateAadharAndPan = obj.getString("validateaadharandpan");
                    String totalSuccess = obj.getString("totalsuccess");
                    String totalFailed = obj.getString("totalfailed");
                    String totalPending = obj.getString("totalpending");
                    String totalRefund = obj.getString("totalrefund");
                    String downlineMasterDistPackage = obj.getString("downlinemasterdistpackage");
                    String downlineDistributorPackage = obj.getString("downlinedistributorpackage");
                    String downlineRetailerPackage = obj.getString("downlineretailerpackage");
                    String enableTranservedMr = obj.getString("enabletranservedmr");
                    String enableEkoImps = obj.getString("enableekoimps");
                    String allowCreateVendor = obj.getString("allowcreatevendor");
                    String allowCreateDealer = obj.getString("allowcreatedealer");
                    String allowCreateMDealer = obj.getString("allowcreatemdealer");
                    String allowCreateSDealer = obj.getString("allowcreatesdealer");
                    String saleTarget = obj.getString("saletarget");
                    String totalSales = obj.getString("totalsales");
                    String remainingTarget = obj.getString("remainingtarget");
                    String enableCredit = obj.getString("enablecredit");
                    String enableInstantPayDmr = obj.getString("enableinstantpaydmr");
                    String utiUsername = obj.getString("utiusername");
                    String utiPassword = obj.getString("utipassword");
                    String panCardBookingOpcode = obj.getString("pancardbookingopcode");
                    String panCardBookingAmount = obj.getString("pancardbookingamount");
                    String jioPhoneBookingOpcode = obj.getString("jiophonebookingopcode");
                    String jioPhoneBookingAmount = obj.getString("jiophonebookingamount");
                    String enableUpiNative = obj.getString("enableupinative");
                    String pgMinAmt = obj.getString("pgminamt");
                    String pgMaxAmt = obj.getString("pgmaxamt");
                    String enableAeps = obj.getString("enableaeps");

                    // This is the only optional top-level key. When it is absent, an empty string
                    // is saved. The save happens before otpstatus is checked, so it is stored even
                    // when the rest of the profile is not.
                    String upinativeapi = obj.has("upinativeapi") ? obj.getString("upinativeapi") : "";
                    sessionStore.saveUpiNativeApi(upinativeapi);

                    String enablekyc = obj.getString("enablekyc");
                    String kycStatus = obj.getString("kycstatus");
                    String kycRemark = obj.getString("kycremark");

                    // The defaults stay empty unless a kyc object is present, so saveUserDetails
                    // always receives non-null strings.
                    String kycAadhaarNumber = "";
                    String kycPanCard = "";
                    String kycAadhaarFilePathFront = "";
                    String kycAadhaarFilePathBack = "";
                    String kycPanCardFilePath = "";
                    String kycProfilePicture = "";
                    String kycShopPicture = "";
                    // getString on a JSON null returns the text "null", so this guard skips both a
                    // missing key and an explicit null. Any other value must be an object, or
                    // getJSONObject throws and the reply becomes "ERROR".
                    if (obj.has("kyc") && !obj.getString("kyc").equals("null")) {
                        JSONObject kycObj = obj.getJSONObject("kyc");
                        kycAadhaarNumber = kycObj.getString("aadhaarnumber");
                        kycPanCard = kycObj.getString("pancard");
                        kycAadhaarFilePathFront = kycObj.getString("aadhaarfilepathfront");
                        kycAadhaarFilePathBack = kycObj.getString("aadhaarfilepathback");
                        kycPanCardFilePath = kycObj.getString("pancardfilepath");
                        kycProfilePicture = kycObj.getString("profilepicturepath");
                        kycShopPicture = kycObj.getString("shoppicturepath");
                    }

                    // notices is required and must be an array. An empty array leaves the list
                    // empty and is still saved.
                    JSONArray jsonArray = obj.getJSONArray("notices");
                    for(int x = 0; x < jsonArray.length(); x++){
                        JSONObject entry = jsonArray.getJSONObject(x);
                        // Each notice entry is copied into an OutstandingAmounts holder with its
                        // message and type. Both fields are required in every entry.
                        OutstandingAmounts notice = new OutstandingAmounts();
                        notice.setMessage(entry.getString("message"));
                        notice.setType(entry.getString("type"));
                        notices.add(notice);
                    }

                    // These defaults apply when lastrecharge is JSON null: empty provider, number
                    // and status, amount "0.0", timestamp "null". The key itself must still exist,
                    // because getString throws when it is absent.
                    String providername = "";
                    String msisdn = "";
                    String amount = "0.0";
                    String lastrechargetimestamp = "null";
                    String lastrechargestatus = "";
                    // Compared as text, because getString turns a JSON null into "null". A
                    // non-null value must be an object whose five fields are all present.
                    if (!obj.getString("lastrecharge").equals("null")) {
                        JSONObject lastrecharge = obj.getJSONObject("lastrecharge");
                        providername = lastrecharge.getString("providername");
                        msisdn = lastrecharge.getString("mn");
                        amount = lastrecharge.getString("amt");
                        lastrechargetimestamp = lastrecharge.getString("timestamp");
                        lastrechargestatus = lastrecharge.getString("status");
                    }

                    // Only an otpstatus of exactly "false" leads to saving and the listener
                    // callback on this path.
                    if (otpStatus.equals("false")) {
                        // Arguments are positional and all strings, so their order must match
                        // saveUserDetails exactly. Here the stored action comes from the field set
                        // by sendRequest, and the token is the server's apiToken.
                        sessionStore.saveUserDetails(context, action, mobile, pin, balance, lastlogin, lastactivity, email, showad, addunitid, apiToken, "hi", firstname, lastname, outletname, enablemobile, enablepostpaid, enabledth, enabledatacard, enableelectricity, enablegas, enableinsurance, enablemoneytransferimps, enableDthConnection, enableBusBooking, dob, role, providername, msisdn, amount, lastrechargetimestamp, lastrechargestatus, allowAddBalance, allowReverseBalance, allowRequestPayment, allowUpdatePaymentRequests, showbackground, backgroundimagepath, enableclareimps, separatedmrbalance, dmrBalance, iconPath, showCustomerMobileInElectricity, enableMembers, aadhaarNumber, panCard, gstin, isAadharVerified, isPanCardVerified, isGstinVerified, aadhaarFilePath, panCardFilePath, validateAadharAndPan, "", totalSuccess, totalFailed, totalPending, totalRefund, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, enableTranservedMr, enableEkoImps, allowCreateVendor, allowCreateDealer, allowCreateMDealer, allowCreateSDealer, saleTarget, totalSales, remainingTarget, enableCredit, enableInstantPayDmr, kycAadhaarNumber, kycPanCard, kycAadhaarFilePathFront, kycAadhaarFilePathBack, kycPanCardFilePath, kycProfilePicture, kycShopPicture, enablekyc, kycStatus, kycRemark, enableLandline, enableWaterBill, enablePanCardApplication, enableJioPhoneBooking, utiUsername, utiPassword, panCardBookingOpcode, panCardBookingAmount, jioPhoneBookingOpcode, jioPhoneBookingAmount, pgMinAmt, pgMaxAmt, enableUpiNative,enableAeps);
                        // The list is published to the static AppData holder as well as persisted,
                        // so other code can read the current notices without reloading them.
                        AppData.notices = notices;
                        sessionStore.saveNotices(AppData.notices);
                        sessionStore.saveNotices(notices);
                        // The server's own statuscode and status text are passed straight through
                        // to the caller.
                        listener.onResult(statuscode, status);
                    }
                } else if (statuscode.equals("LOGINOTP")) {
                    // This branch reads the same keys as SUCCESS except apiToken, so each one is
                    // just as mandatory.
                    String balance = obj.getString("balance");
                    String dmrBalance = obj.getString("dmrbalance");
                    String lastlogin = obj.getString("lastlogin");
                    String lastactivity = obj.getString("lastactivity");
                    String email = obj.getString("email");
                    String showad = obj.getString("showad");
                    String addunitid = obj.getString("addunitid");
                    String enablemobile = obj.getString("enablemobile");
                    String enabledth = obj.getString("enabledth");
                    String enabledatacard = obj.getString("enabledatacard");
                    String enablepostpaid = obj.getString("enablepostpaid");
                    String enableelectricity = obj.getString("enableelectricity");
                    String enablegas = obj.getString("enablegas");
                    String enableinsurance = obj.getString("enableinsurance");
                    String enablemoneytransferimps = obj.getString("enablemoneytransferimps");
                    String enableDthConnection = obj.getString("enabledthconnection");
                    String enableBusBooking = obj.getString("enablebusbooking");
                    String enableLandline = obj.getString("enablelandline");
                    String enableWaterBill = obj.getString("enablewaterbill");
                    String enablePanCardApplication = obj.getString("enablepancardapplication");
                    String enableJioPhoneBooking = obj.getString("enablejiophonebooking");
                    String firstname = obj.getString("firstname");
                    String lastname = obj.getString("lastname");
                    String outletname = obj.getString("outletname");
                    String dob = obj.getString("dob");
                    String role = obj.getString("role");
                    String allowAddBalance = obj.getString("allowaddbalance");
                    String allowReverseBalance = obj.getString("allowreversebalance");
                    String allowRequestPayment = obj.getString("allowrequestpayment");
                    String allowUpdatePaymentRequests = obj.getString("allowupdatepaymentrequests");
                    String otpStatus = obj.getString("otpstatus");
                    String showbackground = obj.getString("showbackground");
                    String backgroundimagepath = obj.getString("backgroundimagepath");
                    String enableclareimps = obj.getString("enableclareimps");
                    String separatedmrbalance = obj.getString("separatedmrbalance");
                    String iconPath = obj.getString("iconpath");
                    String showCustomerMobileInElectricity = obj.getString("showcustomermobileinelectricity");
                    String enableMembers = obj.getString("enablemembers");
                    String aadhaarNumber = obj.getString("aadhaarnumber");
                    String panCard = obj.getString("pancard");
                    String gstin = obj.getString("gstin");
                    String isAadharVerified = obj.getString("isaadharverified");
                    String isPanCardVerified = obj.getString("ispancardverified");
                    String isGstinVerified = obj.getString("isgstinverified");
                    String aadhaarFilePath = obj.getString("aadhaarfilepath");
                    String panCardFilePath = obj.getString("pancardfilepath");
                    String validateAadharAndPan = obj.getString("validateaadharandpan");
                    String totalSuccess = obj.getString("totalsuccess");
                    String totalFailed = obj.getString("totalfailed");
                    String totalPending = obj.getString("totalpending");
                    String totalRefund = obj.getString("totalrefund");
                    String downlineMasterDistPackage = obj.getString("downlinemasterdistpackage");
                    String downlineDistributorPackage = obj.getString("downlinedistributorpackage");
                    String downlineRetailerPackage = obj.getString("downlineretailerpackage");
                    String enableTranservedMr = obj.getString("enabletranservedmr");
                    String enableEkoImps = obj.getString("enableekoimps");
                    String allowCreateVendor = obj.getString("allowcreatevendor");
                    String allowCreateDealer = obj.getString("allowcreatedealer");
                    String allowCreateMDealer = obj.getString("allowcreatemdealer");
                    String allowCreateSDealer = obj.getString("allowcreatesdealer");
                    String saleTarget = obj.getString("saletarget");
                    String totalSales = obj.getString("totalsales");
                    String remainingTarget = obj.getString("remainingtarget");
                    String enableCredit = obj.getString("enablecredit");
                    String enableInstantPayDmr = obj.getString("enableinstantpaydmr");
                    String utiUsername = obj.getString("utiusername");
                    String utiPassword = obj.getString("utipassword");
                    String panCardBookingOpcode = obj.getString("pancardbookingopcode");
                    String panCardBookingAmount = obj.getString("pancardbookingamount");
                    String jioPhoneBookingOpcode = obj.getString("jiophonebookingopcode");
                    String jioPhoneBookingAmount = obj.getString("jiophonebookingamount");
                    String enableUpiNative = obj.getString("enableupinative");
                    String pgMinAmt = obj.getString("pgminamt");
                    String pgMaxAmt = obj.getString("pgmaxamt");
                    String enableAeps = obj.getString("enableaeps");

                    String upinativeapi = obj.has("upinativeapi") ? obj.getString("upinativeapi") : "";
                    sessionStore.saveUpiNativeApi(upinativeapi);

                    String enablekyc = obj.getString("enablekyc");
                    String kycStatus = obj.getString("kycstatus");
                    String kycRemark = obj.getString("kycremark");

                    String kycAadhaarNumber = "";
                    String kycPanCard = "";
                    String kycAadhaarFilePathFront = "";
                    String kycAadhaarFilePathBack = "";
                    String kycPanCardFilePath = "";
                    String kycProfilePicture = "";
                    String kycShopPicture = "";
                    if (obj.has("kyc") && !obj.getString("kyc").equals("null")) {
                        JSONObject kycObj = obj.getJSONObject("kyc");
                        kycAadhaarNumber = kycObj.getString("aadhaarnumber");
                        kycPanCard = kycObj.getString("pancard");
                        kycAadhaarFilePathFront = kycObj.getString("aadhaarfilepathfront");
                        kycAadhaarFilePathBack = kycObj.getString("aadhaarfilepathback");
                        kycPanCardFilePath = kycObj.getString("pancardfilepath");
                        kycProfilePicture = kycObj.getString("profilepicturepath");
                        kycShopPicture = kycObj.getString("shoppicturepath");
                    }

                    JSONArray jsonArray = obj.getJSONArray("notices");
                    for(int x = 0; x < jsonArray.length(); x++){
                        JSONObject entry = jsonArray.getJSONObject(x);
                        OutstandingAmounts notice = new OutstandingAmounts();
                        notice.setMessage(entry.getString("message"));
                        notice.setType(entry.getString("type"));
                        notices.add(notice);
                    }

                    String providername = "";
                    String msisdn = "";
                    String amount = "0.0";
                    String lastrechargetimestamp = "null";
                    String lastrechargestatus = "";
                    if (!obj.getString("lastrecharge").equals("null")) {
                        JSONObject lastrecharge = obj.getJSONObject("lastrecharge");
                        providername = lastrecharge.getString("providername");
                        msisdn = lastrecharge.getString("mn");
                        amount = lastrecharge.getString("amt");
                        lastrechargetimestamp = lastrecharge.getString("timestamp");
                        lastrechargestatus = lastrecharge.getString("status");
                    }

                    // Only an otpstatus of exactly "true" leads to saving and the callback here,
                    // the reverse of the SUCCESS check.
                    if (otpStatus.equals("true")) {
                        // OTP still pending: stored as logged out with a placeholder token
                        sessionStore.saveUserDetails(context, "logout", mobile, pin, balance, lastlogin, lastactivity, email, showad, addunitid, "00", "hi", firstname, lastname, outletname, enablemobile, enablepostpaid, enabledth, enabledatacard, enableelectricity, enablegas, enableinsurance, enablemoneytransferimps, enableDthConnection, enableBusBooking, dob, role, providername, msisdn, amount, lastrechargetimestamp, lastrechargestatus, allowAddBalance, allowReverseBalance, allowRequestPayment, allowUpdatePaymentRequests, showbackground, backgroundimagepath, enableclareimps, separatedmrbalance, dmrBalance, iconPath, showCustomerMobileInElectricity, enableMembers, aadhaarNumber, panCard, gstin, isAadharVerified, isPanCardVerified, isGstinVerified, aadhaarFilePath, panCardFilePath, validateAadharAndPan, "", totalSuccess, totalFailed, totalPending, totalRefund, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, enableTranservedMr, enableEkoImps, allowCreateVendor, allowCreateDealer, allowCreateMDealer, allowCreateSDealer, saleTarget, totalSales, remainingTarget, enableCredit, enableInstantPayDmr, kycAadhaarNumber, kycPanCard, kycAadhaarFilePathFront, kycAadhaarFilePathBack, kycPanCardFilePath, kycProfilePicture, kycShopPicture, enablekyc, kycStatus, kycRemark, enableLandline, enableWaterBill, enablePanCardApplication, enableJioPhoneBooking, utiUsername, utiPassword, panCardBookingOpcode, panCardBookingAmount, jioPhoneBookingOpcode, jioPhoneBookingAmount, pgMinAmt, pgMaxAmt, enableUpiNative,enableAeps);
                        // The notices are published to AppData and persisted once before the
                        // caller is told that OTP entry is needed.
                        AppData.notices = notices;
                        sessionStore.saveNotices(AppData.notices);
                        listener.onResult(statuscode, status);
                    }
                } else if(statuscode.equals("FAILED")){
                    listener.onResult(statuscode, status);
                }else{
                    // Any other statuscode is reported as "ERROR", still carrying the server's
                    // status text.
                    listener.onResult("ERROR", status);
                }
            }
        } catch (Exception e) {
            // Parse failures give a fixed message. Crashlytics gets only the exception class name
            // with lastRequest, so reply contents are not sent in the report.
            listener.onResult("ERROR","Something wrong happening!!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + e.getClass().getName()));
            if (AppStrings.debugFlag) Log.e(TAG, e.toString());
        }
        // Runs after every outcome, including the exception path, but only when the debug flag is
        // on.
        if (AppStrings.debugFlag) Log.e(TAG, "Response  :: " + response);
    }

    /**
     * Records the per-request context in fields before queueing, because the reply is handled
     * later on the shared instance. mobileNumber and pinCode are only held here so they can be
     * saved if the login succeeds.
     */
    public void sendRequest(ResponseListener listener, String mobileNumber, String pinCode, boolean loggingIn, String webservice, Map<String, String> params) {
        // The version entry is put into the caller's own map, so it is sent with every request and
        // stays in that map after the call.
        params.put(AppStrings.versionKey, AppStrings.versionNumber);
        lastRequest = params.keySet().toString();
        this.listener = listener;
        this.mobile = mobileNumber;
        this.pin = pinCode;
        this.loggingIn = loggingIn;
        if (loggingIn) {
            action = "login";
        } else {
            action = "logout";
        }
        // ApiRequest receives the session store together with this client as both callbacks.
        Request apiRequest = new ApiRequest(sessionStore,webservice, params, this, this);

        if (AppStrings.debugFlag)
            Log.e(TAG, webservice + params.toString());
        // Replaces the keys-only value set above with the endpoint plus parameter names, which is
        // what the failure handlers report.
        lastRequest = webservice + params.keySet().toString();
        // The per-attempt timeout is 300000 ms, which is five minutes. Volley's default retry
        // count and backoff multiplier apply on top of it.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(apiRequest);
    }
}
