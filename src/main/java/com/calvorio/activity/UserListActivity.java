/*
 * Lists users of one type with paging and search. onCreate reads the type from the intent, titles
 * the toolbar by it, and loads the first page into onResult, which builds a UserListAdapter from
 * AppData.userList. Scrolling to the end asks loadUsers for the next page, with the answer going
 * to the adapter's own responseListener. The app-wide pagingEnabled flag is cleared before each
 * page request.
 */
package com.calvorio.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.adapter.UserListAdapter;
import app.auth.ApiClient;
import app.common.AppGlobals;
import app.common.AppStrings;
import app.common.BaseActivity;
import app.common.SearchWatcher;
import app.listener.ResponseListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.calvorio.R;
import data.AppData;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The signed-in user's users of one type (the user type extra), listed with UserListAdapter. */
public class UserListActivity extends BaseActivity implements ResponseListener {
    public SessionManager session;
    public String userType;
    public UserListAdapter adapter;
    public StickyListHeadersListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        session = new SessionManager(getApplicationContext());
        userType = getIntent().getStringExtra(session.getUserTypeKey());
        Toolbar toolbar = findViewById(R.id.toolbar);
        // "MDealer" picks the master distributor label, "Dealer" the distributor label, and any
        // other value, null included, the retailer label; line breaks in the label become spaces.
        toolbar.setTitle(("MDealer".equals(userType) ? AppStrings.masterDistributorListLabel
                : "Dealer".equals(userType) ? AppStrings.distributorListLabel : AppStrings.retailerListLabel).replace("\n", " "));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        listView = findViewById(R.id.activity_stickylistheaders_listview);
        // The next page goes to the adapter, which appends it, once the last row shows.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int state) {
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires once the last row is on screen: with first 40, visible 10 and total 50, 40
                // + 10 >= 50 holds.
                if (adapter != null && AppStrings.pagingEnabled && total > 0 && first + visible >= total) {
                    // Cleared before the request so the scroll events that keep arriving do not
                    // send it again.
                    AppStrings.pagingEnabled = false;
                    // The offset is the number of rows already held, so with 50 rows the request
                    // starts at row 50; the answer goes to the adapter, not to onResult, which
                    // would replace the adapter.
                    loadUsers(adapter.getCount(), adapter.responseListener);
                }
            }
        });
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new SearchWatcher() {
            @Override
            public void onSearch(String text) {
                if (adapter != null) adapter.filter(text);
            }
        });
        // The first page starts at offset 0 and answers to onResult.
        loadUsers(0, this);
    }

    public void loadUsers(int offset, ResponseListener listener) {
        // When offline, no request is sent and only a warning shows; a paging flag cleared by the
        // scroll listener stays cleared.
        if (AppGlobals.sessionManager.isConnected(this)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(session.getTokenKey(), session.getToken());
            params.put(session.getClientIdKey(), session.getClientId());
            params.put(session.getUserTypeKey(), userType);
            params.put(session.getOffsetKey(), Integer.toString(offset));
            params.put(session.getLimitKey(), Integer.toString(AppStrings.pageSize));
            ApiClient.getInstance(this).sendRequest(listener, session.getBaseUrl() + session.getApiPath() + session.usersUrl(), params);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
        }
    }

    @Override
    public void onResult(String code, String message) {
        if (code.equals("USER")) {
            // Paging stays on only after a full page: with pageSize 20, 20 rows keep it on and 13
            // rows turn it off.
            AppStrings.pagingEnabled = AppData.userList.size() == AppStrings.pageSize;
            // The adapter gets a copy, not AppData.userList itself.
            adapter = new UserListAdapter(this, new ArrayList(AppData.userList), this);
            listView.setAdapter(adapter);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                    .setContentText(code.equals("NOUSER") || code.equals("FAILED") || code.equals("ERROR") ? message : getString(R.string.server)).show();
        }
    }
}
