/*
 * Shows an account's fills in a sticky-header list: onCreate titles the toolbar, binds an
 * AccountListAdapter for the signed-in username and accountType, and has it fetch the first page.
 */
package com.calvorio.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvorio.R;

import java.util.ArrayList;

import app.adapter.AccountListAdapter;
import app.common.AppStrings;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import session.SessionManager;

/** The main balance's account fills: AccountListAdapter asks for the first page and the next ones. */
public class AccountFillsActivity extends AppCompatActivity {

    /**
     * Subclasses overwrite accountType and title in their constructors, which run before onCreate
     * reads them.
     */
    public String accountType = "MAIN";
    public String title = AppStrings.accountFillsTitle;
    public AccountListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_fills);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The toolbar's back arrow acts like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        String userId = new SessionManager(this).getUsername();
        adapter = new AccountListAdapter(this, new ArrayList(), userId, accountType);
        ((StickyListHeadersListView) findViewById(R.id.list)).setAdapter(adapter);
        // The first request starts at offset AppStrings.zeroValue with limit
        // AppStrings.fiftyValue, passing the same user id and account type the adapter was built
        // with.
        adapter.fetchTransactions(AppStrings.zeroValue, AppStrings.fiftyValue, userId, accountType);
    }
}
