/*
 * Hosts two report tabs in a ViewPager, TodayFragment as TODAY and OutstandingFragment as OUT,
 * added in that order so they sit at positions 0 and 1. onCreate styles the window, publishes
 * itself in AppStrings.appContext, sets up the toolbar with an up arrow, then builds the pager.
 * onDestroy clears that static reference only if it still points at this instance.
 */
package com.calvorio.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatDelegate;
import app.common.BaseActivity;

import com.calvorio.R;

import app.common.AppStrings;

import app.dashboard.OutstandingFragment;
import dashboard.TodayFragment;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import session.SessionManager;

/**
 * Report screen with two tabs, TODAY and OUT. The title carries the user chosen in the user list
 * (the signed-in user when none was chosen), whose outstandings the OUT tab shows.
 */
public class FosReportActivity extends BaseActivity {

    public SessionManager sessionManager;

    public Context context;
    public Bundle savedBundle;

    public static final String TAG = FosReportActivity.class.getSimpleName();

    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;


    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the soft keyboard stays hidden when the window first
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fos_report_activity);
        new SessionManager(this).applyWindowStyle(getWindow(), getWindow().getDecorView());
        context = this;
        // Stores this activity in a static field, replaced by whichever instance was created last
        // and released in onDestroy.
        AppStrings.appContext = this;
        savedBundle = savedInstanceState;
        sessionManager = new SessionManager(getApplicationContext());

        coordinatorLayout = findViewById(R.id.coordinator);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.fos_report));
        setSupportActionBar(toolbar);

        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here; this shows its up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Replaces the plain title set above with the label followed by the selected username in
        // parentheses.
        toolbar.setTitle(getResources().getString(R.string.fos_report) +" ("+sessionManager.getSelectedUsername()+")");

        try{
            viewPager = findViewById(R.id.viewpager);
            // If the pager setup throws, the error is logged and recorded, and the screen stays up
            // with whatever the pager holds.
            setupViewPager(viewPager);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }


    }

    private void setupViewPager(ViewPager viewPager){

        ReportPagerAdapter adapter = new ReportPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TodayFragment(), "TODAY");
        adapter.addFragment(new OutstandingFragment(), "OUT");

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i of
     * each list always refers to the same tab.
     */
    public class ReportPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public ReportPagerAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title){
            fragments.add(fragment);
            titles.add(title);
        }
    }


    @Override
    public void onDestroy() {
        // The identity check leaves the field alone if a newer instance has already replaced it.
        if (AppStrings.appContext == this) AppStrings.appContext = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
