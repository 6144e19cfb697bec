/*
 * Runs the screen that credits or debits a chosen user's balance. onCreate finds the views, picks
 * the user-type label from the session role, requests the user list and the payment modes, and
 * then attaches the listeners. Choosing a payment mode shows only that mode's fields, and note
 * counts become per-note totals that add up into the received amount. On submit, onClick picks the
 * validators for the current paymentId, and submitTransaction posts to the credit or debit URL.
 * Every reply comes back through onResult by status code, and the listeners share the fields
 * transactionMode, balanceSource, paymentMode and paymentId.
 */
package com.calvorio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.common.AppGlobals;
import app.common.AppStrings;
import app.common.AppUtils;
import app.auth.AccountSessionClient;
import app.auth.ApiClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import data.AppData;

import session.SessionManager;

import com.calvorio.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.KeyValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.Handler;
import app.listener.ResponseListener;

/**
 * The activity is its own click listener for the submit button and its own ResponseListener. Every
 * request built here passes this instance, so all replies from ApiClient and AccountSessionClient
 * arrive in onResult.
 */
public class CreditAndDebitNewActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Used only as the Crashlytics log tag in updateTotalAmount.
     */
    public static final String TAG =CreditAndDebitNewActivity.class.getSimpleName();
    static { AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);}
    public LinearLayout dmrView;
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    /**
     * usernameInput suggests the usernames that loadUsers copies from AppData.users. amountInput
     * suggests the fixed strings in amountSuggestions.
     */
    public AutoCompleteTextView usernameInput,amountInput;
    public TextView usernameError,amountError,currentBalance,dmrBalance,mainText;
    /**
     * Each total view holds its note count times its face value as text, or is empty.
     * updateTotalAmount reads these views, not the count inputs.
     */
    public TextView twoThousandTotal,oneThousandTotal,fiveHundredTotal,twoHundredTotal,oneHundredTotal,fiftyTotal,twentyTotal,tenTotal,fiveTotal,twoTotal,oneTotal;
    public    TextView chequeError,referenceError,utrError,infoError;
    /**
     * Each count input has its own InputTextWatcher, which multiplies the count by the matching
     * face value and writes the result into the paired total view.
     */
    public EditText twoThousandInput,oneThousandInput,fiveHundredInput,twoHundredInput,oneHundredInput,fiftyInput,twentyInput,tenInput,fiveInput,twoInput,oneInput;
    /**
     * The received amount is typed by the user in most modes. When the notes panel is shown it is
     * disabled and filled only by updateTotalAmount.
     */
    public EditText receivedAmountInput;
    public TextView receivedAmountError;
    public EditText chequeNoInput,referenceNoInput,utrNoInput,infoInput;
    public Button submitButton;
    public RadioButton debitRadio;
    public RadioGroup transactionTypeGroup;
    /**
     * Set only by the transactionTypeGroup listener. It stays 0 until the debit radio is checked,
     * so a submit without a choice goes to the credit URL.
     */
    public int transactionMode=0;
    /**
     * Set to this activity in onCreate. It is handed to every sendRequest call, so onResult sees
     * every reply.
     */
    public ResponseListener responseListener;
    /**
     * Built from the application context in onCreate. It supplies payload key names, the token,
     * the client id, the URL parts and the stored balances.
     */
    public SessionManager session;
    public Context context;
    public AppUtils helper;
    /**
     * Replaced in onCreate by a label chosen from the session role. onClick submits only while it
     * is non-null and not equal to "user".
     */
    public String userType="Vendor";
    public RadioGroup dmrRadioGroup;
    /**
     * Sent under the balance-type key with each transaction. It becomes "dmr" only when the DMR
     * section is enabled and its dmr radio is checked.
     */
    public String balanceSource="main";
    public Spinner paymentModeSpinner;
    /**
     * paymentMode holds the selected spinner text and stays null until the first selection.
     * paymentModeLabel is the placeholder at spinner position 0, and validatePaymentMode rejects
     * it. paymentId is resolved from the selected text in the spinner listener.
     */
    public String paymentMode=null,paymentId="",paymentModeLabel="Payment Mode";
    /**
     * Rebuilt by loadUsers on each call. It holds one username string per AppData.users entry.
     */
    public ArrayList userItems;
    /**
     * Stays null when loadPaymentModes finds no modes. The spinner listener uses that null to skip
     * the id lookup.
     */
    public ArrayList paymentModeItems;
    /**
     * Shown as drop-down suggestions only. The amount field still accepts any text.
     */
    public String[] amountSuggestions = {"10","50","100","200","500","1000","1500","2000","2500","3000","3500","4000","4500","5000","5500","10000","15000","20000","25000"};
    /**
     * Copied from the static AppStrings.walletHandler in onCreate. It can be null, which onResult
     * checks.
     */
    public Handler walletHandler;
    /**
     * Taken from the launching intent's extras under the session's username key and used to
     * prefill usernameInput.
     */
    public String initialUsername;
    /**
     * Posts the token and client id to the payment-modes endpoint and shows the blocking progress
     * dialog. The MODE branch of onResult clears AppStrings.paymentModesPending and fills the
     * spinner. Offline, only a warning appears and no adapter is set, so the spinner stays empty.
     */
    public  void fetchPaymentModes() {
        try {
            // The connection check comes before showProgress. On the offline path the
            // non-cancelable dialog is therefore never opened.
            if (AppGlobals.sessionManager.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();
                // Key names come from the session rather than literals, so the payload follows
                // whatever names the session reports.
                Map<String, String> payloadMap = new HashMap<String, String>();
                payloadMap.put(session.getTokenKey(), session.getToken());
                payloadMap.put(session.getClientIdKey(), session.getClientId());

                // The full URL joins three parts: base URL, API path and endpoint path.
                ApiClient.getInstance(getApplicationContext()).sendRequest(responseListener, session.getBaseUrl()+session.getApiPath()+ session.paymentModesUrl(),payloadMap);
            } else {
                new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            // Exceptions are printed and recorded to Crashlytics but not rethrown. The caller gets
            // no signal that the request was not sent.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Posts the same token and client id as fetchPaymentModes, but to the users endpoint and
     * without the progress dialog. The USER branch of onResult then calls loadUsers.
     */
    public void fetchUsers() {
        try {
            if (AppGlobals.sessionManager.isConnected(getApplicationContext())) {
                Map<String, String> payloadmap = new HashMap<String, String>();
                payloadmap.put(session.getTokenKey(), session.getToken());
                payloadmap.put(session.getClientIdKey(), session.getClientId());
                // This is called from onCreate before most views are found. usernameInput is
                // already assigned, and loadUsers needs it when the reply is handled.
                ApiClient.getInstance(getApplicationContext()).sendRequest(responseListener, session.getBaseUrl()+session.getApiPath() + session.usersUrl(), payloadmap);
            } else {
                new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Copies each AppData.users entry's username, in list order, into userItems and sets them as
     * the autocomplete adapter. For example, two users give a two-item suggestion list. A null or
     * empty list installs an adapter with a single empty string, which replaces any earlier
     * suggestions.
     */
    private void loadUsers(){
        try {
            if(AppData.users!=null && AppData.users.size() > 0) {
                userItems=new ArrayList();
                for(int i=0; i<AppData.users.size(); i++){
                    userItems.add(AppData.users.get(i).getUsername());

                }
                // A new adapter is created on every call, so repeated USER replies replace the
                // list rather than append to it.
                ArrayAdapter itemAdapter =new ArrayAdapter(context, android.R.layout.simple_list_item_1, userItems);
                usernameInput.setAdapter(itemAdapter);
            }
            else {
                String[]   userValues={""};
                ArrayAdapter itemAdapter =new ArrayAdapter(context, android.R.layout.simple_list_item_1, userValues);
                usernameInput.setAdapter(itemAdapter);
            }

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Puts the placeholder at index 0 and each mode's display value after it, in list order.
     * Spinner position p therefore maps to AppData.paymentModes index p - 1. For example, modes
     * with values "X" and "Y" give ["Payment Mode", "X", "Y"]. A null or empty list gives a
     * spinner holding only the placeholder.
     */
    private void loadPaymentModes(){
        try {

            if(AppData.paymentModes!=null && AppData.paymentModes.size() > 0) {
                paymentModeItems=new ArrayList();
                // The placeholder goes in first, so it always occupies position 0 whatever the
                // server returns.
                paymentModeItems.add(0, paymentModeLabel);
                // j always runs one ahead of i, leaving room for the placeholder at index 0.
                int i=0;
                int j=1;
                while (i<AppData.paymentModes.size()){
                    // Each element is cast to KeyValue. Any other element type throws
                    // ClassCastException, which the catch below records.
                    paymentModeItems.add(j,((KeyValue)AppData.paymentModes.get(i)).getValue());
                    i++;
                    j++;
                }
                ArrayAdapter itemAdapter =new ArrayAdapter(context, android.R.layout.simple_list_item_1, paymentModeItems);
                // The same simple row layout is used for the closed spinner and for its drop-down
                // list.
                itemAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                paymentModeSpinner.setAdapter(itemAdapter);
            }
            else {
                String[]   paymentModeValues={paymentModeLabel};
                ArrayAdapter itemAdapter =new ArrayAdapter(context, android.R.layout.simple_list_item_1, paymentModeValues);
                itemAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                // Replacing the adapter moves the spinner selection back to the first row, which
                // is the placeholder. onResult relies on this to reset the mode after a completed
                // transaction.
                paymentModeSpinner.setAdapter(itemAdapter);            }

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends one credit or debit request. Callers must validate first, because nothing is checked
     * here. The details argument goes under the remarks key, and onClick fills it with the info,
     * cheque, reference or UTR text depending on the mode. paymentMethod carries paymentId.
     */
    public final void submitTransaction(int txn, String name,String amount,String receAmount,String denominationText,String details,String paymentMethod) {
        try {
            // Offline, the warning is shown before any dialog opens, so no progress dialog needs
            // closing.
            if(AppGlobals.sessionManager.isConnected(context)){
                progressDialog.setMessage(AppStrings.pleaseWaitMessage);
                // The progress dialog stays up until onResult calls hideProgress. The else branch
                // below closes it because no request is sent there.
                showProgress();
                Map<String, String> mapdata = new HashMap();
                mapdata.put(session.getTokenKey(), session.getToken());
                mapdata.put(session.getUsernameKey(), name);
                mapdata.put(session.getAmountKey(), amount);
                mapdata.put(session.receivedAmountKey(), receAmount);
                // For modes without notes, onClick passes an empty string here.
                mapdata.put(session.denominationsKey(), denominationText);
                mapdata.put(session.paymentModeIdKey(), paymentMethod);
                mapdata.put(session.getRemarksKey(), details);
                // Taken from the field, not a parameter. It reflects whichever balance radio was
                // last checked.
                mapdata.put(session.balanceTypeKey(), balanceSource);
                mapdata.put(session.getClientIdKey(), session.getClientId());
                // 0 credits the user, 1 debits the user
                if(txn==0) {
                    ApiClient.getInstance(context).sendRequest(responseListener, session.getBaseUrl()+session.getApiPath()+ session.creditUrl(),mapdata);
                }
                else if(txn==1) {
                    ApiClient.getInstance(context).sendRequest(responseListener, session.getBaseUrl()+session.getApiPath()+ session.debitUrl(),mapdata);

                }
                else {
                    // showProgress has already run, so this branch must close the dialog itself.
                    hideProgress();
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.something))
                            .show();
                }
            }else {
                new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception  e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Builds the list of note values and counts sent with a cash payment.
    public final String buildDenominationJson() {
        // Each of the eleven entries pairs a face value string with the trimmed text of its count
        // input. Empty inputs are sent as empty strings, not "0". For example, three 500 notes
        // give an entry with denomination "500" and notes "3".
        try {
            JSONObject notes2000 = new JSONObject();
            notes2000.put(AppStrings.denominationKey,"2000");
            notes2000.put(AppStrings.notesKey,twoThousandInput.getText().toString().trim());
            JSONObject notes1000 = new JSONObject();
            notes1000.put(AppStrings.denominationKey,"1000");
            notes1000.put(AppStrings.notesKey,oneThousandInput.getText().toString().trim());
            JSONObject notes500 = new JSONObject();
            notes500.put(AppStrings.denominationKey,"500");
            notes500.put(AppStrings.notesKey,fiveHundredInput.getText().toString().trim());
            JSONObject notes200 = new JSONObject();
            notes200.put(AppStrings.denominationKey,"200");
            notes200.put(AppStrings.notesKey,twoHundredInput.getText().toString().trim());
            JSONObject  notes100 = new JSONObject();
            notes100.put(AppStrings.denominationKey,"100");
            notes100.put(AppStrings.notesKey,oneHundredInput.getText().toString().trim());
            JSONObject notes50 = new JSONObject();
            notes50.put(AppStrings.denominationKey,"50");
            notes50.put(AppStrings.notesKey,fiftyInput.getText().toString().trim());
            JSONObject notes20 = new JSONObject();
            notes20.put(AppStrings.denominationKey,"20");
            notes20.put(AppStrings.notesKey,twentyInput.getText().toString().trim());
            JSONObject notes10 = new JSONObject();
            notes10.put(AppStrings.denominationKey,"10");
            notes10.put(AppStrings.notesKey,tenInput.getText().toString().trim());
            JSONObject notes5 = new JSONObject();
            notes5.put(AppStrings.denominationKey,"5");
            notes5.put(AppStrings.notesKey,fiveInput.getText().toString().trim());
            JSONObject notes2 = new JSONObject();
            notes2.put(AppStrings.denominationKey,"2");
            notes2.put(AppStrings.notesKey,twoInput.getText().toString().trim());
            JSONObject notes1 = new JSONObject();
            notes1.put(AppStrings.denominationKey,"1");
            notes1.put(AppStrings.notesKey,oneInput.getText().toString().trim());

            // Entries are added in descending face value, so the array order is fixed from 2000
            // down to 1.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(notes2000);
            jsonArray.put(notes1000);
            jsonArray.put(notes500);
            jsonArray.put(notes200);
            jsonArray.put(notes100);
            jsonArray.put(notes50);
            jsonArray.put(notes20);
            jsonArray.put(notes10);
            jsonArray.put(notes5);
            jsonArray.put(notes2);
            jsonArray.put(notes1);

            // The array is serialized to a string because it travels as one form field in
            // submitTransaction's string map.
            return jsonArray.toString();

        }catch (JSONException e)
        {
            // A JSONException is printed but not recorded to Crashlytics, unlike the general catch
            // below.
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        // An empty string means the JSON could not be built. onClick checks for it and blocks the
        // cash-note submission.
        return  "";

    }

    // Sums the per-note totals into the received amount field.
    public final void updateTotalAmount() {
        // An empty total counts as "0". For example, totals "1000" (two 500s) and "30" (three 10s)
        // add up to 1030, which is written into the received amount. Writing that field also fires
        // its own watcher, which repeats the empty, "0" and validate handling.
        try {
            String twoThousand = twoThousandTotal.getText().toString().trim().length() > 0 ? twoThousandTotal.getText().toString().trim() : "0";
            String oneThousand = oneThousandTotal.getText().toString().trim().length() > 0 ? oneThousandTotal.getText().toString().trim() : "0";
            String fiveHundred = fiveHundredTotal.getText().toString().trim().length() > 0 ? fiveHundredTotal.getText().toString().trim() : "0";
            String twoHundred = twoHundredTotal.getText().toString().trim().length() > 0 ? twoHundredTotal.getText().toString().trim() : "0";
            String oneHundred = oneHundredTotal.getText().toString().trim().length() > 0 ? oneHundredTotal.getText().toString().trim() : "0";
            String fifty = fiftyTotal.getText().toString().trim().length() > 0 ? fiftyTotal.getText().toString().trim() : "0";
            String twenty = twentyTotal.getText().toString().trim().length() > 0 ? twentyTotal.getText().toString().trim() : "0";
            String ten = tenTotal.getText().toString().trim().length() > 0 ? tenTotal.getText().toString().trim() : "0";
            String five = fiveTotal.getText().toString().trim().length() > 0 ? fiveTotal.getText().toString().trim() : "0";
            String two = twoTotal.getText().toString().trim().length() > 0 ? twoTotal.getText().toString().trim() : "0";
            String one = oneTotal.getText().toString().trim().length() > 0 ? oneTotal.getText().toString().trim() : "0";
            // Integer.parseInt throws NumberFormatException for text that is not a plain integer.
            // The catch below then leaves the received amount at its previous value.
            int totalAmount = Integer.parseInt(twoThousand) + Integer.parseInt(oneThousand) + Integer.parseInt(fiveHundred) + Integer.parseInt(twoHundred) +
                    Integer.parseInt(oneHundred) + Integer.parseInt(fifty) + Integer.parseInt(twenty) + Integer.parseInt(ten) + Integer.parseInt(five)
                    + Integer.parseInt(two) + Integer.parseInt(one);
            // A zero sum clears the field instead of showing "0", matching how the watchers clear
            // a typed "0".
            if (totalAmount == 0) {
                receivedAmountInput.setText("");
            } else
                receivedAmountInput.setText("" + totalAmount);
            // A non-empty amount is re-validated so that a stale error is hidden. An empty one
            // only hides the error, rather than flagging it before submit.
            if(!receivedAmountInput.getText().toString().trim().isEmpty()){
                if(receivedAmountInput.getText().toString().trim().equals("0")){
                    receivedAmountInput.setText("");
                }else{
                    validateReceivedAmount();
                }
            }else{
                receivedAmountError.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // TAG is logged before the exception, so the Crashlytics report names this screen.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }




    /**
     * The isShowing check lets several requests call this without showing the same dialog twice.
     */
    private void showProgress(){
        if(!progressDialog.isShowing())
            progressDialog.show();
    }
    /**
     * The isShowing check lets every onResult branch call this, even after fetchUsers, which never
     * opens the dialog.
     */
    private void hideProgress(){
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }
    /**
     * The order of steps matters. context, responseListener, session and progressDialog must be
     * set before fetchUsers and fetchPaymentModes, which use all of them. The text watchers are
     * attached last, so the username prefill does not trigger validation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden. focusView switches the window to always-visible when a
        // validator moves focus to a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_credit_debit_new);
        // This second SessionManager, built from the activity, only styles the window. The session
        // field below is built from the application context.
        SessionManager sessionManager =new SessionManager(this);
        sessionManager.applyWindowStyle(getWindow(),getWindow().getDecorView());
        context=this;
        responseListener=this;
        walletHandler = AppStrings.walletHandler;
        session=new SessionManager(getApplicationContext());
        helper=new AppUtils(context);
        progressDialog=new ProgressDialog(context);
        progressDialog.setCancelable(false);
        // Role to label mapping: Vendor gives memberLabel, Dealer gives vendorLabel, MDealer gives
        // dealerLabel, SDealer gives mDealerLabel, and any other role gives userLabel. Comparisons
        // are exact and case-sensitive.
        if(session.getUserRole().equals("Vendor")){
            userType= AppStrings.memberLabel;
        }
        else if(session.getUserRole().equals("Dealer")){
            userType=AppStrings.vendorLabel;
        }
        else if(session.getUserRole().equals("MDealer")){
            userType=AppStrings.dealerLabel;
        }
        else if(session.getUserRole().equals("SDealer")){
            userType=AppStrings.mDealerLabel;
        }else{
            userType=AppStrings.userLabel;
        }

        // toolbar
        toolbar = findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar. It is replaced further down when debit is
        // disabled.
        toolbar.setTitle(getResources().getString(R.string.credit_debit));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The back arrow runs the same back navigation as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        coordinatorLayout=findViewById(R.id.coordinator);
        usernameInput=findViewById(R.id.input_username);
        usernameError=findViewById(R.id.errorinputUserName);
        // Only the request is made here. The suggestion list appears when the USER reply runs
        // loadUsers.
        fetchUsers();

        // The suggestions adapter is built before amountInput is found, but it is attached only
        // after that lookup.
        ArrayAdapter itemAdapter =new ArrayAdapter(context, android.R.layout.simple_list_item_1, amountSuggestions);
        amountInput=findViewById(R.id.input_amount);
        amountInput.setAdapter(itemAdapter);

        amountError=findViewById(R.id.errorinputAmount);

        receivedAmountInput=findViewById(R.id.input_receamount);
        receivedAmountError=findViewById(R.id.errorinputReceAmount);



        twoThousandInput=findViewById(R.id.input_two_thousand);
        oneThousandInput=findViewById(R.id.input_one_thousand);
        fiveHundredInput=findViewById(R.id.input_five_hundred);
        twoHundredInput=findViewById(R.id.input_two_hundred);
        oneHundredInput=findViewById(R.id.input_one_hundred);
        fiftyInput=findViewById(R.id.input_fifty);
        twentyInput=findViewById(R.id.input_twenty);
        tenInput=findViewById(R.id.input_ten);
        fiveInput=findViewById(R.id.input_five);
        twoInput=findViewById(R.id.input_two);
        oneInput=findViewById(R.id.input_one);

        twoThousandTotal=findViewById(R.id.input_two_thousand_total);
        oneThousandTotal=findViewById(R.id.input_one_thousand_total);
        fiveHundredTotal=findViewById(R.id.input_five_hundred_total);
        twoHundredTotal=findViewById(R.id.input_two_hundred_total);
        oneHundredTotal=findViewById(R.id.input_one_hundred_total);
        fiftyTotal=findViewById(R.id.input_fifty_total);
        twentyTotal=findViewById(R.id.input_twenty_total);
        tenTotal=findViewById(R.id.input_ten_total);
        fiveTotal=findViewById(R.id.input_five_total);
        twoTotal=findViewById(R.id.input_two_total);
        oneTotal=findViewById(R.id.input_one_total);

        chequeNoInput=findViewById(R.id.input_cheque_no);
        chequeError=findViewById(R.id.errorinputCheque);
        referenceNoInput=findViewById(R.id.input_reference_no);
        referenceError=findViewById(R.id.errorinputReference);
        utrNoInput=findViewById(R.id.input_utr_no);
        utrError=findViewById(R.id.errorinputUTR);
        infoInput=findViewById(R.id.input_info);
        infoError=findViewById(R.id.errorinputInfo);


        submitButton=findViewById(R.id.btn_credit_debit);

        mainText=findViewById(R.id.main_text);

        currentBalance=findViewById(R.id.bal_current);
        // The stored balance string is parsed with Double.valueOf and printed back. For example,
        // "250" shows as the prefix followed by "250.0".
        currentBalance.setText(AppStrings.rupeePrefix+Double.valueOf(session.getMainBalance()).toString());

        debitRadio=findViewById(R.id.debit);
        // Debit is hidden only when the flag is exactly "false". transactionMode can then never
        // become 1, so every submit credits.
        if (session.getDebitEnabled().equals("false")){
            debitRadio.setVisibility(View.GONE);
            toolbar.setTitle(getResources().getString(R.string.credit));
        }

        transactionTypeGroup=findViewById(R.id.radiogroup);
        // Only the credit and debit ids change state. Each sets transactionMode and the button
        // text together so that the two always agree.
        transactionTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if(checkedId == R.id.credit){
                    transactionMode=0;
                    submitButton.setText(getResources().getString(R.string.hint_credit_bal));
                }
                else if(checkedId == R.id.debit){
                    transactionMode=1;
                    submitButton.setText(getResources().getString(R.string.hint_debit_bal));
                }
            }
        });

        dmrView=findViewById(R.id.dmr_view);
        dmrBalance=findViewById(R.id.dmr_current);
        dmrRadioGroup=findViewById(R.id.radiogroupdmr);
        // The DMR section and its listener exist only when the flag is exactly "true". Otherwise
        // balanceSource stays "main" for every request.
        if(session.getDmrEnabled().equals("true")){
            dmrView.setVisibility(View.VISIBLE);
            findViewById(R.id.view).setVisibility(View.VISIBLE);
            findViewById(R.id.dmrtext).setVisibility(View.VISIBLE);
            dmrBalance.setVisibility(View.VISIBLE);
            // Formatted the same way as the main balance, for example "250" becomes "250.0".
            dmrBalance.setText(AppStrings.rupeePrefix+Double.valueOf(session.getDmrBalance()).toString());

            dmrRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    if(checkedId == R.id.main){
                        balanceSource="main";
                    }else if(checkedId == R.id.dmr){
                        balanceSource="dmr";
                    }
                }
            });
        }
        else{
            dmrView.setVisibility(View.GONE);
            // With no DMR balance, the main label is renamed to the generic account-balance text.
            mainText.setText(getResources().getString(R.string.acount_balance));
            findViewById(R.id.view).setVisibility(View.GONE);
            findViewById(R.id.dmrtext).setVisibility(View.GONE);
            dmrBalance.setVisibility(View.GONE);
        }



        paymentModeSpinner=findViewById(R.id.select_paymentmode);
        // AppStrings.paymentModesPending is a static flag. While it is true the modes are fetched
        // from the server. After the MODE reply clears it, later openings build the spinner from
        // the cached AppData.paymentModes.
        if(AppStrings.paymentModesPending)
            fetchPaymentModes();
        else
            loadPaymentModes();

        // Runs on every selection change. It first resets all mode-specific fields to a default
        // layout and then reveals only those that belong to the selected paymentId.
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                try {
                    // This is the display text of the chosen row, which is the placeholder when
                    // position 0 is selected.
                    paymentMode = paymentModeSpinner.getSelectedItem().toString();
                    // When no modes were loaded, paymentModeItems is null and paymentId keeps its
                    // previous value.
                    if(paymentModeItems!=null){

                        // The id is looked up from the display text by AppUtils.findPaymentModeId,
                        // not from the spinner position.
                        paymentId=AppUtils.findPaymentModeId(context,paymentMode);
                    }


                    // Show only the fields that belong to the selected payment mode
                    if(AppData.paymentModes!=null && AppData.paymentModes.size() > 0) {
                        // The default layout hides notes, info, cheque, reference and UTR, shows
                        // an editable received amount, and hides every error. Resetting before
                        // revealing ensures fields from an earlier mode never stay visible.
                        findViewById(R.id.notes).setVisibility(View.GONE);
                        findViewById(R.id.info).setVisibility(View.GONE);
                        findViewById(R.id.received).setVisibility(View.VISIBLE);
                        receivedAmountInput.setClickable(true);
                        receivedAmountInput.setCursorVisible(true);
                        receivedAmountInput.setEnabled(true);
                        receivedAmountInput.setFocusableInTouchMode(true);
                        findViewById(R.id.cheque).setVisibility(View.GONE);
                        findViewById(R.id.reference).setVisibility(View.GONE);
                        findViewById(R.id.utr).setVisibility(View.GONE);
                        chequeError.setVisibility(View.GONE);
                        referenceError.setVisibility(View.GONE);
                        utrError.setVisibility(View.GONE);
                        infoError.setVisibility(View.GONE);



                        // The notes mode shows the note grid and info field. It locks the received
                        // amount so only updateTotalAmount can set it.
                        if(paymentId.equals(AppStrings.guidOne)){
                            findViewById(R.id.notes).setVisibility(View.VISIBLE);
                            findViewById(R.id.info).setVisibility(View.VISIBLE);
                            receivedAmountInput.setClickable(false);
                            receivedAmountInput.setCursorVisible(false);
                            receivedAmountInput.setEnabled(false);
                            receivedAmountInput.setFocusableInTouchMode(false);
                        }
                        else if(paymentId.equals(AppStrings.guidTwo)){
                            findViewById(R.id.cheque).setVisibility(View.VISIBLE);
                        }
                        else if(paymentId.equals(AppStrings.guidThree)){
                            findViewById(R.id.info).setVisibility(View.VISIBLE);
                            findViewById(R.id.received).setVisibility(View.GONE);
                        }else if(paymentId.equals(AppStrings.guidFour)){
                            findViewById(R.id.reference).setVisibility(View.VISIBLE);
                        }else if(paymentId.equals(AppStrings.guidFive)){
                            findViewById(R.id.reference).setVisibility(View.VISIBLE);
                        }
                        else if(paymentId.equals(AppStrings.guidSeven)){
                            findViewById(R.id.reference).setVisibility(View.VISIBLE);
                        }
                        else if(paymentId.equals(AppStrings.guidEight)){
                            findViewById(R.id.reference).setVisibility(View.VISIBLE);
                        }
                        else if(paymentId.equals(AppStrings.guidSix)){
                            findViewById(R.id.utr).setVisibility(View.VISIBLE);
                        }
                        else if(paymentId.equals(AppStrings.guidNine)){
                            findViewById(R.id.utr).setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);

                }
            }
            // Nothing is reset when the selection is cleared, so the last mode's fields remain.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });






        // The username prefill happens before the watchers are attached, so setText here does not
        // trigger validateUsername.
        try {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                 // A non-String extra under this key throws ClassCastException, which is caught
                 // below, and the field is left empty.
                 initialUsername = (String)bundle.get(session.getUsernameKey());
                if(initialUsername !=null){
                    usernameInput.setText(initialUsername);
                    // Moves the cursor to the end of the prefilled text.
                    usernameInput.setSelection(usernameInput.getText().length());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }

        // The button is looked up again by id. Its clicks go to onClick in this activity.
        findViewById(R.id.btn_credit_debit).setOnClickListener(this);

        // Each watcher remembers its own view, and afterTextChanged uses that view's id to pick
        // which field to react to.
        usernameInput.addTextChangedListener(new InputTextWatcher(usernameInput));
        amountInput.addTextChangedListener(new InputTextWatcher(amountInput));
        twoThousandInput.addTextChangedListener(new InputTextWatcher(twoThousandInput));
        oneThousandInput.addTextChangedListener(new InputTextWatcher(oneThousandInput));
        fiveHundredInput.addTextChangedListener(new InputTextWatcher(fiveHundredInput));
        twoHundredInput.addTextChangedListener(new InputTextWatcher(twoHundredInput));
        oneHundredInput.addTextChangedListener(new InputTextWatcher(oneHundredInput));
        fiftyInput.addTextChangedListener(new InputTextWatcher(fiftyInput));
        twentyInput.addTextChangedListener(new InputTextWatcher(twentyInput));
        tenInput.addTextChangedListener(new InputTextWatcher(tenInput));
        fiveInput.addTextChangedListener(new InputTextWatcher(fiveInput));
        twoInput.addTextChangedListener(new InputTextWatcher(twoInput));
        oneInput.addTextChangedListener(new InputTextWatcher(oneInput));
        receivedAmountInput.addTextChangedListener(new InputTextWatcher(receivedAmountInput));
        chequeNoInput.addTextChangedListener(new InputTextWatcher(chequeNoInput));
        referenceNoInput.addTextChangedListener(new InputTextWatcher(referenceNoInput));
        utrNoInput.addTextChangedListener(new InputTextWatcher(utrNoInput));
        infoInput.addTextChangedListener(new InputTextWatcher(infoInput));




    }

    /**
     * Submits only when paymentId equals one of the nine mode ids. Each branch runs its validators
     * in a short-circuit chain, so only the first failing field shows its error and takes focus.
     * All modes check username, mode, id and amount. Cheque, reference or UTR modes add the
     * received amount and their number field, the notes mode adds note JSON, received amount and
     * info, and the info-only mode adds just info.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btn_credit_debit) {
                try {
                    // Stays empty for every mode except the notes mode. submitTransaction then
                    // sends an empty denominations field.
                    String denominationText = "";
                    if (paymentId.equals(AppStrings.guidOne)) {
                        // The JSON is built before validation. An empty result fails the chain at
                        // the denominationText check, after the username, mode, id and amount
                        // checks.
                        denominationText = buildDenominationJson();
                        // The same user-type gate is repeated in each branch. With a null or
                        // "user" label, nothing is submitted and no message is shown.
                        if (userType != null && !userType.equals("user")) {
                            if(validateUsername()&&validatePaymentMode()&& validatePaymentId() && validateAmount() && !denominationText.equals("") && validateReceivedAmount()&&validateInfo()){
                                // In the notes mode the remarks carry the info text, and the
                                // received amount is the value derived from the note totals.
                                submitTransaction(transactionMode,usernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedAmountInput.getText().toString().trim(),denominationText
                                        ,infoInput.getText().toString().trim(),paymentId);

                            }
                        }

                    }else if(paymentId.equals(AppStrings.guidTwo)){
                        if (userType != null && !userType.equals("user")) {
                            if(validateUsername()&& validatePaymentMode()&& validatePaymentId() && validateAmount()&& validateReceivedAmount()&& validateCheque()){
                                // In cheque mode the cheque number is sent as the remarks.
                                submitTransaction(transactionMode,usernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedAmountInput.getText().toString().trim(),"",chequeNoInput.getText().toString().trim(),paymentId);

                            }
                        }

                    }else if(paymentId.equals(AppStrings.guidThree)){
                        if (userType != null && !userType.equals("user")) {
                            if(validateUsername()&&validatePaymentMode()&& validatePaymentId() && validateAmount()&& validateInfo()){
                                // In this mode the received amount is hidden and sent as the
                                // literal "0", and the remarks carry the info text.
                                submitTransaction(transactionMode,usernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),"0","",infoInput.getText().toString().trim(),paymentId);

                            }
                        }

                    }else if(paymentId.equals(AppStrings.guidFour)){
                        if (userType != null && !userType.equals("user")) {
                            if(validateUsername()&& validatePaymentMode()&& validatePaymentId() && validateAmount()&& validateReceivedAmount()&&validateReference()){
                                // In reference modes the reference number goes in the remarks
                                // slot.
                                submitTransaction(transactionMode,usernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedAmountInput.getText().toString().trim(),"",referenceNoInput.getText().toString().trim(),paymentId);

                            }
                        }

                    }else if(paymentId.equals(AppStrings.guidFive)){
                        if (userType != null && !userType.equals("user")) {
                            if(validateUsername()&&validatePaymentMode()&& validatePaymentId() && validateAmount()&& validateReceivedAmount()&&validateReference()){
                                submitTransaction(transactionMode,usernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedAmountInput.getText().toString().trim(),"",referenceNoInput.getText().toString().trim(),paymentId);

                            }
                        }

                    }
                    else if(paymentId.equals(AppStrings.guidSeven)){
                        if (userType != null && !userType.equals("user")) {
                            if(validateUsername()&& validatePaymentMode()&& validatePaymentId() && validateAmount()&& validateReceivedAmount()&& validateReference()){
                                submitTransaction(transactionMode,usernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedAmountInput.getText().toString().trim(),"",referenceNoInput.getText().toString().trim(),paymentId);

                            }
                        }

                    }
                    else if(paymentId.equals(AppStrings.guidEight)){
                        if (userType != null && !userType.equals("user")) {
                            if(validateUsername()&& validatePaymentMode()&& validatePaymentId() && validateAmount()&& validateReceivedAmount()&&validateReference()){
                                submitTransaction(transactionMode,usernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedAmountInput.getText().toString().trim(),"",referenceNoInput.getText().toString().trim(),paymentId);

                            }
                        }

                    }
                    else if(paymentId.equals(AppStrings.guidSix)){
                        if (userType != null && !userType.equals("user")) {
                            if(validateUsername()&& validatePaymentMode()&& validatePaymentId() && validateAmount()&& validateReceivedAmount() && validateUtr()){
                                // In UTR modes the UTR number goes in the remarks slot.
                                submitTransaction(transactionMode,usernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedAmountInput.getText().toString().trim(),"",utrNoInput.getText().toString().trim(),paymentId);

                            }
                        }

                    }
                    else if(paymentId.equals(AppStrings.guidNine)){
                        if (userType != null && !userType.equals("user")) {
                            if(validateUsername()&& validatePaymentMode()&& validatePaymentId() && validateAmount()&& validateReceivedAmount() && validateUtr()){
                                submitTransaction(transactionMode,usernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedAmountInput.getText().toString().trim(),"",utrNoInput.getText().toString().trim(),paymentId);

                            }
                        }

                    }

                }  catch (Exception e) {
                    // This inner catch prints but does not record to Crashlytics. Failures inside
                    // the button branch therefore never reach the outer catch.
                    e.printStackTrace();
                }

            }

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }

    }


    /**
     * One instance is created per watched field. afterTextChanged uses the stored view's id to
     * decide which field's rules to run.
     */
    public class InputTextWatcher implements TextWatcher {

        /**
         * Compared by id only, so the watcher works for any of the eighteen watched fields.
         */
        public View view;
        public InputTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Left empty because all the work happens after the text has changed.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Each case repeats a pattern: validate non-empty text, and hide the error when the field
         * is empty. Amount fields also clear a lone "0". Note fields recompute their total and the
         * overall sum. Clearing text inside this method fires the watcher again, which then takes
         * the empty branch.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    // Typing validates on every change. Since validateUsername needs at least ten
                    // characters, the length error shows until the tenth one is typed.
                    case R.id.input_username:
                        if (!usernameInput.getText().toString().trim().isEmpty()) {
                            validateUsername();
                        } else {
                            usernameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_amount:
                        if (!amountInput.getText().toString().trim().isEmpty()) {
                            // A lone "0" is cleared. The re-fired watcher then takes the empty
                            // branch and hides the amount error.
                            if(amountInput.getText().toString().trim().equals("0")){
                                amountInput.setText("");
                            }else{
                                validateAmount();
                            }

                        } else {
                            amountError.setVisibility(View.GONE);
                        }
                        break;

                    // Example: typing "3" sets the total to 2000 × 3 = 6000 and then re-sums.
                    // Typing "0" clears the input, and the re-fired watcher blanks the total and
                    // re-sums.
                    case R.id.input_two_thousand:
                        if (!twoThousandInput.getText().toString().trim().isEmpty()) {
                            if(twoThousandInput.getText().toString().trim().equals("0")){
                                twoThousandInput.setText("");
                            }else{
                                // Text that Integer.parseInt rejects throws into the catch below,
                                // and the total keeps its previous value.
                                int result=2000*Integer.parseInt(twoThousandInput.getText().toString().trim());
                                twoThousandTotal.setText(""+result);
                                updateTotalAmount();
                            }

                        } else {
                            // Blanking the total makes updateTotalAmount count this note as zero.
                            twoThousandTotal.setText("");
                            updateTotalAmount();
                        }
                        break;
                    case R.id.input_one_thousand:
                        if (!oneThousandInput.getText().toString().trim().isEmpty()) {
                            if(oneThousandInput.getText().toString().trim().equals("0")){
                                oneThousandInput.setText("");
                            }else{
                                int result=1000*Integer.parseInt(oneThousandInput.getText().toString().trim());
                                oneThousandTotal.setText(""+result);
                                updateTotalAmount();
                            }

                        } else {
                            oneThousandTotal.setText("");
                            updateTotalAmount();
                        }
                        break;
                    case R.id.input_five_hundred:
                        if (!fiveHundredInput.getText().toString().trim().isEmpty()) {
                            if(fiveHundredInput.getText().toString().trim().equals("0")){
                                fiveHundredInput.setText("");
                            }else{
                                int result=500*Integer.parseInt(fiveHundredInput.getText().toString().trim());
                                fiveHundredTotal.setText(""+result);
                                updateTotalAmount();
                            }

                        } else {
                            fiveHundredTotal.setText("");
                            updateTotalAmount();
                        }
                        break;
                    case R.id.input_two_hundred:
                        if (!twoHundredInput.getText().toString().trim().isEmpty()) {
                            if(twoHundredInput.getText().toString().trim().equals("0")){
                                twoHundredInput.setText("");
                            }else{
                                int result=200*Integer.parseInt(twoHundredInput.getText().toString().trim());
                                twoHundredTotal.setText(""+result);
                                updateTotalAmount();
                            }

                        } else {
                            twoHundredTotal.setText("");
                            updateTotalAmount();
                        }
                        break;
                    case R.id.input_one_hundred:
                        if (!oneHundredInput.getText().toString().trim().isEmpty()) {
                            if(oneHundredInput.getText().toString().trim().equals("0")){
                                oneHundredInput.setText("");
                            }else{
                                int result=100*Integer.parseInt(oneHundredInput.getText().toString().trim());
                                oneHundredTotal.setText(""+result);
                                updateTotalAmount();
                            }

                        } else {
                            oneHundredTotal.setText("");
                            updateTotalAmount();
                        }
                        break;
                    case R.id.input_fifty:
                        if (!fiftyInput.getText().toString().trim().isEmpty()) {
                            if(fiftyInput.getText().toString().trim().equals("0")){
                                fiftyInput.setText("");
                            }else{
                                int result=50*Integer.parseInt(fiftyInput.getText().toString().trim());
                                fiftyTotal.setText(""+result);
                                updateTotalAmount();
                            }

                        } else {
                            fiftyTotal.setText("");
                            updateTotalAmount();
                        }
                        break;
                    case R.id.input_twenty:
                        if (!twentyInput.getText().toString().trim().isEmpty()) {
                            if(twentyInput.getText().toString().trim().equals("0")){
                                twentyInput.setText("");
                            }else{
                                int result=20*Integer.parseInt(twentyInput.getText().toString().trim());
                                twentyTotal.setText(""+result);
                                updateTotalAmount();
                            }

                        } else {
                            twentyTotal.setText("");
                            updateTotalAmount();
                        }
                        break;
                    case R.id.input_ten:
                        if (!tenInput.getText().toString().trim().isEmpty()) {
                            if(tenInput.getText().toString().trim().equals("0")){
                                tenInput.setText("");
                            }else{
                                int result=10*Integer.parseInt(tenInput.getText().toString().trim());
                                tenTotal.setText(""+result);
                                updateTotalAmount();
                            }

                        } else {
                            tenTotal.setText("");
                            updateTotalAmount();
                        }
                        break;
                    case R.id.input_five:
                        if (!fiveInput.getText().toString().trim().isEmpty()) {
                            if(fiveInput.getText().toString().trim().equals("0")){
                                fiveInput.setText("");
                            }else{
                                int result=5*Integer.parseInt(fiveInput.getText().toString().trim());
                                fiveTotal.setText(""+result);
                                updateTotalAmount();
                            }

                        } else {
                            fiveTotal.setText("");
                            updateTotalAmount();
                        }
                        break;
                    case R.id.input_two:
                        if (!twoInput.getText().toString().trim().isEmpty()) {
                            if(twoInput.getText().toString().trim().equals("0")){
                                twoInput.setText("");
                            }else{
                                int result=2*Integer.parseInt(twoInput.getText().toString().trim());
                                twoTotal.setText(""+result);
                                updateTotalAmount();
                            }

                        } else {
                            twoTotal.setText("");
                            updateTotalAmount();
                        }
                        break;
                    case R.id.input_one:
                        if (!oneInput.getText().toString().trim().isEmpty()) {
                            if(oneInput.getText().toString().trim().equals("0")){
                                oneInput.setText("");
                            }else{
                                // Multiplying by 1 keeps the same shape as the other notes. "7"
                                // gives a total of "7".
                                int result=1*Integer.parseInt(oneInput.getText().toString().trim());
                                oneTotal.setText(""+result);
                                updateTotalAmount();
                            }

                        } else {
                            oneTotal.setText("");
                            updateTotalAmount();
                        }
                        break;
                    // When the notes panel is shown, this watcher also fires from
                    // updateTotalAmount's writes, not only from typing.
                    case R.id.input_receamount:
                        if (!receivedAmountInput.getText().toString().trim().isEmpty()) {
                            if(receivedAmountInput.getText().toString().trim().equals("0")){
                                receivedAmountInput.setText("");
                            }else{
                                validateReceivedAmount();
                            }

                        } else {
                            receivedAmountError.setVisibility(View.GONE);
                        }
                        break;
                    // The cheque, reference, UTR and info cases only check for non-empty text.
                    // Clearing a field hides its error instead of flagging it.
                    case R.id.input_cheque_no:
                        if (!chequeNoInput.getText().toString().trim().isEmpty()) {
                            validateCheque();
                        } else {
                            chequeError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_reference_no:
                        if (!referenceNoInput.getText().toString().trim().isEmpty()) {
                            validateReference();
                        } else {
                            referenceError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_utr_no:
                        if (!utrNoInput.getText().toString().trim().isEmpty()) {
                            validateUtr();
                        } else {
                            utrError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_info:
                        if (!infoInput.getText().toString().trim().isEmpty()) {
                            validateInfo();
                        } else {
                            infoError.setVisibility(View.GONE);
                        }
                        break;


                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);

            }



        }
    }

    // Focuses the view and shows the soft keyboard.
    private void focusView(View view) {
        // The window switches to always-visible only when the view actually took focus. A disabled
        // view, such as the locked received amount, takes no focus and leaves the keyboard mode
        // unchanged.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Trimmed text must be at least ten characters. Empty text shows err_msg_usernamep, and one to
     * nine characters show err_v_msg_usernamep. For example, "123456789" fails and "1234567890"
     * passes. An exception returns false.
     */
    private boolean validateUsername() {
        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                usernameError.setText(getString(R.string.err_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            }
            // This check runs only after the empty check, so empty input always gets the first
            // message.
            if (usernameInput.getText().toString().trim().length() <= 9) {
                usernameError.setText(getString(R.string.err_v_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            }
            usernameError.setVisibility(View.GONE);
            return true;

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Checks only that some text is present. Any non-empty string passes, and the server receives
     * it as is.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.err_msg_amountp));
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            }
            amountError.setVisibility(View.GONE);
            return true;

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return  true;
    }

    /**
     * Compares the selected text with the placeholder and reports failure in a dialog, since the
     * spinner has no inline error view. If no item was ever selected, paymentMode is null and
     * equals throws. The catch then returns false.
     */
    private boolean validatePaymentMode() {
        try {
            if (paymentMode.equals(paymentModeLabel)) {
                new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_payment))
                        .show();
                return false;
            }
            return true;

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }return false;
    }
    private boolean validatePaymentId() {
        try {
            if (paymentId==null&&paymentId.equals("")) {

                // Reports through a dialog for the same reason as validatePaymentMode: there is no
                // inline error view for the id.
                new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_payment_id))
                        .show();
                return false;
            }
            return true;

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }return false;
    }
    /**
     * Requires non-empty text. In the notes mode the field is disabled, so focusView cannot move
     * focus to it, and the user must correct the note counts instead.
     */
    private boolean validateReceivedAmount() {
        try {
            if (receivedAmountInput.getText().toString().trim().length() < 1) {
                receivedAmountError.setText(getString(R.string.err_msg_receivedamount));
                receivedAmountError.setVisibility(View.VISIBLE);
                focusView(receivedAmountInput);
                return false;
            }
            receivedAmountError.setVisibility(View.GONE);
            return true;

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return  true;
    }
    /**
     * Runs only in cheque mode and requires any non-empty cheque number, with no format check.
     */
    public final boolean validateCheque() {
        try {
            if (chequeNoInput.getText().toString().trim().length() < 1) {
                chequeError.setText(getString(R.string.err_msg_cheque));
                chequeError.setVisibility(View.VISIBLE);
                focusView(chequeNoInput);
                return false;
            }
            chequeError.setVisibility(View.GONE);
            return true;

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return  true;
    }
    /**
     * Shared by the four reference modes. It requires any non-empty reference number.
     */
    public final boolean validateReference() {
        try {
            if (referenceNoInput.getText().toString().trim().length() < 1) {
                referenceError.setText(getString(R.string.err_msg_reference));
                referenceError.setVisibility(View.VISIBLE);
                focusView(referenceNoInput);
                return false;
            }
            referenceError.setVisibility(View.GONE);
            return true;

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return  true;
    }
    /**
     * Shared by the two UTR modes. It requires any non-empty UTR number.
     */
    public final boolean validateUtr() {
        try {
            if (utrNoInput.getText().toString().trim().length() < 1) {
                utrError.setText(getString(R.string.err_msg_utr));
                utrError.setVisibility(View.VISIBLE);
                focusView(utrNoInput);
                return false;
            }
            utrError.setVisibility(View.GONE);
            return true;

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return  true;
    }
    /**
     * Used by the notes mode and the info-only mode. It requires any non-empty info text, which is
     * then sent as the remarks.
     */
    private boolean validateInfo() {
        try {
            if (infoInput.getText().toString().trim().length() < 1) {
                infoError.setText(getString(R.string.err_v_msg_info));
                infoError.setVisibility(View.VISIBLE);
                focusView(infoInput);
                return false;
            }
            infoError.setVisibility(View.GONE);
            return true;

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return  true;
    }

    /**
     * Branches on the exact status code string. The status argument is shown as dialog text only
     * for CRDR, FAILED and ERROR.
     */
    @Override
    public void onResult(String statuscode, String status) {

        try {
            // hideProgress runs for every statuscode. Whichever reply comes first closes the one
            // shared dialog, even if another request sent from onCreate is still pending.
            hideProgress();
            // Balances are read from the session, not from the status text.
            if (statuscode.equals("SUCCESS")) {
                // Both balances are refreshed, even though the DMR view may be hidden.
                currentBalance.setText(AppStrings.rupeePrefix+Double.valueOf(session.getMainBalance()).toString());
                dmrBalance.setText(AppStrings.rupeePrefix+Double.valueOf(session.getDmrBalance()).toString());
                // walletHandler is the static AppStrings.walletHandler and may be null. In that
                // case no update is sent.
                if (walletHandler != null) {
                    // The session and the two fixed strings "1" and "2" are passed through
                    // unchanged.
                    walletHandler.onBalanceUpdate(session, null, "1", "2");
                }

            }else if (statuscode.equals("CRDR")) {
                // The refresh request goes out first. The success dialog then shows the server's
                // status text, and every input is cleared. Clearing the note inputs fires their
                // watchers, which blank the totals and the received amount.
                refreshSummary();
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(status)
                        .show();
                usernameInput.setText("");
                amountInput.setText("");
                receivedAmountInput.setText("");
                infoInput.setText("");
                chequeNoInput.setText("");
                referenceNoInput.setText("");
                utrNoInput.setText("");
                twoThousandInput.setText("");
                oneThousandInput.setText("");
                fiveHundredInput.setText("");
                twoHundredInput.setText("");
                oneHundredInput.setText("");
                fiftyInput.setText("");
                twentyInput.setText("");
                tenInput.setText("");
                fiveInput.setText("");
                twoInput.setText("");
                oneInput.setText("");
                // Rebuilding the adapter moves the spinner back to the placeholder, so the next
                // transaction must choose a mode again.
                loadPaymentModes();

            } else if (statuscode.equals("MODE")) {
                // The flag is cleared before the spinner is filled, so any later opening of this
                // screen skips the fetch and reads AppData.paymentModes.
                AppStrings.paymentModesPending = false;
                loadPaymentModes();

            }
            else if (statuscode.equals("USER")) {
                // Rebuilds the suggestions from AppData.users. The NOUSER branch just below does
                // nothing, so earlier suggestions stay.
                loadUsers();

            }
            else if (statuscode.equals("NOUSER")) {
            } else if (statuscode.equals("FAILED")) {
                // FAILED and ERROR below both show the server's status text in the same warning
                // style.
                new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(status)
                        .show();
            } else if (statuscode.equals("ERROR")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(status)
                        .show();

            } else {
                // Any statuscode string not handled above shows the generic server message and ignores
                // the status.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
    /**
     * Posts the stored username, password, device id and client id to the login path through
     * AccountSessionClient, with the listener set to this activity. No progress dialog is opened,
     * and the reply arrives in onResult like any other. Offline, only a warning is shown.
     */
    private void refreshSummary(){
        try {
            if (AppGlobals.sessionManager.isConnected(context)) {
                Map<String, String> payloadMap = new HashMap<String, String>();
                payloadMap.put(session.getUsernameKey(), session.getUsername());
                payloadMap.put(session.getPasswordKey(), session.getPassword());
                payloadMap.put(session.getDeviceIdKey(), session.getDeviceId());
                payloadMap.put(session.getClientIdKey(), session.getClientId());
                // The username and password are passed both as separate arguments and inside the
                // payload map.
                AccountSessionClient.getInstance(context).sendRequest(responseListener, session.getUsername(), session.getPassword(), true, session.getBaseUrl() + session.getApiPath() + session.getLoginPath(), payloadMap);
            } else {
                new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }

    }
}
