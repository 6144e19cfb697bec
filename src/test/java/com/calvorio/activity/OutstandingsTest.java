/*
 * Robolectric tests drive the outstanding-amount screens against a local TestServer. In each test
 * a list activity loads rows, a row's details button starts a details activity, and the totals and
 * expandable groups on that screen are checked. openDetails finds a row by user id, clicks it and
 * hands back the intent that was started, so the test can build the details activity from that
 * intent. waitForTotals must run before any total is read, because the data arrives
 * asynchronously. AppData.dataDetails is shared state: the collect test reads it, and
 * anEntryWithoutCollectionsKeepsTheOthers changes it and then asks the screen to render again.
 */
package com.calvorio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvorio.R;
import com.calvorio.view.AnimatedExpandableListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppStrings;
import cn.pedant.SweetAlert.SweetAlertDialog;
import app.dashboard.OutstandingFragment;
import app.listener.ResponseListener;
import data.AppData;
import model.DataDetails;
import model.UserItem;
import model.UserSummary;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import session.SessionManager;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class OutstandingsTest {

    /**
     * Every test gets a fresh server and a session for 9000000002. The assertTrue stops the test
     * here if sign-in is refused, so that failure is not mistaken for a screen fault later on.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        assertTrue(TestServer.signIn("9000000002", "2222"));
    }

    @After
    public void tearDown() {
        // The server is stopped after each test so the next setUp can start it cleanly.
        TestServer.stop();
    }

    /** Clicks "view details" on the row of the given user and returns the intent it started. */
    private Intent openDetails(Activity host, BaseAdapter adapter, StickyListHeadersListView list, String userId) {
        // Rows are found by user id, not by a fixed index, so the helper still works if the
        // server's order changes. The AssertionError at the end fails the test when no row
        // matches.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((UserSummary) adapter.getItem(i)).getUserId().equals(userId)) {
                // A fresh row view is built for position i, with the wrapped list as its parent,
                // so the click fires the listener the adapter binds for that exact row.
                View row = adapter.getView(i, null, list.getWrappedList());
                row.findViewById(R.id.view_details).performClick();
                // Robolectric records activities started from host, and this call takes the next
                // one, which is the details intent.
                Intent intent = shadowOf(host).getNextStartedActivity();
                // The extra P must carry the clicked row's position. The -1 default makes a
                // missing extra fail the check.
                assertEquals(i, intent.getIntExtra("P", -1));
                return intent;
            }
        }
        throw new AssertionError("no row for " + userId);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity waitForTotals(Activity activity) {
        // The total view turning VISIBLE is taken as the sign that the details have loaded and
        // been bound. waitFor polls for it and returns false on timeout, which fails the
        // assertTrue.
        assertTrue(TestServer.waitFor(() -> activity.findViewById(R.id.total).getVisibility() == View.VISIBLE));
        return activity;
    }

    private static ExpandableListAdapter groups(Activity activity) {
        // The group count of this adapter is the number of entries shown on the details screen.
        return ((AnimatedExpandableListView) activity.findViewById(R.id.list_view)).getExpandableListAdapter();
    }

    /** Puts an entry that has no collection list before the others and shows the details again: every entry keeps its group. */
    private static void anEntryWithoutCollectionsKeepsTheOthers(Activity details) {
        int shown = groups(details).getGroupCount();
        Gson gson = new Gson();
        // The Gson round trip makes a separate copy of the first entry, so nulling its collection
        // list leaves the original entry untouched.
        DataDetails entry = gson.fromJson(gson.toJson(AppData.dataDetails.get(0)), DataDetails.class);
        entry.setAmtCollection(null);
        // The entry without collections goes first so that every normal entry is handled after it.
        // A count that drops below shown + 1 would mean the later entries were lost.
        AppData.dataDetails.add(0, entry);
        ((ResponseListener) details).onResult("OUTD", "");
        assertEquals(shown + 1, groups(details).getGroupCount());
    }

    @Test
    public void myOutstandingsOpenTheRowsDetails() {
        // setup() runs create, start and resume. The list adapter is set only after the server
        // answers, hence the wait.
        OutActivity out = Robolectric.buildActivity(OutActivity.class).setup().get();
        StickyListHeadersListView list = out.findViewById(R.id.list);
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null));
        BaseAdapter adapter = (BaseAdapter) list.getAdapter();
        assertEquals(1, adapter.getCount());
        UserSummary dev = (UserSummary) adapter.getItem(0);
        // The signed-in user has a single row, and its outstanding figure is 5000.
        assertEquals("₹ 5000.0", dev.getAmtOutstanding());

        Intent intent = openDetails(out, adapter, list, "9000000003");
        // The from date held by the list screen must travel to the details screen in the intent,
        // under SessionManager's from-date key.
        assertEquals(out.fromDate, intent.getStringExtra(new SessionManager(out).getFromDateKey()));
        Activity details = waitForTotals(Robolectric.buildActivity(OutDetailsActivity.class, intent).setup().get());
        // The totals on the details screen must repeat the summary row's given and outstanding
        // strings exactly.
        assertEquals(dev.getAmtGiven(), text(details, R.id.totalamtgiven));
        assertEquals(dev.getAmtOutstanding(), text(details, R.id.totalamtoutstanding));
        assertEquals(1, groups(details).getGroupCount());
        anEntryWithoutCollectionsKeepsTheOthers(details);
    }

    @Test
    public void downlineCollectRefusesMoreThanPendingAndRecordsAValidAmount() {
        DownlineOutActivity out = Robolectric.buildActivity(DownlineOutActivity.class).setup().get();
        StickyListHeadersListView list = out.findViewById(R.id.list);
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null));
        BaseAdapter adapter = (BaseAdapter) list.getAdapter();
        // This downline list holds two rows, and the details are opened for user 9000000004.
        assertEquals(2, adapter.getCount());

        DownlineOutDetailsActivity details = (DownlineOutDetailsActivity) waitForTotals(Robolectric.buildActivity(
                DownlineOutDetailsActivity.class, openDetails(out, adapter, list, "9000000004")).setup().get());
        // Before any collection, the received total is 3500 and the first group has one child.
        assertEquals("₹ 3500.0", text(details, R.id.totalamtreceived));
        AnimatedExpandableListView groupList = details.findViewById(R.id.list_view);
        assertEquals(1, groups(details).getChildrenCount(0));
        // Expanding is checked straight away, but collapsing is animated. The main looper is
        // advanced one second before the group is checked as collapsed.
        groupList.expandGroupWithAnimation(0);
        assertTrue(groupList.isGroupExpanded(0));
        groupList.collapseGroupWithAnimation(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(groupList.isGroupExpanded(0));

        // A group view is built with no convertView, so the click below reaches a freshly bound
        // collect button.
        View group = details.adapter.getGroupView(0, false, null, groupList);
        assertEquals(View.VISIBLE, group.findViewById(R.id.collect_amt).getVisibility());
        group.findViewById(R.id.collect_amt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.input_amount);
        // The dialog opens prefilled with the pending amount, 1500. An 11-digit amount and 1501,
        // one more than pending, both leave the dialog open, and 1501 also shows the amount error.
        assertEquals("1500", amount.getText().toString());
        amount.setText("99999999999");
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(dialog.isShowing());
        amount.setText("1501");
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.errorinputAmount).getVisibility());

        // An amount of 400 is accepted. Received rises from 3500 to 3900, pending falls from 1500
        // to 1100, and the group gains a second child.
        amount.setText("400");
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(TestServer.waitFor(() -> "₹ 3900.0".equals(text(details, R.id.totalamtreceived))));
        // Integer.valueOf makes both arguments objects, so assertEquals(Object, Object) compares
        // them by equals.
        assertEquals(Integer.valueOf(1100), AppData.dataDetails.get(0).getDecAmtPending());
        assertEquals(2, groups(details).getChildrenCount(0));
        anEntryWithoutCollectionsKeepsTheOthers(details);
    }

    /**
     * The second page must be titled OUT. The one-element array lets the lambda hand back the
     * fragment it finds. The wait lasts until the fragment exists and its adapter has been set
     * from the server reply.
     */
    private static OutstandingFragment outTab(FosReportActivity report) {
        assertEquals("OUT", report.viewPager.getAdapter().getPageTitle(1));
        OutstandingFragment[] out = new OutstandingFragment[1];
        assertTrue(TestServer.waitFor(() -> {
            for (Fragment f : report.getSupportFragmentManager().getFragments())
                if (f instanceof OutstandingFragment) out[0] = (OutstandingFragment) f;
            return out[0] != null && out[0].outstandingAdapter != null;
        }));
        return out[0];
    }

    @Test
    public void fosReportOutTabReloadsForThePickedDatesAndOpensDetails() {
        FosReportActivity report = Robolectric.buildActivity(FosReportActivity.class).setup().get();
        OutstandingFragment fragment = outTab(report);
        assertEquals(1, fragment.outstandingAdapter.getCount());
        // With the default dates there is one row, with 5000 outstanding.
        assertEquals("₹ 5000.0", fragment.totalOutstandingView.getText().toString());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The picker is set to yesterday and confirmed. The looper is then idled so the date
        // callback runs before the label is read, and the expected label uses the app's own
        // AppStrings.dateFormatDmy.
        fragment.rootView.findViewById(R.id.date1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String from = new SimpleDateFormat(AppStrings.dateFormatDmy).format(yesterday.getTime());
        assertEquals(from, fragment.fromDateView.getText().toString());

        // The view button reloads for the picked dates. The count goes from 1 to 2, and the total
        // given becomes 25000.
        fragment.rootView.findViewById(R.id.btn_view).performClick();
        assertTrue(TestServer.waitFor(() -> fragment.outstandingAdapter.getCount() == 2));
        assertEquals("₹ 25000.0", fragment.totalGivenView.getText().toString());
        StickyListHeadersListView list = fragment.rootView.findViewById(R.id.activity_stickylistheaders_listview);
        Intent intent = openDetails(report, fragment.outstandingAdapter, list, "9000000007");
        // The picked from date, not the default one, must reach the details intent.
        assertEquals(from, intent.getStringExtra(new SessionManager(report).getFromDateKey()));
        Activity details = waitForTotals(Robolectric.buildActivity(FosOutDetailsActivity.class, intent).setup().get());
        assertEquals("₹ 10000.0", text(details, R.id.totalamtgiven));
        assertEquals(1, groups(details).getGroupCount());
        anEntryWithoutCollectionsKeepsTheOthers(details);
    }

    @Test
    public void fosReportOfAUserChosenInTheListShowsThatUsersFigures() {
        // The Dealer list has two users. The chosen index is worked out from the username, so the
        // test does not depend on row order.
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, new Intent().putExtra("usertype", "Dealer")).setup().get();
        assertTrue(TestServer.waitFor(() -> users.adapter != null && users.adapter.getCount() == 2));
        int chosen = ((UserItem) users.adapter.items.get(0)).getUsername().equals("9000000003") ? 0 : 1;
        users.adapter.getView(chosen, null, users.listView.getWrappedList()).findViewById(R.id.list_fos_report).performClick();
        FosReportActivity report = Robolectric.buildActivity(FosReportActivity.class, shadowOf(users).getNextStartedActivity()).setup().get();
        // The report opened from a list row carries the chosen user, whose id ends the toolbar
        // title in parentheses.
        assertTrue(report.toolbar.getTitle().toString().endsWith("(9000000003)"));

        OutstandingFragment fragment = outTab(report);
        // The OUT tab shows that user's figures: 5000 given in total, and 1500 outstanding for the
        // downline user 9000000004.
        assertEquals("₹ 5000.0", fragment.totalGivenView.getText().toString());
        StickyListHeadersListView list = fragment.rootView.findViewById(R.id.activity_stickylistheaders_listview);
        Activity details = waitForTotals(Robolectric.buildActivity(FosOutDetailsActivity.class,
                openDetails(report, fragment.outstandingAdapter, list, "9000000004")).setup().get());
        assertEquals("₹ 1500.0", text(details, R.id.totalamtoutstanding));
    }

    @Test
    public void anExpiredSessionShowsTheServersMessageInsteadOfAList() {
        // The token is stored before the activity is built, so its first request already uses it.
        // commit() writes synchronously, so the value is in place before the build.
        RuntimeEnvironment.getApplication().getSharedPreferences(SessionManager.PREFS, Context.MODE_PRIVATE).edit().putString("apitoken", "expired").commit();
        OutActivity out = Robolectric.buildActivity(OutActivity.class).setup().get();
        // The test expects the server's message in a SweetAlertDialog, and the list to be left
        // with no adapter.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        assertEquals("Session expired, please login again", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertEquals(null, ((StickyListHeadersListView) out.findViewById(R.id.list)).getAdapter());
    }
}
