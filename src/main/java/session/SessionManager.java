/*
 * Wraps two private preference files. "session" holds the signed-in user's fields and tokens, and
 * "settings" holds only an optional base URL. All instances share the static appContext, so the
 * Context constructor must run before any method that reads preferences, or that method throws on
 * the null context. Callers join the path and key constants into request URLs and parameter maps.
 * Feature flags come back as the strings stored at sign-in, defaulting to "false", so callers
 * compare text.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calvorio.R;

import java.util.List;

import app.common.ConnectivityChecker;
import model.OutstandingAmounts;

/** The signed-in user's details, the base URL setting, the server's paths and request keys, the network check and the window style. */
public class SessionManager {

    /**
     * API_PATH ends in a slash, so base URL plus API_PATH plus a path gives, for example, base +
     * "api/credit"; the base URL must itself end in a slash.
     */
    public static final String API_PATH = "api/";
    public static final String P_LOGIN = "login", P_OTP = "otp", P_DASHBOARD = "dashboard", P_HOME = "home", P_OFFERS = "offers";
    public static final String P_PACKAGES = "packages", P_ADD_USER = "adduser", P_USERS = "users", P_FORGOT = "forgot";
    public static final String P_PAYMENT_MODES = "paymentmodes", P_CREDIT = "credit", P_DEBIT = "debit";
    public static final String P_REQUESTS = "requests", P_ACCEPT = "accept", P_REQUEST_STATUS = "requeststatus";
    public static final String P_ACCOUNT_FILLS = "accountfills", P_DOWN = "down";
    public static final String P_OUTSTANDING = "outstanding", P_OUT_DETAILS = "outdetails", P_DOWNLINE_OUT = "downlineoutstanding", P_COLLECT = "collect";

    /**
     * Parameter names sent with requests; the values come from the getters further down.
     */
    public static final String K_TOKEN = "token", K_USER_ID = "userid", K_USERNAME = "username", K_PASSWORD = "password";
    public static final String K_CLIENT = "client", K_DEVICE = "deviceid", K_TYPE = "type", K_USER_TYPE = "usertype";
    public static final String K_MEMBER_ID = "memberid", K_PARENT_ID = "parentid", K_FROM_DATE = "fromdate", K_TO_DATE = "todate";
    public static final String K_OFFSET = "offset", K_LIMIT = "limit", K_ACCOUNT_ID = "accountid", K_ACCOUNT_TYPE = "accounttype";
    public static final String K_AMOUNT = "amount", K_RECEIVED_AMOUNT = "receivedamount", K_DENOMINATIONS = "denominations";
    public static final String K_PAYMENT_MODE_ID = "paymentmodeid", K_REMARKS = "remarks", K_BALANCE_TYPE = "balancetype", K_CHARGES = "charges";
    public static final String K_ID = "id", K_ACTION = "action", K_REQUEST_ID = "requestid", K_STATUS = "status", K_TRAN_ID = "tranid";
    public static final String K_PACKAGE = "package", K_EMAIL = "email", K_ADDRESS = "address", K_MOBILE = "mobile", K_FIRST_NAME = "firstname", K_OTP = "otp";
    /**
     * CLIENT is returned as the client id and OUT_TYPE as the request type; neither is stored.
     */
    public static final String CLIENT = "android", OUT_TYPE = "out";

