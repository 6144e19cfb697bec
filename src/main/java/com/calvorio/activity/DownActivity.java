/*
 * Lists the signed-in user's downline transactions. onCreate sends one request for the first page
 * through ApiClient; onResult builds a TransactionListAdapter from the rows ApiClient stored in
 * AppData.moreItems and turns paging on, and the search box filters that adapter.
 */
package com.calvorio.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvorio.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.TransactionListAdapter;
import app.auth.ApiClient;
import app.common.AppStrings;
import app.common.SearchWatcher;
import app.listener.ResponseListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.AppData;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import session.SessionManager;

/** Downline transactions: loads the first page, then TransactionListAdapter pages, filters and shares. */
public class DownActivity extends AppCompatActivity implements ResponseListener {

    public SessionManager prefs;
    public TransactionListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down);
        prefs = new SessionManager(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppStrings.downlineTransactionsTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        ((EditText) findViewById(R.id.search)).addTextChangedListener(new SearchWatcher() {
            @Override
            public void onSearch(String text) {
                // The adapter exists only after the first DOWN answer, so typing before then does
                // nothing.
                if (adapter != null)
                    adapter.filter(text);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put(prefs.getTokenKey(), prefs.getToken());
        params.put(prefs.getOffsetKey(), AppStrings.zeroValue);
        params.put(prefs.getLimitKey(), AppStrings.fiftyValue);
        params.put(prefs.getUserIdKey(), prefs.getUsername());
        // Both the user id and the parent id parameters carry the signed-in username.
        params.put(prefs.keyParentId(), prefs.getUsername());
        params.put(prefs.getClientIdKey(), prefs.getClientId());
        // The full address is the base URL, then the API path, then the down endpoint.
        ApiClient.getInstance(this).sendRequest(this, prefs.getBaseUrl() + prefs.getApiPath() + prefs.getDownEndpoint(), params);
    }

    @Override
    public void onResult(String statuscode, String status) {
        if ("DOWN".equals(statuscode)) {
            // The app-wide paging flag is turned back on each time a first page arrives.
            AppStrings.pagingEnabled = true;
            // The adapter gets a copy of AppData.moreItems, so later answers that replace that
            // static list leave the rows shown here as they are.
            adapter = new TransactionListAdapter(this, new ArrayList(AppData.moreItems), this, prefs.getUsername(), prefs.getUsername(), prefs.getToken());
            ((StickyListHeadersListView) findViewById(R.id.list)).setAdapter(adapter);
        } else if (!"ELSE".equals(statuscode)) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(status).show();
        }
    }
}
