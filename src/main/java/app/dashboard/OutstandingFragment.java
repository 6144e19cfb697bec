/*
 * Shows outstanding amounts for a date range the user picks, with totals for amount given,
 * received and outstanding above a sticky-header list. Two date pickers keep the day, month and
 * year fields in step with the from and to text views. The View button, a swipe, or opening the
 * view sends those texts through loadOutstanding. The reply comes back to onResult on this
 * fragment, which on "OUT" builds the list from the shared AppData totals and list. Most methods
 * catch exceptions, log them to Crashlytics and carry on.
 */
package app.dashboard;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.FosOutstandAdapter;

import com.calvorio.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.auth.ApiClient;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import com.nhaarman.listviewanimations.util.StickyListHeadersListViewWrapper;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.StickyListHeadersAdapterDecorator;
import data.AppData;
import session.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.common.AppStrings;
import app.common.AppGlobals;
import androidx.appcompat.app.AppCompatDelegate;
import app.listener.ResponseListener;

public class OutstandingFragment extends Fragment implements View.OnClickListener, ResponseListener {

    public static final String TAG = "OutstandingFragment";

    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public ResponseListener responseListener;
    public SessionManager session;

    public Calendar calendar;

    /**
     * These starting values are overwritten with today's date in onCreate and again in
     * onCreateView. The month is zero-based like Calendar.MONTH, so it can be passed straight back
     * into a DatePickerDialog.
     */
    public int fromDay = 1, fromMonth = 1, fromYear = 2017;
    public int toDay = 1, toMonth = 1, toYear = 2017;

    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;

    /**
     * Holds the range last sent by loadOutstanding so that showOutstandingList can hand it to the
     * adapter. It can differ from the view texts when new dates are picked but not yet sent.
     */
    public String fromDateText = "";
    public String toDateText = "";

    public TextView toDateView, fromDateView, totalGivenView, totalReceivedView, totalOutstandingView;

    public FosOutstandAdapter outstandingAdapter;
    public AlphaInAnimationAdapter animationAdapter;

    static {
        // Runs once when the class loads and turns on AppCompat loading of vector drawables from
        // resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @SuppressWarnings("deprecation")
    private void showFromDatePicker() {
        try {

            // The dialog opens at the stored from fields, so a second opening starts on the last
            // picked date rather than on today.
            fromDatePicker = new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    // DatePicker months are zero-based
                    Date selectedDate = new Date((selectedMonth + 1) + "/" + selectedDay
                            + "/" + selectedYear);

                    // Example: picking the third month gives selectedMonth 2, so the string holds
                    // 3, which Date(String) reads as month/day/year before the text is reformatted
                    // in dateFormatDmy.
                    fromDateView.setText(new SimpleDateFormat(AppStrings.dateFormatDmy).format(selectedDate));

                    // The zero-based month is stored as given, so the fields and the view text
                    // describe the same day. Nothing is sent until the View button is pressed or
                    // the list is refreshed.
                    fromYear = selectedYear;
                    fromMonth = selectedMonth;
                    fromDay = selectedDay;
                }
            }, fromYear, fromMonth, fromDay);