    /**
     * Order matters here: saveUserDetails stores values[i] under FIELDS[i], so callers must pass
     * values in exactly this order, and inserting a name shifts every later value. Getters read
     * these names back, e.g. "mobile" as the username and "pin" as the password.
     */
    public static final String[] FIELDS = {"action", "mobile", "pin", "balance", "lastlogin", "lastactivity", "email", "showad", "addunitid", "apitoken", "language", "firstname", "lastname", "outletname", "enablemobile", "enablepostpaid", "enabledth", "enabledatacard", "enableelectricity", "enablegas", "enableinsurance", "enablemoneytransferimps", "enabledthconnection", "enablebusbooking", "dob", "role", "providername", "msisdn", "amount", "lastrechargetimestamp", "lastrechargestatus", "allowaddbalance", "allowreversebalance", "allowrequestpayment", "allowupdatepaymentrequests", "showbackground", "backgroundimagepath", "enableclareimps", "separatedmrbalance", "dmrbalance", "iconpath", "showcustomermobileinelectricity", "enablemembers", "aadhaarnumber", "pancard", "gstin", "isaadharverified", "ispancardverified", "isgstinverified", "aadhaarfilepath", "pancardfilepath", "validateaadharandpan", "reserved", "totalsuccess", "totalfailed", "totalpending", "totalrefund", "downlinemasterdistpackage", "downlinedistributorpackage", "downlineretailerpackage", "enabletranservedmr", "enableekoimps", "allowcreatevendor", "allowcreatedealer", "allowcreatemdealer", "allowcreatesdealer", "saletarget", "totalsales", "remainingtarget", "enablecredit", "enableinstantpaydmr", "kycaadhaarnumber", "kycpancard", "kycaadhaarfilepathfront", "kycaadhaarfilepathback", "kycpancardfilepath", "kycprofilepicture", "kycshoppicture", "enablekyc", "kycstatus", "kycremark", "enablelandline", "enablewaterbill", "enablepancardapplication", "enablejiophonebooking", "utiusername", "utipassword", "pancardbookingopcode", "pancardbookingamount", "jiophonebookingopcode", "jiophonebookingamount", "pgminamt", "pgmaxamt", "enableupinative", "enableaeps"};

    /**
     * PREFS and SETTINGS name two separate preference files; BASE_URL is a key inside SETTINGS.
     */
    public static final String PREFS = "session", SETTINGS = "settings", BASE_URL = "base_url";
    /**
     * Shared by every instance; the no-argument constructor relies on it having been set earlier.
     */
    public static Context appContext;

    public SessionManager() {}

    /**
     * Keeps the application context when there is one, so a short-lived Activity is not held in a
     * static field; a null context leaves any earlier value in place.
     */
    public SessionManager(Context context) {
        if (context != null) appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Fetched on every call rather than cached, so it always follows the current appContext.
     */
    private SharedPreferences prefs() { return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE); }
    private String get(String key, String def) { return prefs().getString(key, def); }
    /**
     * Absent keys read as an empty string through get and as "false" through flag.
     */
    private String get(String key) { return get(key, ""); }
    private String flag(String key) { return get(key, "false"); }

    /**
     * A base URL saved in the settings file takes precedence; otherwise the R.string.base_url
     * resource is returned.
     */
    public String getBaseUrl() { return appContext.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString(BASE_URL, appContext.getString(R.string.base_url)); }

    public void saveUserDetails(Context context, String... values) {
        SharedPreferences.Editor editor = prefs().edit();
        // Stops at the shorter of FIELDS and values: fewer values leave the later fields
        // unchanged, and extra values are ignored.
        for (int i = 0; i < FIELDS.length && i < values.length; i++) editor.putString(FIELDS[i], values[i]);
        editor.apply();
    }

    /**
     * Writes action and token under the same names FIELDS uses, so getToken and saveUserDetails
     * agree on them.
     */
    public void saveSession(String action, String token, String deviceId) { prefs().edit().putString("action", action).putString("apitoken", token).putString(K_DEVICE, deviceId).apply(); }
    /**
     * Clears every session key, then writes back the three given values. Action, token and device
     * id therefore survive logout, while balances, flags, the selected user and the marquee are
     * removed.
     */
    public void logout(String action, String token, String deviceId) { prefs().edit().clear().apply(); saveSession(action, token, deviceId); }

    public void saveNotices(List notices) {
        StringBuilder text = new StringBuilder();
        // Joins each notice's message with three spaces, so messages A and B give "A   B"; a null
        // or empty list stores an empty string. Every element must be an OutstandingAmounts, or
        // the cast throws.
        if (notices != null) for (Object notice : notices) text.append(text.length() > 0 ? "   " : "").append(((OutstandingAmounts) notice).getMessage());
        prefs().edit().putString("marquee", text.toString()).apply();
    }

    public void saveUpiNativeApi(String api) { prefs().edit().putString("upinativeapi", api).apply(); }
    public void saveBalances(String main, String dmr) { prefs().edit().putString("balance", main).putString("dmrbalance", dmr).apply(); }
    public void saveOffers(String title, String content) { prefs().edit().putString("offerstitle", title).putString("offerscontent", content).apply(); }
    public void setSelectedUser(String username) { prefs().edit().putString("selecteduser", username).apply(); }

