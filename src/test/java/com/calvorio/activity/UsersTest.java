/*
 * Robolectric tests cover user management against a local TestServer: dashboard tiles by role and
 * logout, creating users with field checks, credit and debit transfers, and the user list with
 * search, row actions and PIN reset. Two static AppStrings fields are set in setUp so that every
 * test starts from the same payment-mode and wallet state. The helpers act on the screen the way a
 * user would: type sets field text, select picks a spinner entry by its label, and waitForDialog
 * waits for a SweetAlertDialog with a given title. openMain comes from CustomMainTest and gives a
 * signed-in main screen.
 */
package com.calvorio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.calvorio.activity.CustomMainTest.openMain;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvorio.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.auth.ApiClient;
import app.common.AppStrings;
import app.dashboard.DashboardFragment;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.gson.Gson;
import model.MenuItem2;
import model.UserItem;
import session.SessionManager;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Static fields keep their values between tests in the same run, so they are set here
        // before each test.
        AppStrings.paymentModesPending = true;
        AppStrings.walletHandler = null;
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its first requests have
     * already been sent when it is returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only the text is set, nothing is submitted. Any error that appears after this call comes
     * from listening to the text itself.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * The title is matched as well as the type, because an earlier SweetAlertDialog can still be
     * the latest one while the next request is in flight.
     */
    private static SweetAlertDialog waitForDialog(String title) {
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText())));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Every entry whose label matches is selected. The looper is idled so the selection listener
     * runs, and the last assertion fails the test if no entry had the label.
     */
    private static void select(Activity activity, int spinnerId, String label) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).toString().equals(label)) spinner.setSelection(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(label, spinner.getSelectedItem().toString());
    }

    /**
     * Selecting the navigation_sms item puts DashboardFragment in rootLayout. Idling the looper
     * lets that fragment transaction finish before the lookup.
     */
    private static DashboardFragment dashboard(CustomMain main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_sms);
        shadowOf(Looper.getMainLooper()).idle();
        return (DashboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
    }

    /**
     * The grid count must equal the number of items buildMenuItems returns, so the titles found
     * here are exactly the tiles on screen.
     */
    private static List<String> tiles(DashboardFragment fragment) {
        List<String> titles = new ArrayList<>();
        for (Object item : fragment.buildMenuItems()) titles.add(((MenuItem2) item).getTitle());
        assertEquals(titles.size(), fragment.gridView.getCount());
        return titles;
    }

    @Test
    public void dashboardShowsTheTilesOfTheRoleAndLogsOut() {
        // The account held in vendor has no panel title and no add-users tile.
        DashboardFragment vendor = dashboard(openMain("9000000004", "4444"));
        assertEquals(View.GONE, vendor.panelTitle.getVisibility());
        assertFalse(tiles(vendor).contains(AppStrings.addUsersLabel));

        // The account 9000000001 gets the super-distributor panel title and every tile listed
        // below.
        CustomMain main = openMain("9000000001", "1111");
        DashboardFragment sDealer = dashboard(main);
        assertEquals(AppStrings.superDistributorPanelLabel, sDealer.panelTitle.getText().toString());
        List<String> titles = tiles(sDealer);
        assertTrue(titles.containsAll(List.of(AppStrings.addUsersLabel, AppStrings.creditDebitLabel, AppStrings.distributorListLabel,
                AppStrings.retailerListLabel, AppStrings.downlineOutstandingsLabel, AppStrings.logoutLabel)));

        // Tiles are clicked by the index of their title, so a change in tile order does not break
        // the test. The retailer list opens UserListActivity with usertype Vendor.
        sDealer.gridView.performItemClick(null, titles.indexOf(AppStrings.retailerListLabel), 0);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Vendor", list.getStringExtra("usertype"));
        sDealer.rootView.findViewById(R.id.fab).performClick();
        assertEquals(FosReportActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The token is saved before logout so it can be sent again once the session has ended.
        String token = new SessionManager(main).getToken();
        sDealer.gridView.performItemClick(null, titles.indexOf(AppStrings.logoutLabel), 0);
        // Logout must finish the main screen and start LoginActivity.
        assertTrue(TestServer.waitFor(main::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the server has ended that session
        String[] answer = new String[1];
        // The listener's first argument is written into a one-element array so the test thread can
        // poll it. The old token must come back as FAILED.
        ApiClient.getInstance(main).sendRequest((code, status) -> answer[0] = code,
                new SessionManager(main).getBaseUrl() + "api/dashboard", Map.of("token", token));
        assertTrue(TestServer.waitFor(() -> "FAILED".equals(answer[0])));
    }

    @Test
    public void addUserChecksTheFieldsThenCreatesTheUserOnce() {
        assertTrue(TestServer.signIn("9000000001", "1111"));
        CreateUsersActivity add = open(CreateUsersActivity.class, new Intent());
        // Choosing Master Distributor loads a package list from the server, so the wait is for
        // more than one entry. That role also shows hide_view.
        select(add, R.id.role, "Master Distributor");
        assertTrue(TestServer.waitFor(() -> ((Spinner) add.findViewById(R.id.packages)).getCount() > 1));
        assertEquals(View.VISIBLE, add.findViewById(R.id.hide_view).getVisibility());
        select(add, R.id.packages, "Master Distributor Standard");

        // A six-digit username shows the username error while typing. Ten digits clear it.
        type(add, R.id.input_username, "910000");
        assertEquals(add.getString(R.string.err_v_msg_usernamep), text(add, R.id.errorinputUserName));
        type(add, R.id.input_username, "9100000001");
        // Each press of add stops at the first missing field, in this order: first name, then
        // address. The mobile and email errors appear while typing.
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.errorinputFirst).getVisibility());
        type(add, R.id.input_first, "Ravi");
        type(add, R.id.input_number, "910000000");
        assertEquals(View.VISIBLE, add.findViewById(R.id.errorinputMobile).getVisibility());
        type(add, R.id.input_number, "9100000001");
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.errorinputAddress).getVisibility());
        type(add, R.id.input_address, "Pune");
        type(add, R.id.input_email, "ravi@");
        assertEquals(View.VISIBLE, add.findViewById(R.id.errorinputEmail).getVisibility());
        type(add, R.id.input_email, "ravi@example.com");
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("User 9100000001 created successfully", waitForDialog(add.getString(R.string.success)).getContentText());
        // After a successful create the form is reset, and the test checks this through the empty
        // username field.
        assertEquals("", text(add, R.id.input_username));

        // a preset package: no package list; the same username again is refused by the server
        select(add, R.id.role, "Distributor");
        // Distributor has no package list, so hide_view goes away.
        assertEquals(View.GONE, add.findViewById(R.id.hide_view).getVisibility());
        // Each pair holds a field id and a value, and the loop fills the whole form again with the
        // username just created.
        for (Object[] f : new Object[][]{{R.id.input_username, "9100000001"}, {R.id.input_first, "Ravi"}, {R.id.input_number, "9100000002"},
                {R.id.input_address, "Pune"}, {R.id.input_email, "ravi@example.com"}}) type(add, (Integer) f[0], (String) f[1]);
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("Username 9100000001 is not available", waitForDialog(add.getString(R.string.oops)).getContentText());
    }

    @Test
    public void creditMovesTheBalanceAndUpdatesBothHeaders() {
        CustomMain main = openMain("9000000001", "1111");
        // The balance is read after openMain signs in, so it is the balance before the transfer.
        double before = Double.parseDouble(new SessionManager(main).getMainBalance());
        CreditAndDebitNewActivity credit = open(CreditAndDebitNewActivity.class, new Intent().putExtra("username", "9000000008"));
        // The wait is for the payment modes and for the username suggestions to hold three
        // entries. The username field is prefilled from the intent extra.
        assertTrue(TestServer.waitFor(() -> credit.paymentModeSpinner.getCount() > 1 && credit.usernameInput.getAdapter().getCount() == 3));
        assertEquals("9000000008", text(credit, R.id.input_username));
        // Cash shows the notes block. Two 500 notes and three 100 notes add up to 1300, which is
        // shown as the received amount.
        select(credit, R.id.select_paymentmode, "Cash");
        assertEquals(View.VISIBLE, credit.findViewById(R.id.notes).getVisibility());
        type(credit, R.id.input_five_hundred, "2");
        type(credit, R.id.input_one_hundred, "3");
        assertEquals("1300", text(credit, R.id.input_receamount));
        type(credit, R.id.input_amount, "1300");
        // Submitting without a remark shows the info error, so nothing is sent yet.
        credit.submitButton.performClick();
        assertEquals(View.VISIBLE, credit.findViewById(R.id.errorinputInfo).getVisibility());
        type(credit, R.id.input_info, "cash at counter");
        credit.submitButton.performClick();

        // The expected balance is the prefix plus the double before - 1300. For example, 50000.0
        // would give the prefix followed by 48700.0.
        String after = AppStrings.rupeePrefix + (before - 1300);
        assertTrue(TestServer.waitFor(() -> text(credit, R.id.bal_current).equals(after)));
        assertEquals("\u20b9 1300.0 credited to 9000000008", waitForDialog(credit.getString(R.string.success)).getContentText());
        // The main screen's header must show the same new balance after mainPrefix.
        assertEquals(AppStrings.mainPrefix + after, text(main, R.id.bal));
    }

    @Test
    public void debitByChequeNeedsTheChequeAndStaysWithinTheUsersBalance() {
        assertTrue(TestServer.signIn("9000000001", "1111"));
        double before = Double.parseDouble(new SessionManager(RuntimeEnvironment.getApplication()).getMainBalance());
        CreditAndDebitNewActivity debit = open(CreditAndDebitNewActivity.class, new Intent().putExtra("username", "9000000008"));
        assertTrue(TestServer.waitFor(() -> debit.paymentModeSpinner.getCount() > 1));
        // Switching to debit changes the submit label to hint_debit_bal.
        debit.findViewById(R.id.debit).performClick();
        assertEquals(debit.getString(R.string.hint_debit_bal), debit.submitButton.getText().toString());
        // Cheque shows the cheque block and hides the notes block.
        select(debit, R.id.select_paymentmode, "Cheque");
        assertEquals(View.VISIBLE, debit.findViewById(R.id.cheque).getVisibility());
        assertEquals(View.GONE, debit.findViewById(R.id.notes).getVisibility());
        type(debit, R.id.input_amount, "30000");
        type(debit, R.id.input_receamount, "30000");
        // Without a cheque number the local cheque error appears. With one, the server refuses
        // 30000 as more than the user's balance.
        debit.submitButton.performClick();
        assertEquals(View.VISIBLE, debit.findViewById(R.id.errorinputCheque).getVisibility());
        type(debit, R.id.input_cheque_no, "123456");
        debit.submitButton.performClick();
        assertEquals("Insufficient balance", waitForDialog(debit.getString(R.string.oops)).getContentText());

        type(debit, R.id.input_amount, "500");
        type(debit, R.id.input_receamount, "500");
        debit.submitButton.performClick();
        // A debit of 500 is accepted, and the signed-in user's own balance rises by 500.
        assertTrue(TestServer.waitFor(() -> text(debit, R.id.bal_current).equals(AppStrings.rupeePrefix + (before + 500))));
        assertEquals("\u20b9 500.0 debited from 9000000008", waitForDialog(debit.getString(R.string.success)).getContentText());
    }

    @Test
    public void userListFiltersOpensCreditAndFosAndSendsForgot() {
        assertTrue(TestServer.signIn("9000000002", "2222"));
        UserListActivity list = open(UserListActivity.class, new Intent().putExtra("usertype", "Vendor"));
        assertTrue(TestServer.waitFor(() -> list.adapter != null));
        // This account has three vendors, and the search vani leaves one of them, 9000000005.
        assertEquals(3, list.adapter.getCount());
        type(list, R.id.search, "vani");
        assertEquals(1, list.adapter.getCount());

        View row = list.adapter.getView(0, null, list.listView.getWrappedList());
        // The credit/debit action opens CreditAndDebitNewActivity with that row's username, and
        // the report action opens FosReportActivity.
        row.findViewById(R.id.list_add_reverse).performClick();
        Intent credit = shadowOf(list).getNextStartedActivity();
        assertEquals(CreditAndDebitNewActivity.class.getName(), credit.getComponent().getClassName());
        assertEquals("9000000005", credit.getStringExtra("username"));
        row.findViewById(R.id.list_fos_report).performClick();
        assertEquals(FosReportActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.liner_forgot).performClick();
        // A PIN reset needs a confirm press in the are dialog before the success message appears.
        waitForDialog(list.getString(R.string.are)).findViewById(R.id.confirm_button).performClick();
        assertTrue(waitForDialog(list.getString(R.string.success)).getContentText().startsWith("A new PIN has been sent"));

        // a short username never reaches the server; one outside the downline is refused there
        list.adapter.items.add(0, new Gson().fromJson("{\"username\":\"vendor1\"}", UserItem.class));
        // After the two inserts, index 0 holds 9000000001 and index 1 holds vendor1. getView
        // reuses row as the convertView.
        list.adapter.items.add(0, new Gson().fromJson("{\"username\":\"9000000001\"}", UserItem.class));
        list.adapter.getView(1, row, null).findViewById(R.id.liner_forgot).performClick();
        // vendor1 is refused at once, with no confirm dialog.
        assertEquals("User Name Not Valid!", waitForDialog(list.getString(R.string.oops)).getContentText());
        list.adapter.getView(0, row, null).findViewById(R.id.liner_forgot).performClick();
        // 9000000001 passes the local check and confirm, and is then refused by the server.
        waitForDialog(list.getString(R.string.are)).findViewById(R.id.confirm_button).performClick();
        assertEquals("User not found in your downline", waitForDialog(list.getString(R.string.oops)).getContentText());
    }
}