            fromDatePicker.show();

        } catch (Exception ex) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();

        }
    }

    @SuppressWarnings("deprecation")
    private void showToDatePicker() {
        try {

            // Works the same way as showFromDatePicker for the to side. The from and to dates are
            // not checked against each other here, so to may fall before from.
            toDatePicker = new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    // DatePicker months are zero-based
                    Date selectedDate = new Date((selectedMonth + 1) + "/" + selectedDay
                            + "/" + selectedYear);

                    toDateView.setText(new SimpleDateFormat(AppStrings.dateFormatDmy).format(selectedDate));

                    toYear = selectedYear;
                    toMonth = selectedMonth;
                    toDay = selectedDay;
                }
            }, toYear, toMonth, toDay);
            toDatePicker.show();

        } catch (Exception ex) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();

        }
    }

    /**
     * Hides the totals bar until the response arrives, and records from/to before sending. from
     * and to are the view texts in dateFormatDmy form. The result is handled in onResult under
     * "OUT".
     */
    public final void loadOutstanding(String type, String from, String to) {
        try {

            // When offline, no request is sent and the totals bar keeps whatever visibility it
            // had.
            if (AppGlobals.connectivityChecker.isConnected(requireActivity())) {
                refreshLayout.setRefreshing(true);

                rootView.findViewById(R.id.total).setVisibility(View.GONE);

                // These are stored only on the online path, so a send that never happens leaves
                // the previous range for the adapter.
                fromDateText = from;
                toDateText = to;

                Map<String, String> params = new HashMap<>();
                // The user value sent is getSelectedUsername, not getUsername as in the payment
                // request fetch. Every key name comes from the session.
                params.put(session.getUserIdKey(), session.getSelectedUsername());
                params.put(session.getTypeKey(), type);
                params.put(session.getFromDateKey(), from);
                params.put(session.getToDateKey(), to);
                params.put(session.getTokenKey(), session.getToken());


                // responseListener is this fragment, set in onCreate, so the reply reaches
                // onResult, which stops the spinner started above.
                ApiClient.getInstance(requireActivity()).sendRequest(responseListener,
                        session.getBaseUrl() + session.getApiPath() + session.getOutstandingPath(), params);

            } else {
                refreshLayout.setRefreshing(false);
                new SweetAlertDialog(requireActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        }catch (Exception ex) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();

        }
    }

    /**
     * The adapter chain is FosOutstandAdapter, wrapped in AlphaInAnimationAdapter, wrapped in
     * StickyListHeadersAdapterDecorator with the sticky header wrapper. Only the outermost wrapper is set on
     * the list.
     */
    public void showOutstandingList() {
        try {

            // Called from onResult on "OUT". It reads AppData.outstandingTotals and
            // AppData.outstandingList, which this class never writes.
            StickyListHeadersListView listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);

            rootView.findViewById(R.id.total).setVisibility(View.VISIBLE);
            totalGivenView.setText(AppData.outstandingTotals.getTotalAmtGiven());
            totalReceivedView.setText(AppData.outstandingTotals.getTotalAmtReceived());
            totalOutstandingView.setText(AppData.outstandingTotals.getTotalAmtOutstanding());


            // A new adapter is built on each call, so the list shows the current
            // AppData.outstandingList and the range last sent, not the dates now shown in the
            // views.
            outstandingAdapter = new FosOutstandAdapter(requireActivity(), AppData.outstandingList, fromDateText, toDateText);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            animationAdapter = new AlphaInAnimationAdapter(outstandingAdapter);

            StickyListHeadersAdapterDecorator stickyAdapter = new StickyListHeadersAdapterDecorator(animationAdapter);

            // set sticky header
            stickyAdapter.setListViewWrapper(new StickyListHeadersListViewWrapper(listView));

            animationAdapter.getViewAnimator().setAnimationDurationMillis(500);
            stickyAdapter.getViewAnimator().setAnimationDurationMillis(500);

            // set the final adapter
            listView.setAdapter(stickyAdapter);

        } catch (Exception ex) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onResult(String statuscode, String message) {
        try {

            // A null statuscode throws on the equals check below and is only logged.
            refreshLayout.setRefreshing(false);

            // The totals bar that loadOutstanding hid becomes visible again only through this
            // branch. ERROR and every other code leave it hidden.
            if (statuscode.equals("OUT")) {
                showOutstandingList();

            } else if (statuscode.equals("ERROR")) {

                Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();

            } else {

                // Any other statuscode value is shown as a dialog titled with the outstanding amount
                // label.
                new SweetAlertDialog(requireActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(AppStrings.outstandingAmountLabel)
                        .setContentText(message)
                        .show();

            }

        } catch (Exception ex) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Sets the host window to keep the soft keyboard hidden. Because it calls requireActivity,
        // it relies on the fragment already being attached.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams. SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);

        // The session supplies the request keys, URL parts, token and request type used by
        // loadOutstanding.
        session = new SessionManager(requireActivity());
        responseListener = this;

        calendar = Calendar.getInstance();

        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_outsatnding, container, false);

        refreshLayout = rootView.findViewById(R.id.swirefersh);
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        // The date fields are reset to today here as well, so a recreated view agrees with its
        // texts, which are also set to today below.
        calendar = Calendar.getInstance();

        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        fromDateView = rootView.findViewById(R.id.dt1);
        toDateView = rootView.findViewById(R.id.dt2);

        // Both texts start at today in dateFormatDmy, so the first load covers a single day.
        fromDateView.setText(new SimpleDateFormat(AppStrings.dateFormatDmy).format(new Date(System.currentTimeMillis())));
        toDateView.setText(new SimpleDateFormat(AppStrings.dateFormatDmy).format(new Date(System.currentTimeMillis())));

        rootView.findViewById(R.id.total).setVisibility(View.GONE);
        totalGivenView = rootView.findViewById(R.id.totalamtgiven);
        totalReceivedView = rootView.findViewById(R.id.totalamtreceived);
        totalOutstandingView = rootView.findViewById(R.id.totalamtoutstanding);

        rootView.findViewById(R.id.date1).setOnClickListener(this);
        rootView.findViewById(R.id.date2).setOnClickListener(this);
        rootView.findViewById(R.id.btn_view).setOnClickListener(this);

        // The first load runs as soon as the view is built, before the refresh listener is
        // attached. It uses the session request type and the trimmed view texts.
        loadOutstanding(session.getRequestType(), fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());


        try {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadOutstanding(session.getRequestType(), fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        try {

            // Ids other than the three registered in onCreateView fall through and do nothing.
            switch (view.getId()) {

                case R.id.btn_view:
                    loadOutstanding(session.getRequestType(), fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    break;

                case R.id.date1:
                    showFromDatePicker();
                    break;

                case R.id.date2:
                    showToDatePicker();
                    break;

            }

        } catch (Exception ex) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();

        }
    }
}
