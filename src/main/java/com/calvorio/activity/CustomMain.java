/*
 * Runs the app's main screen: a navigation drawer, a bottom bar that swaps three fragments in
 * R.id.rootLayout, and a balance and profile header filled from SessionManager. onCreate first
 * shows the balances. Then the static flag AppStrings.dashboardPending picks the path: either it
 * builds the drawer, bottom bar and first HomeFragment and requests home data, or it only requests
 * the dashboard behind a modal progress dialog. onResult dismisses that dialog, and on status "OP"
 * it clears the flag and relaunches this activity so the full path runs; any other status swaps in
 * a no-internet layout. onBalanceUpdate refreshes the header from supplied data or the session,
 * and nearly every method catches all exceptions, logs them to Crashlytics and carries on.
 */
package com.calvorio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import session.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calvorio.R;
import com.calvorio.usingupi.activity.UsingUPIActivity;

import app.common.AppGlobals;
import app.common.AppStrings;
import app.common.AppUtils;

import app.dashboard.DashboardFragment;
import app.dashboard.HomeFragment;
import app.dashboard.RechargeFragment;

import app.auth.ApiClient;

import callbacks.Handler;
import app.listener.ResponseListener;

import model.ShipmentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the drawer's item listener, as a ResponseListener whose onResult receives a
 * status code, and as a Handler; onCreate also stores it in static AppStrings slots that other
 * code can reach.
 */
public class CustomMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ResponseListener, Handler {

    private final static String TAG = "CustomMain";
    /**
     * Static, so the two-second exit window is shared by every instance in the process; starting
     * at 0 makes the first press always fall outside the window.
     */
    private static long lastBackPressTime = 0;

    Context context;
    Toolbar toolbar;
    NavigationView navigationView;
    View headerView;
    AppUtils dataHelper;
    TextView nameText, emailText, balanceText, dmrBalanceText;
    /**
     * Set only by onResult when it swaps in the no-internet layout; onBackPressed then skips the
     * drawer lookup and goes straight to the exit check.
     */
    boolean noInternetShown = false;
    Bundle savedState = null;
    ResponseListener responseListener;
    Handler secondaryListener;
    SessionManager session;
    ProgressDialog progressDialog;
    BottomNavigationView bottomNavigationView;
    /**
     * Selection guards for the three bottom-bar tabs: the tab whose fragment is showing has its
     * flag false, so tapping it again does nothing.
     */
    private boolean homeSelectable = true;
    private boolean rechargeSelectable = true;
    private boolean dashboardSelectable = true;

    static {
        // Runs once when the class loads, before any instance, so vector drawables referenced from
        // resources can be inflated by this screen's views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Both helpers check isShowing, so repeated calls are harmless; they need progressDialog,
     * which onCreate creates, or they throw a NullPointerException.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Requests offers with the session token as the only parameter, keyed by the session's token
     * key; a null listener is passed, so no response reaches this activity through this call.
     */
    private void loadOffers() {
        try{if (AppGlobals.connectivityChecker.isConnected(context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(session.getTokenKey(), session.getToken());
            // The URL is plain concatenation of base URL, API path and offers path, so any slashes
            // between them must come from the session values themselves.
            ApiClient.getInstance(context).sendRequest(null, session.getBaseUrl() + session.getApiPath() + session.getOffersPath(), params);
        } else {
            // Offline case: only a warning dialog is shown, and no retry is scheduled.
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.network_conn))
                    .show();
        }

    }catch(Exception e){FirebaseCrashlytics.getInstance().log(TAG);
        FirebaseCrashlytics.getInstance().recordException(e);
        e.printStackTrace();}}

