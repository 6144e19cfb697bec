/*
 * An Android screen that creates a new user under the signed-in account. It builds the roles that
 * session flags allow and lets the user pick one. It picks a package too, either the one stored in
 * the session for that role or one chosen from a list fetched from the server. It then validates
 * five text fields and posts them. Fields are checked live by FieldTextWatcher and again in full
 * when the add button is pressed, where onClick runs every check in a fixed chain. Both requests
 * report to onResult through this activity as ResponseListener. The spinner listeners and onClick
 * share userType, selectedRole and selectedPackage, and the spinners are built from
 * AppData.roleItems and AppData.packages, which they read back by label and by position.
 */
package com.calvorio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.auth.ApiClient;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.calvorio.R;
import app.common.AppGlobals;
import app.common.AppStrings;
import data.AppData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.listener.ResponseListener;
import model.RoleItem;
import session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the add button and its own ResponseListener, so replies to
 * both the package fetch and the add request arrive in the same onResult and are told apart only
 * by their code.
 */
public class CreateUsersActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = CreateUsersActivity.class.getSimpleName();
    static {
        // Runs once when the class loads, before any instance inflates its layout, so AppCompat
        // views can use vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public TextView usernameError;
    public TextView firstnameError;
    public TextView mobileError;
    public TextView addressError;
    public TextView emailError;
    public EditText usernameInput;
    public EditText numberInput;
    public EditText firstnameInput;
    public EditText addressInput;
    public EditText emailInput;
    public ProgressDialog progressDialog;
    public SessionManager sessionPrefs;
    public ResponseListener responseListener;
    /**
     * Role value sent to the server by addUser. It starts as "Vendor" and is replaced by the
     * RoleItem value that matches the chosen label. It becomes "" when the hint is selected or the
     * role list is empty.
     */
    public String userType="Vendor";
    /**
     * Placed at spinner position 0 by populateRoleSpinner; the role listener and validateUserType
     * compare against this exact text to tell that no real role was picked.
     */
    public String roleHint="Select User Type";
    public Spinner rolespinner;
    public String packageHint="Select Package";
    public Spinner packagespinner;
    /**
     * Holds a package id, taken either from the package spinner or directly from the session's
     * stored package for the chosen role; "" means none, which validatePackage rejects along with
     * the literal text "null".
     */
    public String selectedPackage="";
    /**
     * Label of the role spinner's current item, not the server value; it starts equal to roleHint,
     * so the add button is refused until a role is chosen.
     */
    public String selectedRole = "Select User Type";
    public LinearLayout rolelinearlayout;
    public LinearLayout packageLayout;
    /**
     * Spinner labels with roleHint at index 0 followed by the role labels, rebuilt whole on each
     * populateRoleSpinner call.
     */
    public ArrayList roleNames;
    /**
     * Spinner labels with packageHint at index 0 followed by package names in AppData.packages
     * order, which the package listener relies on for its position - 1 lookup.
     */
    public ArrayList packageNames;
    public Toolbar toolbar;
    /**
     * Dismisses only when showing, so onResult can call it on every reply even if the dialog was
     * never shown or is already closed.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * One instance per input, keyed by the view it was built with. After each edit it reruns that
     * field's validator only when the trimmed text is non-empty, and it hides the error when the
     * field is cleared. An emptied field therefore shows no error until the add button is pressed.
     */
    public class FieldTextWatcher implements TextWatcher {

        public View view;

        public FieldTextWatcher(View view) {
            this.view = view;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Ids other than the five inputs fall through the switch and do nothing.
                switch (view.getId()) {
                    case R.id.input_username:
                        if(!usernameInput.getText().toString().trim().isEmpty()){
                            validateUsername();
                        } else {
                            usernameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_first:
                        if(!firstnameInput.getText().toString().trim().isEmpty()){
                            validateFirstName();
                        } else {
                            firstnameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_number:
                        if(!numberInput.getText().toString().trim().isEmpty()){
                            validateMobile();
                        } else {
                            mobileError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_address:
                        if(!addressInput.getText().toString().trim().isEmpty()){
                            validateAddress();
                        } else {
                            addressError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_email:
                        if(!emailInput.getText().toString().trim().isEmpty()){
                            validateEmail();
                        } else {
                            emailError.setVisibility(View.GONE);
                        }
                        break;

                }
            }catch(Exception e){
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);

            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens; focusView later switches to always
        // visible once a validator moves focus to a bad field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_createusers);
        // A SessionManager bound to the activity applies window styling. Session values used by
        // the rest of the screen are read through sessionPrefs, which is built on the application
        // context below.
        SessionManager sessionManager  = new SessionManager(this);
        sessionManager.applyWindowStyle(getWindow(),getWindow().getDecorView());
        context = this;
        // Passed to ApiClient as the callback for both requests, so their replies reach onResult.
        responseListener = this;
        progressDialog = new ProgressDialog(context);
        // The dialog cannot be cancelled, so the user cannot act while a request is pending. It is
        // closed only by hideProgress in onResult.
        progressDialog.setCancelable(false);
        sessionPrefs = new SessionManager(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.add_user));
        setSupportActionBar(toolbar);
        // The back arrow calls onBackPressed, so it leaves the screen the same way the system back
        // button does.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        coordinatorLayout = findViewById(R.id.coordinator);
        usernameInput = findViewById(R.id.input_username);
        usernameError = findViewById(R.id.errorinputUserName);
        firstnameInput = findViewById(R.id.input_first);
        firstnameError = findViewById(R.id.errorinputFirst);
        numberInput = findViewById(R.id.input_number);
        mobileError = findViewById(R.id.errorinputMobile);
        addressInput = findViewById(R.id.input_address);
        addressError = findViewById(R.id.errorinputAddress);
        emailInput = findViewById(R.id.input_email);
        emailError = findViewById(R.id.errorinputEmail);
        // Watchers are attached only after all error views are found, because afterTextChanged
        // writes to them through the validators.
        usernameInput.addTextChangedListener(new FieldTextWatcher(usernameInput));
        firstnameInput.addTextChangedListener(new FieldTextWatcher(firstnameInput));
        numberInput.addTextChangedListener(new FieldTextWatcher(numberInput));
        addressInput.addTextChangedListener(new FieldTextWatcher(addressInput));
        emailInput.addTextChangedListener(new FieldTextWatcher(emailInput));
        rolelinearlayout = findViewById(R.id.hide_view_role);
        rolespinner = findViewById(R.id.role);
        packageLayout = findViewById(R.id.hide_view);
        packagespinner = findViewById(R.id.packages);
            // Roles are added in a fixed order, each only when its session flag is the exact
            // string "true". For example, with only the distributor and retailer flags set, the
            // spinner shows the hint, "Distributor" and "Retailer". Each item pairs a display
            // label with the value that is sent to the server.
            ArrayList<RoleItem> roleItems = new ArrayList<>();
            if (sessionPrefs.isSuperDistributorEnabled().equals("true")) {
                roleItems.add(new RoleItem("SDealer", "Super Distributor"));
            }
            if (sessionPrefs.getMDealerListEnabled().equals("true")) {
                roleItems.add(new RoleItem("MDealer", "Master Distributor"));
            }
            if (sessionPrefs.getDealerListEnabled().equals("true")) {
                roleItems.add(new RoleItem("Dealer", "Distributor"));
            }
            if (sessionPrefs.getVendorListEnabled().equals("true")) {
                roleItems.add(new RoleItem("Vendor", "Retailer"));
            }
            // Stored in AppData so populateRoleSpinner and the role listener work from the same
            // list; if no flag is set the list is empty and populateRoleSpinner leaves the spinner
            // without an adapter.
            AppData.roleItems = roleItems;
            // Retailers cannot choose a role, so the role selector is hidden for them
            if (sessionPrefs.getUserRole().equals("Vendor")) {
                rolelinearlayout.setVisibility(View.GONE);
            } else if (sessionPrefs.getUserRole().equals("Dealer") || sessionPrefs.getUserRole().equals("MDealer")) {

            } else if (sessionPrefs.getUserRole().equals("SDealer")) {

            }
        // Filled before the listener is attached, so the listener always finds a label list whose
        // entries after the hint match AppData.roleItems.
        populateRoleSpinner();
            rolespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView parent, View v,
                                           int position, long id) {
                    try {
                        // The selection is read as label text and mapped back to a server value by
                        // matching labels in AppData.roleItems, so labels must be unique. For
                        // example, "Distributor" gives userType "Dealer".
                        selectedRole = rolespinner.getSelectedItem().toString();
                        if (selectedRole == null || selectedRole.equals(roleHint)) {
                            userType = "";
                            return;
                        }
                        // In this case and the hint case only userType is cleared; selectedPackage
                        // keeps whatever value it held.
                        if (AppData.roleItems == null || AppData.roleItems.size() <= 0) {
                            userType = "";
                            return;
                        } else {
                            for (int i = 0; i < AppData.roleItems.size(); i++) {
                                if (AppData.roleItems.get(i).getLabel().equals(selectedRole)) {
                                    userType = AppData.roleItems.get(i).getValue();
                                    // For each known role, a session package that is empty or the
                                    // literal text "null" shows the package spinner and fetches
                                    // the list. Otherwise the stored value is used directly and
                                    // the spinner stays hidden. For example, choosing Retailer
                                    // while the retailer package is "" sends a fetch, and the
                                    // chosen id arrives later from the package spinner.
                                    if (userType.equals("MDealer")) {
                                        if (sessionPrefs.getMasterDistributorPackage().equals("null") || sessionPrefs.getMasterDistributorPackage().length()==0) {
                                            packageLayout.setVisibility(View.VISIBLE);
                                            fetchPackages();
                                        } else {
                                            packageLayout.setVisibility(View.GONE);
                                            selectedPackage = sessionPrefs.getMasterDistributorPackage();
                                        }
                                    } else if (userType.equals("Dealer")) {
                                        if (sessionPrefs.getDistributorPackage().equals("null") || sessionPrefs.getDistributorPackage().length()==0) {
                                            packageLayout.setVisibility(View.VISIBLE);
                                            fetchPackages();
                                        } else {
                                            packageLayout.setVisibility(View.GONE);
                                            selectedPackage = sessionPrefs.getDistributorPackage();
                                        }
                                    } else if (userType.equals("Vendor")) {
                                        if (sessionPrefs.getRetailerPackage().equals("null")|| sessionPrefs.getRetailerPackage().length()==0) {
                                            packageLayout.setVisibility(View.VISIBLE);
                                            fetchPackages();
                                        } else {
                                            packageLayout.setVisibility(View.GONE);
                                            selectedPackage = sessionPrefs.getRetailerPackage();
                                        }
                                    } else {
                                        // Any other role value, such as "SDealer", has no stored
                                        // package to check and always shows the spinner and
                                        // fetches the list.
                                        packageLayout.setVisibility(View.VISIBLE);
                                        fetchPackages();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The activity tag is logged first, so the recorded exception can be
                        // traced to this screen in crash reports.
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView parent) {

                }
            });
            packagespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView parent, View v,
                                           int position, long id) {
                    try {
                        // Position 0 is the "Select Package" hint
                        if (position != 0) {
                            // The spinner list is the hint followed by AppData.packages in
                            // order, so spinner position p maps to packages[p - 1]. For example,
                            // with three packages the spinner holds four items and position 2
                            // reads packages[1]. The label shown is the package name, but the
                            // value kept is its id.
                            selectedPackage = AppData.packages.get(position - 1).getId();
                        } else {
                            selectedPackage = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView parent) {

                }
            });
            // The add button is the only view wired to onClick, which starts the full validation
            // chain.
            findViewById(R.id.btn_add).setOnClickListener(this);
    }
    /**
     * This request needs a network connection. When offline, the network message is shown and no
     * request is sent. The result comes back through onResult.
     */
    public final void fetchPackages() {
        try {
            // Connectivity is checked through the app-wide AppGlobals.sessionManager, while the
            // request data comes from sessionPrefs.
            if(AppGlobals.sessionManager.isConnected(context)){
            progressDialog.setMessage(AppStrings.pleaseWaitMessage);
            showProgress();
            Map<String, String> params = new HashMap<String, String>();
            // Parameter names come from the session rather than constants. The user id field
            // carries the signed-in username.
            params.put(sessionPrefs.getTokenKey(), sessionPrefs.getToken());
            params.put(sessionPrefs.getUserIdKey(), sessionPrefs.getUsername());
            // The URL is three session strings joined as they are, with no separator added here,
            // so each part must carry its own slashes.
            ApiClient.getInstance(context).sendRequest(responseListener, sessionPrefs.getBaseUrl() + sessionPrefs.getApiPath() + sessionPrefs.getPackagesPath(), params);
            }else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
    /**
     * This sends the new user. The parameter names come from the session and the values are passed
     * in already trimmed. On success, onResult clears the form.
     */
    public final void addUser(String userType,String selectedPackage, String userName,String firstName,String mobile,String address,String email){
        try {
            if (AppGlobals.sessionManager.isConnected(context)) {
                progressDialog.setMessage(AppStrings.pleaseWaitMessage);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(sessionPrefs.getTokenKey(), sessionPrefs.getToken());
                params.put(sessionPrefs.getUserTypeKey(), userType);
                // Sent as it stands: either a package id from the spinner or the stored session
                // package for the role.
                params.put(sessionPrefs.getPackageKey(), selectedPackage);
                params.put(sessionPrefs.getUsernameKey(), userName);
                params.put(sessionPrefs.getEmailKey(), email);
                params.put(sessionPrefs.getAddressKey(), address);
                params.put(sessionPrefs.getNumberKey(), mobile);
                params.put(sessionPrefs.getFirstNameKey(), firstName);
                // The user id key carries the signed-in session username, separate from the new
                // user's name sent under getUsernameKey.
                params.put(sessionPrefs.getUserIdKey(), sessionPrefs.getUsername());
                ApiClient.getInstance(context).sendRequest(responseListener, sessionPrefs.getBaseUrl() + sessionPrefs.getApiPath() + sessionPrefs.getAddUserEndpoint(), params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch(Exception e){
        FirebaseCrashlytics.getInstance().log(TAG);
        FirebaseCrashlytics.getInstance().recordException(e);
        e.printStackTrace();
    }
 }
    /**
     * Guarded so a second request while the dialog is up does not show it again; fetch and add
     * share this one dialog.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    /**
     * Raises the keyboard only when the view actually takes focus, replacing the always-hidden
     * mode set in onCreate.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Checks trimmed text in two steps. Empty gives one message, and 1 to 9 characters gives
     * another, so at least 10 characters pass. For example, "  abc " trims to 3 and fails the
     * second check. An exception makes the field count as invalid.
     */
    public final boolean validateUsername() {
        try{
        if (usernameInput.getText().toString().trim().length() < 1) {
            usernameError.setText(getString(R.string.err_msg_usernamep));
            usernameError.setVisibility(View.VISIBLE);
            focusView(usernameInput);
            return false;
        } else if (usernameInput.getText().toString().trim().length() <= 9) {
            usernameError.setText(getString(R.string.err_v_msg_usernamep));
            usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else {
            usernameError.setVisibility(View.GONE);
        }
            return true;
        } catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Only requires some non-blank text; there is no length or character rule.
     */
    public final boolean validateFirstName() {
        try {
            if (firstnameInput.getText().toString().trim().length() < 1) {
                firstnameError.setText(getString(R.string.err_msg_username));
                firstnameError.setVisibility(View.VISIBLE);
                focusView(firstnameInput);
                return false;
            } else {
                firstnameError.setVisibility(View.GONE);
            }
            return true;
        } catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Counts characters after trimming and does not check that they are digits. Empty fails with
     * one message and 1 to 9 characters with another. For example, "98765 43210" is 11 characters
     * and passes.
     */
    public final boolean validateMobile() {
        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.err_msg_numberp));
                mobileError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else if (numberInput.getText().toString().trim().length() <= 9) {
                mobileError.setText(getString(R.string.err_v_msg_numberp));
                mobileError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else {
                mobileError.setVisibility(View.GONE);
            }
            return true;
        } catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Like the first name, the address passes with any non-blank text.
     */
    public final boolean validateAddress() {
        try {
            if (addressInput.getText().toString().trim().length() < 1) {
                addressError.setText(getString(R.string.err_msg_address));
                addressError.setVisibility(View.VISIBLE);
                focusView(addressInput);
                return false;
            } else {
                addressError.setVisibility(View.GONE);
            }
            return true;
        } catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Empty and malformed addresses share one message. The format test is isValidEmail on the
     * trimmed text.
     */
    public final boolean validateEmail() {
        try {
            String email = emailInput.getText().toString().trim();

            if (email.isEmpty() || !isValidEmail(email)) {
                emailError.setText(getString(R.string.err_v_msg_email));
                emailError.setVisibility(View.VISIBLE);
                focusView(emailInput);
                return false;
            } else {
                emailError.setVisibility(View.GONE);
            }
            return true;
        } catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }
    /**
     * Compares the selected label, not userType, against the hint. The warning appears as a dialog
     * rather than in an inline error view, since the spinner has none.
     */
    public final boolean validateUserType(){
        try {
            if (selectedRole.equals(roleHint)) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(context.getResources().getString(R.string.select_user_type)).show();
                return false;
            } else {
                return true;
            }
        } catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }
    /**
     * Treats "" and the literal text "null" as no package, matching how session package values are
     * tested in the role listener.
     */
    public final boolean validatePackage(){
        try {
            if (selectedPackage.length() == 0 || selectedPackage.equals("") || selectedPackage.equals("null")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(context.getResources().getString(R.string.select_package)).show();
                return false;
            } else {
                return true;
            }
        } catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }
    /**
     * On the add button the checks run in order: user type, package, username, first name, mobile,
     * address, email. The first failure stops the chain. For example, if both username and mobile
     * are wrong, only the username error shows and gets focus until it is fixed. A null userType
     * or selectedPackage stops the chain silently.
     */
    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {
                case R.id.btn_add:
                    try{
                    if(userType!=null){
                        if (validateUserType()) {
                            if (selectedPackage != null) {
                                if (validatePackage()) {
                                        if (validateUsername()) {
                                            if (validateFirstName()) {
                                                if(validateMobile()) {
                                                    if(validateAddress()) {
                                                        if (validateEmail()) {
                                                            // All five fields are trimmed again here, so the
                                                            // values sent match what the validators checked.
                                                            addUser(userType, selectedPackage, usernameInput.getText().toString().trim(), firstnameInput.getText().toString().trim(), numberInput.getText().toString().trim(), addressInput.getText().toString().trim(), emailInput.getText().toString().trim());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
        } catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    @Override
    public void onResult(String code, String message) {
        try {
            hideProgress();
            if (code.equals("PK")) {
                // "PK" means the package list has been loaded into AppData.packages, so only the
                // package spinner is rebuilt.
                populatePackageSpinner();
            } else if (code.equals("SUCCESS")) {
                // After success both spinners get new adapters, which start at position 0, the
                // hint. Clearing each input fires its watcher with empty text, which hides that
                // field's error. The package area is hidden until a role needs it again.
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message).show();
                populatePackageSpinner();
                populateRoleSpinner();
                usernameInput.setText("");
                firstnameInput.setText("");
                numberInput.setText("");
                addressInput.setText("");
                emailInput.setText("");
                packageLayout.setVisibility(View.GONE);
            } else if (code.equals("FAILED")) {
                // The FAILED and ERROR codes show the server's own message; any other code shows a
                // generic server text instead.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (code.equals("ERROR")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Builds the hint followed by each role label, inserting at an index that runs one ahead of i.
     * For example, roles [Distributor, Retailer] give [hint, Distributor, Retailer]. When the list
     * is null or empty nothing changes, and the spinner keeps any earlier adapter.
     */
    public final void populateRoleSpinner(){
        try{
        if(context!=null && AppData.roleItems!=null && AppData.roleItems.size()>0) {
            roleNames = new ArrayList();
            roleNames.add(0, roleHint);
            int index=1;
            for (int i = 0;i<AppData.roleItems.size();i++){
                    roleNames.add(index, AppData.roleItems.get(i).getLabel());
                    index++;
            }
            ArrayAdapter dataAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, roleNames);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            rolespinner.setAdapter(dataAdapter);
        }
    }catch (Exception e){
        e.printStackTrace();
    }
    }
    /**
     * Builds the hint followed by package names in AppData.packages order, which the package
     * listener's position - 1 lookup depends on. With no packages it does nothing, so a previous
     * list stays shown.
     */
    public final void populatePackageSpinner(){
        try{
            if(context!=null && AppData.packages!=null && AppData.packages.size()>0) {
                packageNames = new ArrayList();
                packageNames.add(0, packageHint);
                int index=1;
                for (int i = 0;i<AppData.packages.size();i++){
                    packageNames.add(index, AppData.packages.get(i).getName());
                    index++;
                }
                ArrayAdapter dataAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, packageNames);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                packagespinner.setAdapter(dataAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