    /**
     * Prefers the system ANDROID_ID and falls back to the stored device id only when the system
     * returns null.
     */
    public String getDeviceId() {
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : get(K_DEVICE);
    }

    public boolean isConnected(Context context) { return ConnectivityChecker.instance.isConnected(context); }

    public void applyWindowStyle(Window window, View decorView) {
        // This flag lets the window draw the status bar background, which setStatusBarColor needs
        // in order to take effect; the color is fixed.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#1A237E"));
    }

    /**
     * These getters only return the constants above, so a caller may use either the getter or the
     * constant.
     */
    public String getApiPath() { return API_PATH; }
    public String getLoginPath() { return P_LOGIN; }
    public String getOtpPath() { return P_OTP; }
    public String getDashboardPath() { return P_DASHBOARD; }
    public String getHomePath() { return P_HOME; }
    public String getOffersPath() { return P_OFFERS; }
    public String getPackagesPath() { return P_PACKAGES; }
    public String getAddUserEndpoint() { return P_ADD_USER; }
    public String usersUrl() { return P_USERS; }
    public String getForgotPath() { return P_FORGOT; }
    public String paymentModesUrl() { return P_PAYMENT_MODES; }
    public String creditUrl() { return P_CREDIT; }
    public String debitUrl() { return P_DEBIT; }
    public String getRequestsPath() { return P_REQUESTS; }
    public String getAcceptRequestEndpoint() { return P_ACCEPT; }
    public String getRequestStatusEndpoint() { return P_REQUEST_STATUS; }
    public String getAccountFillsPath() { return P_ACCOUNT_FILLS; }
    public String getDownEndpoint() { return P_DOWN; }
    public String getOutstandingPath() { return P_OUTSTANDING; }
    public String getDownlineOutstandingPath() { return P_DOWNLINE_OUT; }
    public String getOutDetailsEndpoint() { return P_OUT_DETAILS; }
    public String getCollectEndpoint() { return P_COLLECT; }

    public String getTokenKey() { return K_TOKEN; }
    public String getUserIdKey() { return K_USER_ID; }
    public String getUsernameKey() { return K_USERNAME; }
    public String getPasswordKey() { return K_PASSWORD; }
    public String getClientIdKey() { return K_CLIENT; }
    public String getDeviceIdKey() { return K_DEVICE; }
    public String getTypeKey() { return K_TYPE; }
    public String getUserTypeKey() { return K_USER_TYPE; }
    public String getMemberIdKey() { return K_MEMBER_ID; }
    public String keyParentId() { return K_PARENT_ID; }
    public String getFromDateKey() { return K_FROM_DATE; }
    public String getToDateKey() { return K_TO_DATE; }
    public String getOffsetKey() { return K_OFFSET; }
    public String getLimitKey() { return K_LIMIT; }
    public String getAccountIdKey() { return K_ACCOUNT_ID; }
    public String getAccountTypeKey() { return K_ACCOUNT_TYPE; }
    public String getAmountKey() { return K_AMOUNT; }
    public String receivedAmountKey() { return K_RECEIVED_AMOUNT; }
    public String denominationsKey() { return K_DENOMINATIONS; }
    public String paymentModeIdKey() { return K_PAYMENT_MODE_ID; }
    public String getRemarksKey() { return K_REMARKS; }
    public String balanceTypeKey() { return K_BALANCE_TYPE; }
    public String getChargesKey() { return K_CHARGES; }
    public String getIdKey() { return K_ID; }
    public String getActionKey() { return K_ACTION; }
    public String getRequestIdKey() { return K_REQUEST_ID; }
    public String getStatusKey() { return K_STATUS; }
    public String tranIdKey() { return K_TRAN_ID; }
    public String getPackageKey() { return K_PACKAGE; }
    public String getEmailKey() { return K_EMAIL; }
    public String getAddressKey() { return K_ADDRESS; }
    public String getNumberKey() { return K_MOBILE; }
    public String getFirstNameKey() { return K_FIRST_NAME; }
    public String getOtpKey() { return K_OTP; }

    /**
     * The token is read from "apitoken", the key that both saveUserDetails and saveSession write.
     */
    public String getToken() { return get("apitoken"); }
    public String getUsername() { return get("mobile"); }
    /**
     * Falls back to the signed-in user when no user has been selected, for example after logout
     * clears "selecteduser".
     */
    public String getSelectedUsername() { String selected = get("selecteduser"); return selected.length() > 0 ? selected : getUsername(); }
    public String getPassword() { return get("pin"); }
    public String getClientId() { return CLIENT; }
    public String getRequestType() { return OUT_TYPE; }

