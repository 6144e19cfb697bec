/*
 * Signs a user in with mobile and PIN. Each click of the login button posts either the
 * credentials, with device and client ids, through AccountSessionClient, or the OTP through
 * SimpleLoginClient. Which one is sent depends on whether the OTP field is visible, and onResult
 * shows that field when the server answers LOGINOTP. SUCCESS opens CustomMain.
 */
package com.calvorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calvorio.R;

import java.util.HashMap;
import java.util.Map;

import app.auth.AccountSessionClient;
import app.auth.SimpleLoginClient;
import app.common.AppStrings;
import app.common.BaseActivity;
import app.listener.ResponseListener;
import session.SessionManager;

/** The launcher: signs in with mobile and PIN, asking for the OTP when the server sends one. */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    EditText mobileText, pinText, otpText;
    SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        session = new SessionManager(getApplicationContext());
        mobileText = findViewById(R.id.mobile);
        pinText = findViewById(R.id.pin);
        otpText = findViewById(R.id.otp);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileText.getText().toString();
        String pin = pinText.getText().toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put(session.getUsernameKey(), mobile);
        // The OTP field's visibility alone picks the request: once it is shown, every later click
        // sends the OTP and no longer sends the PIN.
        if (otpText.getVisibility() == View.VISIBLE) {
            params.put(session.getOtpKey(), otpText.getText().toString());
            // This request carries only the mobile number and the OTP.
            SimpleLoginClient.getInstance(getApplicationContext()).sendRequest(this, session.getBaseUrl() + session.getApiPath() + session.getOtpPath(), params);
        } else {
            params.put(session.getPasswordKey(), pin);
            params.put(session.getDeviceIdKey(), session.getDeviceId());
            params.put(session.getClientIdKey(), session.getClientId());
            AccountSessionClient.getInstance(getApplicationContext()).sendRequest(this, mobile, pin, true, session.getBaseUrl() + session.getApiPath() + session.getLoginPath(), params);
        }
    }

    @Override
    public void onResult(String statuscode, String status) {
        if (statuscode.equals("SUCCESS")) {
            // The dashboard-pending flag is set before CustomMain starts, and finish removes the
            // login screen from the back stack.
            AppStrings.dashboardPending = true;
            startActivity(new Intent(this, CustomMain.class));
            finish();
        } else if (statuscode.equals("LOGINOTP")) {
            // The next click takes the OTP branch; the toast shows the server's message.
            otpText.setVisibility(View.VISIBLE);
            Toast.makeText(this, status, Toast.LENGTH_LONG).show();
        } else {
            // Any other code, including ERROR from a failed request, shows the status text in an
            // error dialog.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(status)
                    .show();
        }
    }
}
