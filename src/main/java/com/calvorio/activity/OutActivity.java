/*
 * Loads and lists outstandings for one day. onCreate titles the toolbar from title(), posts
 * today's date range with the user, type and token to path(), and onResult shows adapter() over
 * the rows ApiClient stored in AppData.outstandingList. Subclasses change only those three methods
 * to reuse the screen.
 */
package com.calvorio.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvorio.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.adapter.OutstandingAdapter;
import app.auth.ApiClient;
import app.common.AppStrings;
import app.listener.ResponseListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.AppData;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import session.SessionManager;

/** My outstandings: loads today's outstanding list and shows it with OutstandingAdapter. */
public class OutActivity extends AppCompatActivity implements ResponseListener {

    public SessionManager session;
    public String fromDate, toDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out);
        // Assigned before title() and path() run, since a subclass's path reads it.
        session = new SessionManager(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Both ends of the range are today's date in AppStrings.dateFormatDmy, so the request
        // covers a single day.
        fromDate = toDate = new SimpleDateFormat(AppStrings.dateFormatDmy).format(new Date());
        Map<String, String> params = new HashMap<>();
        params.put(session.getUserIdKey(), session.getUsername());
        params.put(session.getTypeKey(), session.getRequestType());
        params.put(session.getFromDateKey(), fromDate);
        params.put(session.getToDateKey(), toDate);
        params.put(session.getTokenKey(), session.getToken());
        // ApiClient stores an OUT answer into AppData.outstandingTotals and outstandingList before
        // it calls onResult.
        ApiClient.getInstance(this).sendRequest(this, session.getBaseUrl() + session.getApiPath() + path(), params);
    }

    public String title() {
        return AppStrings.myOutstandingsLabel;
    }

    public String path() {
        return session.getOutstandingPath();
    }

    public StickyListHeadersAdapter adapter() {
        // The adapter is given the static list itself, along with the dates the request used.
        return new OutstandingAdapter(this, AppData.outstandingList, fromDate, toDate);
    }

    @Override
    public void onResult(String statuscode, String status) {
        if ("OUT".equals(statuscode)) {
            ((StickyListHeadersListView) findViewById(R.id.list)).setAdapter(adapter());
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(status).show();
        }
    }
}