    public String getFirstName() { return get("firstname"); }
    public String getLastName() { return get("lastname"); }
    public String getEmail() { return get("email"); }
    public String getIconPath() { return get("iconpath"); }
    /**
     * Balances default to "0", so parsing them as a number works before any save; ApiClientTest
     * relies on this through Double.parseDouble.
     */
    public String getMainBalance() { return get("balance", "0"); }
    public String getDmrBalance() { return get("dmrbalance", "0"); }
    public String getUserRole() { return get("role"); }
    public String getMarqueeText() { return get("marquee"); }
    public String getOffersTitle() { return get("offerstitle"); }
    public String getOffersContent() { return get("offerscontent"); }
    public String getMasterDistributorPackage() { return get("downlinemasterdistpackage"); }
    public String getDistributorPackage() { return get("downlinedistributorpackage"); }
    public String getRetailerPackage() { return get("downlineretailerpackage"); }
    /**
     * Fixed display names, not read from preferences.
     */
    public String getSPaisaName() { return "SPaisa"; }
    public String getEkoName() { return "Eko"; }
    public String getRblName() { return "RBL"; }
    public String getIPayName() { return "IPay"; }

    /**
     * Each flag is returned as the saved string, or "false" when absent; nothing parses it, so a
     * stored "1" comes back as "1".
     */
    public String getDmrEnabled() { return flag("separatedmrbalance"); }
    public String isOffersEnabled() { return flag("showad"); }
    public String getProfileCompleted() { return flag("validateaadharandpan"); }
    /**
     * Derived rather than stored: "true" only when kycstatus equals "approved" ignoring case,
     * otherwise "false", including when no status is saved.
     */
    public String getKycCompleted() { return String.valueOf(get("kycstatus").equalsIgnoreCase("approved")); }
    public String getCreditEnabled() { return flag("allowaddbalance"); }
    public String getDebitEnabled() { return flag("allowreversebalance"); }
    public String getPaymentRequestEnabled() { return flag("allowrequestpayment"); }
    public String getUserPaymentRequestEnabled() { return flag("allowupdatepaymentrequests"); }
    public String getOutstandingEnabled() { return flag("enablecredit"); }
    public String getFosReportFlag() { return flag("enablemembers"); }
    public String isSuperDistributorEnabled() { return flag("allowcreatesdealer"); }
    public String getMDealerListEnabled() { return flag("allowcreatemdealer"); }
    public String getDealerListEnabled() { return flag("allowcreatedealer"); }
    public String getVendorListEnabled() { return flag("allowcreatevendor"); }
    public String getPrepaidEnabled() { return flag("enablemobile"); }
    public String getPostpaidEnabled() { return flag("enablepostpaid"); }
    public String getDataCardEnabled() { return flag("enabledatacard"); }
    public String getLandlineEnabled() { return flag("enablelandline"); }
    public String getDthEnabled() { return flag("enabledth"); }
    public String getElectricityEnabled() { return flag("enableelectricity"); }
    public String getGasEnabled() { return flag("enablegas"); }
    public String getDthConnectionEnabled() { return flag("enabledthconnection"); }
    public String getInsuranceEnabled() { return flag("enableinsurance"); }
    public String getWaterEnabled() { return flag("enablewaterbill"); }
    public String getPancardEnabled() { return flag("enablepancardapplication"); }
    public String getBusEnabled() { return flag("enablebusbooking"); }
    public String getJioBookingEnabled() { return flag("enablejiophonebooking"); }
    public String getSPaisaEnabled() { return flag("enablemoneytransferimps"); }
    public String getEkoEnabled() { return flag("enableekoimps"); }
    public String getRblEnabled() { return flag("enabletranservedmr"); }
    public String getIPayEnabled() { return flag("enableinstantpaydmr"); }
    public String getUpiEnabled() { return flag("enableupinative"); }
    /**
     * Compares case-insensitively with the saved upinativeapi. A null mode throws, and with
     * nothing saved only an empty mode matches.
     */
    public boolean isUpiMode(String mode) { return mode.equalsIgnoreCase(get("upinativeapi")); }
}
