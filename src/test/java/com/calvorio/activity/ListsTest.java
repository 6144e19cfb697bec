/*
 * Exercises the server-backed lists: payment requests, account fills with paging, and downline
 * transactions. Each test signs in against TestServer, seeds rows through TestRows where needed,
 * builds the activity, and polls until the StickyListHeadersListView adapter reaches the expected
 * count. queued counts the Volley requests queued during a step. This shows that asking twice for
 * the last row of a page loads the next page only once.
 */
package com.calvorio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.calvorio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.adapter.AccountListAdapter;
import app.adapter.TransactionListAdapter;
import app.network.NetworkQueue;
import cn.pedant.SweetAlert.SweetAlertDialog;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.TestRows;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Polls through TestServer.waitFor until the adapter exists and has exactly this many rows. On
     * failure the message names the expected count.
     */
    private static ListAdapter waitForRows(StickyListHeadersListView list, int rows) {
        assertTrue("rows: " + rows, TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows));
        return list.getAdapter();
    }

    private static View row(StickyListHeadersListView list, int position) {
        // Builds the row view straight from the adapter. As the paging tests show, asking for the
        // last row of a page is what queues the request for the next page.
        return list.getAdapter().getView(position, null, list.getWrappedList());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the step and returns how many requests it queued. */
    private static int queued(Runnable step) {
        // A one-element array lets the lambda increase the count, because captured locals must be
        // effectively final.
        int[] count = {0};
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) count[0]++;
        };
        RequestQueue queue = NetworkQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        // The listener is attached only while the step runs, so requests queued during earlier
        // loading are not counted.
        queue.addRequestEventListener(listener);
        step.run();
        queue.removeRequestEventListener(listener);
        return count[0];
    }

    /** Clicks the row's button, confirms, and waits for the list to reload with the given rows and the success dialog. */
    private static void confirm(StickyListHeadersListView list, int button, int rowsAfter, String message) {
        // Acts on the first row only. It confirms through the latest SweetAlertDialog, which must
        // be the confirmation this click opened.
        row(list, 0).findViewById(button).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        waitForRows(list, rowsAfter);
        // The success dialog is matched by a substring of its content text. String.valueOf turns a
        // null text into "null" rather than throwing.
        assertTrue(message, TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && String.valueOf(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()).contains(message)));
    }

    @Test
    public void paymentRequestsFilterAcceptAndReject() {
        assertTrue(TestServer.signIn("9000000003", "3333"));
        UserPaymentRequestActivity activity = Robolectric.buildActivity(UserPaymentRequestActivity.class).setup().get();
        StickyListHeadersListView list = activity.fragment.listView;
        waitForRows(list, 2);

        EditText search = activity.findViewById(R.id.search);
        search.setText("vani");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("9000000005", text(row(list, 0), R.id.username));
        search.setText("");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("9000000004", text(row(list, 0), R.id.username));

        // Accepting the first request removes it, which leaves the other user's row first.
        confirm(list, R.id.accept, 1, "credited to 9000000004");
        assertEquals("9000000005", text(row(list, 0), R.id.username));
        confirm(list, R.id.reject, 0, "Request rejected");
    }

    @Test
    public void accountFillsPageOnAndDmrShowsItsOwnRows() {
        assertTrue(TestServer.signIn("9000000002", "2222"));
        // Seeds 55 extra fills for this user. The returned total is the full count the list
        // reaches once its second page loads, beyond the first page of 50.
        int total = TestRows.fills(TestServer.server, "9000000002", 55);
        StickyListHeadersListView list = Robolectric.buildActivity(AccountFillsActivity.class).setup().get().findViewById(R.id.list);
        waitForRows(list, 50);
        // The newest seeded fill, number 54, comes first, with a credit of 1.0 and a time ending
        // in AM or PM.
        assertEquals("1.0", text(row(list, 0), R.id.cr));
        assertEquals("Test fill 54", text(row(list, 0), R.id.info));
        assertTrue(text(row(list, 0), R.id.time).matches(".* [AP]M"));

        assertEquals(1, queued(() -> {
            row(list, 49);
            row(list, 49);
        }));
        waitForRows(list, total);
        ((AccountListAdapter) list.getAdapter()).filter("");
        // An empty filter must keep every loaded row.
        assertEquals(total, list.getAdapter().getCount());

        StickyListHeadersListView dmr = Robolectric.buildActivity(DMRAccountFillsActivity.class).setup().get().findViewById(R.id.list);
        // The DMR list reads its own data, which here is one row with a credit of 5000.0.
        waitForRows(dmr, 1);
        assertEquals("5000.0", text(row(dmr, 0), R.id.cr));
    }

    @Test
    public void downlineTransactionsPageFilterAndShare() {
        assertTrue(TestServer.signIn("9000000002", "2222"));
        TestRows.recharges(TestServer.server, "9000000004", 60);
        DownActivity activity = Robolectric.buildActivity(DownActivity.class).setup().get();
        StickyListHeadersListView list = activity.findViewById(R.id.list);
        waitForRows(list, 50);

        EditText search = activity.findViewById(R.id.search);
        // A seeded number is found on the first page by filtering what is already loaded.
        search.setText("9800000042");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("");
        waitForRows(list, 50);
        // The main screen has set up the image loader by the time this list opens.
        if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        assertTrue(text(row(list, 0), R.id.list_time).matches("(?s).* [AP]M"));

        search.setText("success");
        // With a filter active, asking twice for the last row still queues exactly one page
        // request.
        assertEquals(1, queued(() -> {
            row(list, 49);
            row(list, 49);
        }));
        // The next page holds 10 more test rows and the 6 seed rows, 3 of them SUCCESS.
        waitForRows(list, 63);
        search.setText("98000000");
        // The number prefix matches the 60 seeded rows. Asking for row 59 must not add rows: the
        // test waits for the adapter's progress dialog to close and then counts again.
        assertEquals(60, list.getAdapter().getCount());
        row(list, 59);
        assertTrue(TestServer.waitFor(() -> !((TransactionListAdapter) list.getAdapter()).progressDialog.isShowing()));
        assertEquals(60, list.getAdapter().getCount());
        search.setText("9800000005");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("");
        // Clearing the filter shows every loaded row: the 60 seeded rows plus the 6 seed rows.
        assertEquals(66, list.getAdapter().getCount());

        row(list, 0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The first row is the newest seeded recharge, and its number must appear in the shared
        // text.
        assertTrue(shared, shared.contains("Number : 9800000059"));
    }
}