    /**
     * Builds a title-less dialog with a transparent window background from R.layout.offers, fills
     * its title from the session and renders the session's HTML offer text in a WebView.
     */
    public final void showOffersDialog() {
        try{final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.offers);

        ((TextView) dialog.findViewById(R.id.title)).setText(session.getOffersTitle());

        WebView content = dialog.findViewById(R.id.content);
        // A null base URL gives the HTML no page to resolve relative links or images against, so
        // only absolute URLs in the offer content will load.
        content.loadDataWithBaseURL(null, session.getOffersContent(), "text/html", "UTF-8", null);

        dialog.show();}catch(Exception e){ FirebaseCrashlytics.getInstance().log(TAG);
        FirebaseCrashlytics.getInstance().recordException(e);
        e.printStackTrace();}
    }

    /**
     * The one request here that passes this activity as listener; the non-cancellable progress
     * dialog shown here stays up until onResult dismisses it.
     */
    public void loadDashboard() {
        try{
            // Uses the application context for the connectivity check and the client, but the
            // activity context for the warning dialog, since a dialog needs an activity window.
            if (AppGlobals.connectivityChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(session.getTokenKey(), session.getToken());
                ApiClient.getInstance(getApplicationContext()).sendRequest(responseListener, session.getBaseUrl() + session.getApiPath() + session.getDashboardPath(), params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }}catch(Exception e){   FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();}
    }

    /**
     * Same request pattern as loadOffers but against the home path; onCreate calls it right after
     * committing the first HomeFragment.
     */
    public final void loadHomeData() {
        try{if (AppGlobals.connectivityChecker.isConnected(context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(session.getTokenKey(), session.getToken());
            ApiClient.getInstance(context).sendRequest(null, session.getBaseUrl() + session.getApiPath() + session.getHomePath(), params);
        } else {
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.network_conn))
                    .show();
        }}catch(Exception e){   FirebaseCrashlytics.getInstance().log(TAG);
        FirebaseCrashlytics.getInstance().recordException(e);
        e.printStackTrace();}
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every matched item either replaces the fragment, starts another activity with the same
        // slide animation, shares, or logs out; the drawer is then closed and true is returned so
        // the item shows as selected.
        try{int id = item.getItemId();

        if (id == R.id.nav_home) {
            toolbar.setTitle(getResources().getString(R.string.icon_home));
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            HomeFragment fragment = HomeFragment.newInstance();
            fragmentTransaction.replace(R.id.rootLayout, fragment);
            fragmentTransaction.commit();
            // Drawer Home re-enables the Recharge and Dashboard tabs but leaves homeSelectable as
            // it was, so if the Home tab was current it stays non-selectable.
            rechargeSelectable = true;
            dashboardSelectable = true;
        } else if (id == R.id.nav_profile) {
            // Both session flags must equal the string "true" to open the full profile; any other
            // value, such as "false", leads to MainProfileActivity instead.
            if(session.getProfileCompleted().equals("true") && session.getKycCompleted().equals("true")){
                Intent intent = new Intent(context, ProfileActivity.class);
                startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            }else{
                Intent intent = new Intent(context, MainProfileActivity.class);
                startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            }
        } else if (id == R.id.nav_add) {
            Intent intent = new Intent (this, UsingUPIActivity.class);
            startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        } else if (id == R.id.nav_kyc) {
            Intent intent = new Intent(context, KycActivity.class);
            startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        } else if (id == R.id.nav_change_password) {
            Intent intent = new Intent(context, ChangePasswordActivity.class);
            startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        } else if (id == R.id.nav_notification) {
            Intent intent = new Intent(context, NotificationsActivity.class);
            startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        } else if (id == R.id.nav_share) {
            try{
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The store link is the store URL prefix plus this package's name, appended to the
            // share message; Uri.parse then toString yields that same string.
            String shareBody = AppStrings.shareMessage + Uri.parse(AppStrings.playStoreUrlPrefix + context.getPackageName());
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // A failure to launch the chooser is caught here and shown as a centered toast, so
            // execution still reaches the drawer-closing code below.
            context.startActivity(Intent.createChooser(sharingIntent, "Invite"));}catch (Exception e){
                e.printStackTrace();
                Toast toast = Toast.makeText(context, context.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (id == R.id.nav_contact_us) {
            Intent intent = new Intent(context, ContactUsActivity.class);
            startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        } else if (id == R.id.nav_about_us) {
            Intent intent = new Intent(context, AboutUsActivity.class);
            startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        } else if (id == R.id.nav_share_feedback) {
            Intent intent = new Intent(context, FeedbackActivity.class);
            startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        } else if (id == R.id.nav_logout) {
            // Finishing after logout ends this screen; the drawer close below still runs on the
            // finishing activity.
            session.logout(AppStrings.logoutKey, AppStrings.zeroCode, AppStrings.zeroCode);
            ((Activity) context).finish();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Any exception from the branches above is logged, and false is returned so the tapped
        // item is not marked as selected.
        return true;}catch(Exception e){FirebaseCrashlytics.getInstance().log(TAG);
        FirebaseCrashlytics.getInstance().recordException(e);
        e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBalanceUpdate(SessionManager data, ShipmentInfo orderInfo, String tag, String message) {
        try{
        if (data != null) {
            if (data.getDmrEnabled().equals("true")) {
                // Balances pass through Double, so a stored "150" displays as "150.0"; a
                // non-numeric balance throws NumberFormatException, which the catch below logs
                // after any earlier setText calls have taken effect.
                balanceText.setText(AppStrings.mainPrefix + AppStrings.rupeePrefix + Double.valueOf(data.getMainBalance()).toString());
                // With DMR enabled two balance lines share the header, so both shrink to 12sp; a
                // single main balance gets 14sp.
                balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                dmrBalanceText.setVisibility(View.VISIBLE);
                dmrBalanceText.setText(AppStrings.dmrPrefix + AppStrings.rupeePrefix + Double.valueOf(data.getDmrBalance()).toString());
                dmrBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                dmrBalanceText.setVisibility(View.GONE);
                balanceText.setText(AppStrings.rupeePrefix + Double.valueOf(data.getMainBalance()).toString());
                balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            // headerView is set only when onCreate builds the drawer; otherwise the method reuses
            // the name and email TextViews held in the fields.
            if (headerView != null) {
                nameText = headerView.findViewById(R.id.name);
                nameText.setText(data.getFirstName() + " " + data.getLastName());
                emailText = headerView.findViewById(R.id.email);
                emailText.setText(data.getEmail());
            } else {
                nameText.setText(data.getFirstName() + " " + data.getLastName());
                emailText.setText(data.getEmail());
            }
        } else {
            if (session.getDmrEnabled().equals("true")) {
                balanceText.setText(AppStrings.mainPrefix + AppStrings.rupeePrefix + Double.valueOf(session.getMainBalance()).toString());
                balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                dmrBalanceText.setVisibility(View.VISIBLE);
                dmrBalanceText.setText(AppStrings.dmrPrefix + AppStrings.rupeePrefix + Double.valueOf(session.getDmrBalance()).toString());
                dmrBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                dmrBalanceText.setVisibility(View.GONE);
                balanceText.setText(AppStrings.rupeePrefix + Double.valueOf(session.getMainBalance()).toString());
                balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            if (headerView != null) {
                nameText = headerView.findViewById(R.id.name);
                nameText.setText(session.getFirstName() + " " + session.getLastName());
                emailText = headerView.findViewById(R.id.email);
                emailText.setText(session.getEmail());
            } else {
                nameText.setText(session.getFirstName() + " " + session.getLastName());
                emailText.setText(session.getEmail());
            }
        }

        // The image loader is a process-wide singleton that must be initialised once before use;
        // the isInited check keeps later calls from initialising it again.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }}catch(Exception e){ FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 ms shows the toast and stores 10000; a press at 11500 exits
        // because 12000 > 11500; a press at 12500 instead shows the toast again and restarts the
        // window.
        try{
            // exit only on a second back press within two seconds
            if (!noInternetShown) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // An open drawer consumes the press without touching lastBackPressTime, so closing
                // the drawer does not count as the first of the two presses.
                if (drawer.isDrawerOpen(GravityCompat.START))
                    drawer.closeDrawer(GravityCompat.START);
                else {
                    if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                        super.onBackPressed();
                    } else {
                        Toast.makeText(context, getString(R.string.exit), Toast.LENGTH_LONG).show();
                    }
                    lastBackPressTime = System.currentTimeMillis();
                }
            } else {
                // The no-internet layout is in place here, so the drawer is not looked up and only
                // the two-press exit rule applies.
                if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                    super.onBackPressed();
                } else {
                    Toast.makeText(context, getString(R.string.exit), Toast.LENGTH_LONG).show();
                }
                lastBackPressTime = System.currentTimeMillis();
            }
        } catch(Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays hidden when the window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_main);
        savedState = savedInstanceState;
        new SessionManager(this).applyWindowStyle(getWindow(), getWindow().getDecorView());

        context = this;
        // These static fields point to the newest instance. Each onCreate replaces them, and
        // onDestroy releases them.
        AppStrings.appContext = this;
        responseListener = this;
        secondaryListener = this;
        AppStrings.walletHandler = this;
        session = new SessionManager(getApplicationContext());
        dataHelper = new AppUtils(getApplicationContext());
        // Created with the activity context and made non-cancellable, so the user cannot dismiss
        // the loading state; onResult is what clears it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_nav_home));
        setSupportActionBar(toolbar);
        try{
            balanceText = findViewById(R.id.bal);
            dmrBalanceText = findViewById(R.id.dmr_bal);
            // Same rule as onBalanceUpdate: "true" shows main and DMR lines at 12sp, anything else
            // hides the DMR line and shows one balance at 14sp.
            if (session.getDmrEnabled().equals("true")) {
                balanceText.setText(AppStrings.mainPrefix + AppStrings.rupeePrefix + Double.valueOf(session.getMainBalance()).toString());
                balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                dmrBalanceText.setVisibility(View.VISIBLE);
                dmrBalanceText.setText(AppStrings.dmrPrefix + AppStrings.rupeePrefix + Double.valueOf(session.getDmrBalance()).toString());
                dmrBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                dmrBalanceText.setVisibility(View.GONE);
                balanceText.setText(AppStrings.rupeePrefix + Double.valueOf(session.getMainBalance()).toString());
                balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            // While dashboardPending is true, only loadDashboard runs. The drawer, header, bottom
            // navigation and first fragment are then not wired, and headerView stays null.
            if (!AppStrings.dashboardPending) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // The toggle draws the toolbar's drawer icon; syncState matches the icon to the
                // drawer's current open or closed state.
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.setDrawerListener(toggle);
                toggle.syncState();

                navigationView = findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(this);

                // Clearing before inflating keeps the items from appearing twice if the layout
                // already attached a menu to the view.
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.drawer_navigation);

                // Takes the first header view, so the layout must declare a header holding the
                // name, email and edit views.
                headerView = navigationView.getHeaderView(0);
                nameText = headerView.findViewById(R.id.name);
                nameText.setText(session.getFirstName() + " " + session.getLastName());
                emailText = headerView.findViewById(R.id.email);
                emailText.setText(session.getEmail());
                // The header's edit button repeats the drawer profile rule and then closes the
                // drawer itself.
                headerView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (session.getProfileCompleted().equals("true") && session.getKycCompleted().equals("true")) {
                            Intent intent = new Intent(context, ProfileActivity.class);
                            startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else {
                            Intent intent = new Intent(context, MainProfileActivity.class);
                            startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        DrawerLayout drawer = findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);
                    }
                });

                bottomNavigationView = findViewById(R.id.bottom_navigation);
                // Returning false for a tab whose flag is false leaves the selection unchanged,
                // which is correct because that tab is already showing.
                bottomNavigationView.setOnNavigationItemSelectedListener(
                        new BottomNavigationView.OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(MenuItem item) {
                                FragmentTransaction transaction;
                                switch (item.getItemId()) {
                                    case R.id.navigation_home:
                                        // Exactly one flag is false after a tab switch, so tapping
                                        // the current tab again does not rebuild its fragment. All
                                        // start true, so the first Home tap replaces the
                                        // HomeFragment added in onCreate. The drawer's home item
                                        // makes the other two tabs selectable again.
                                        if (homeSelectable) {
                                            HomeFragment homeFragment = HomeFragment.newInstance();
                                            transaction = getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.rootLayout, homeFragment);
                                            transaction.commit();

                                            homeSelectable = false;
                                            rechargeSelectable = true;
                                            dashboardSelectable = true;

                                            return true;
                                        }
                                        break;

                                    case R.id.navigation_setting:
                                        if (rechargeSelectable) {
                                            RechargeFragment rechargeFragment = RechargeFragment.newInstance();
                                            transaction = getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.rootLayout, rechargeFragment);
                                            transaction.commit();

                                            homeSelectable = true;
                                            rechargeSelectable = false;
                                            dashboardSelectable = true;

                                            return true;
                                        }
                                        break;

                                    case R.id.navigation_sms:
                                        if (dashboardSelectable) {
                                            DashboardFragment dashboardFragment = DashboardFragment.newInstance();
                                            transaction = getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.rootLayout, dashboardFragment);
                                            transaction.commit();

                                            homeSelectable = true;
                                            rechargeSelectable = true;
                                            dashboardSelectable = false;

                                            return true;
                                        }
                                        break;
                                }

                                return false;
                            }
                        });


                // The first screen is a HomeFragment while homeSelectable is still true, so the
                // first Home tap replaces it with a fresh one.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                HomeFragment fragment = HomeFragment.newInstance();
                fragmentTransaction.replace(R.id.rootLayout, fragment);
                fragmentTransaction.commit();
                // The home request is fired after the fragment commit is queued; commit runs the
                // transaction later, not before this call.
                loadHomeData();

                // The offers dialog appears on each full build of this screen while the session
                // flag is "true", including the rebuild that onResult triggers.
                if (session.isOffersEnabled().equals("true")) {
                    showOffersDialog();
                }

            } else {
                loadDashboard();
            }

            // Wired on both paths, so the notification button works even while only the dashboard
            // is loading; the layout must contain R.id.notification.
            findViewById(R.id.notification).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NotificationsActivity.class);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                }
            });
        }  catch(Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the static slots onCreate pointed at this instance, unless a newer one holds them.
        if (AppStrings.appContext == this) AppStrings.appContext = null;
        if (AppStrings.walletHandler == this) AppStrings.walletHandler = null;
        super.onDestroy();
    }

    @Override
    public void onResult(String statuscode, String status) {
        try{
            // The progress dialog cannot be cancelled by the user, so it is dismissed first on
            // every status.
            dismissProgress();
            // "OP" reloads this screen; any other statuscode shows the no-internet view
            if (statuscode.equals("OP")) {
                // Offers are requested before the relaunch; with a null listener, no response
                // comes back to this finishing instance.
                loadOffers();
                noInternetShown = false;
                // Must be cleared before startActivity so the new instance's onCreate takes the
                // full drawer and bottom-bar path instead of loading the dashboard again.
                AppStrings.dashboardPending = false;

                // The new instance repoints the static slots at itself, and the identity checks in
                // onDestroy stop this finishing instance from clearing them.
                startActivity(getIntent());
                finish();
            } else {
                // Replacing the content view drops the main layout's views, so the handlers that
                // look up the drawer by id need noInternetShown to stay on the path that skips it.
                setContentView(R.layout.activity_nointernet);
                noInternetShown = true;
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }}catch(Exception e){   FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();}
    }

}
