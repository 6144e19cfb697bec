/*
 * Hosts PaymentRequestFragment under a toolbar and passes each search edit to the RequestAdapter
 * of the fragment's list, once that list and its adapter exist.
 */
package com.calvorio.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvorio.R;

import app.adapter.RequestAdapter;
import app.common.SearchWatcher;
import app.dashboard.PaymentRequestFragment;

/** Holds PaymentRequestFragment (the downline's payment requests) under a filter box. */
public class UserPaymentRequestActivity extends AppCompatActivity {

    public PaymentRequestFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_payment_request);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.lists_user_payment_requests);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        fragment = new PaymentRequestFragment();
        // commit runs asynchronously, so the fragment's view and its listView may not exist yet
        // when typing starts.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        ((EditText) findViewById(R.id.search)).addTextChangedListener(new SearchWatcher() {
            @Override
            public void onSearch(String text) {
                // Until the fragment has built its list and set an adapter, edits are ignored; the
                // adapter is cast to RequestAdapter, so it has to be one.
                if (fragment.listView != null && fragment.listView.getAdapter() != null)
                    ((RequestAdapter) fragment.listView.getAdapter()).filter(text);
            }
        });
    }
}
