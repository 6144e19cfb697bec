/*
 * Tests the main screen that opens after sign-in, with the local TestServer started and stopped
 * around each test. openMain is shared with other test classes: it signs in, marks the dashboard
 * as pending, builds CustomMain and waits for it to finish and start itself again, then builds the
 * reloaded screen from that intent. The tests cover the drawer header and balances, the bottom-tab
 * fragments, offers, the no-network path, drawer navigation, sharing, logout and the double back
 * press.
 */
package com.calvorio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calvorio.R;
import com.calvorio.usingupi.activity.UsingUPIActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.AppStrings;
import app.dashboard.DashboardFragment;
import app.dashboard.HomeFragment;
import app.dashboard.RechargeFragment;
import data.AppData;
import session.SessionManager;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CustomMainTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Signs in, opens the main screen as the launcher does and follows its OP reload. */
    public static CustomMain openMain(String mobile, String pin) {
        // The sign-in must succeed on the server before the screen is built, because the screen's
        // requests use the saved session.
        assertTrue(TestServer.signIn(mobile, pin));
        // The flag makes the first CustomMain load the dashboard. That load is expected to end
        // with the activity finishing and starting CustomMain again.
        AppStrings.dashboardPending = true;
        CustomMain first = Robolectric.setupActivity(CustomMain.class);
        assertTrue(TestServer.waitFor(first::isFinishing));
        Intent reload = shadowOf(first).getNextStartedActivity();
        assertEquals(CustomMain.class.getName(), reload.getComponent().getClassName());
        SessionManager session = new SessionManager(first);
        // The offers title is filled by a later answer. The result of this wait is not asserted,
        // so an empty title only means a longer wait, not a failure.
        TestServer.waitFor(() -> !session.getOffersTitle().isEmpty());
        return Robolectric.buildActivity(CustomMain.class, reload).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Fragment shown(CustomMain main) {
        // Idling the main looper lets the pending fragment transaction commit before the fragment
        // in rootLayout is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
    }

    /**
     * Fires the drawer menu item as a tap would and returns the intent it started, or null when it
     * started none.
     */
    private static Intent select(CustomMain main, int item) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().performIdentifierAction(item, 0));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void dashboardAnswerRebuildsTheScreen() {
        CustomMain main = openMain("9000000001", "1111");
        // Operators come from the dashboard answer, so a non-empty list shows that the answer was
        // parsed.
        assertTrue(AppData.operatorList.size() > 0);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Sunil Shah", text(header, R.id.name));
        assertEquals(new SessionManager(main).getEmail(), text(header, R.id.email));
        TextView balance = main.findViewById(R.id.bal), dmr = main.findViewById(R.id.dmr_bal);
        // A user with a DMR balance sees two labelled balances, and the main balance text is
        // expected at 12sp.
        assertTrue(balance.getText().toString().startsWith("Main ₹ "));
        assertTrue(dmr.getText().toString().startsWith("DMR ₹ "));
        assertEquals(View.VISIBLE, dmr.getVisibility());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, main.getResources().getDisplayMetrics()), balance.getTextSize(), 0.01);

        assertTrue(shown(main) instanceof HomeFragment);
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        tabs.setSelectedItemId(R.id.navigation_setting);
        assertTrue(shown(main) instanceof RechargeFragment);
        tabs.setSelectedItemId(R.id.navigation_sms);
        assertTrue(shown(main) instanceof DashboardFragment);
        tabs.setSelectedItemId(R.id.navigation_home);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void offersShowForAUserWithOffersAndOneBalance() {
        CustomMain main = openMain("9000000004", "4444");
        // For this user the DMR balance is hidden, the main balance drops its label, and the offer
        // dialog opens on its own.
        assertEquals(View.GONE, main.findViewById(R.id.dmr_bal).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.bal)).getText().toString().startsWith("₹ "));
        assertEquals("Festive offer", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anyOtherAnswerShowsTheNoInternetView() {
        assertTrue(TestServer.signIn("9000000004", "4444"));
        // Stopping the server after sign-in makes the dashboard request fail. The screen must then
        // swap out its layout, so the drawer is gone, stay open, and show the network message.
        TestServer.server.stop();
        AppStrings.dashboardPending = true;
        CustomMain main = Robolectric.setupActivity(CustomMain.class);
        assertTrue(TestServer.waitFor(() -> main.findViewById(R.id.drawer_layout) == null));
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.network_conn), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    public void drawerItemsAndBellOpenTheirScreens() {
        CustomMain main = openMain("9000000001", "1111");
        int[] items = {R.id.nav_profile, R.id.nav_add, R.id.nav_kyc, R.id.nav_change_password, R.id.nav_notification, R.id.nav_contact_us, R.id.nav_about_us, R.id.nav_share_feedback};
        Class<?>[] screens = {ProfileActivity.class, UsingUPIActivity.class, KycActivity.class, ChangePasswordActivity.class, NotificationsActivity.class,
                ContactUsActivity.class, AboutUsActivity.class, FeedbackActivity.class};
        // Items and screens are matched by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < items.length; i++) assertEquals(screens[i].getName(), select(main, items[i]).getComponent().getClassName());
        main.findViewById(R.id.notification).performClick();
        assertEquals(NotificationsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With the KYC status set to pending in the prefs, the profile item opens
        // MainProfileActivity instead of ProfileActivity.
        main.getSharedPreferences(SessionManager.PREFS, Context.MODE_PRIVATE).edit().putString("kycstatus", "pending").commit();
        assertEquals(MainProfileActivity.class.getName(), select(main, R.id.nav_profile).getComponent().getClassName());
    }

    @Test
    public void shareOffersTheMessageStoreUrlAndPackage() {
        Intent chooser = select(openMain("9000000004", "4444"), R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must be the app's share message followed by the store address for this
        // package.
        assertEquals(AppStrings.shareMessage + "http://play.google.com/store/apps/details?id=com.calvorio", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logoutClearsTheSessionAndCloses() {
        CustomMain main = openMain("9000000004", "4444");
        select(main, R.id.nav_logout);
        assertTrue(main.isFinishing());
        SessionManager session = new SessionManager(main);
        // After logout the session holds an empty first name and the token "00". This is the same
        // token value seen before an OTP is verified.
        assertEquals("", session.getFirstName());
        assertEquals("00", session.getToken());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        CustomMain main = openMain("9000000004", "4444");
        // The first press only shows the exit toast and keeps the screen open. A second press
        // straight after it closes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
