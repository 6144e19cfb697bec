/*
 * Shows the outstanding-amount details for one member picked from a shared list over a date range.
 * onCreate reads a list position and the two dates from the intent extras, takes the member id
 * from AppData.outstandingList and calls fetchDetails; the reply comes back through onResult. On
 * the "OUTD" key, showDetails fills the totals from AppData.userSummary, turns AppData.dataDetails
 * into GroupItem rows with ChildItem children through buildGroups, and binds them to an animated
 * expandable list through OutDetailsAdapter. showDetails reads only the static AppData fields, not
 * the values passed to onResult, so those fields must already hold the new data when the "OUTD"
 * key arrives. Swipe-to-refresh and the "COLLECT" key both repeat the same fetch with the stored
 * id and dates.
 */
package com.calvorio.activity;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth.ApiClient;
import app.common.AppGlobals;
import app.common.AppStrings;

import data.AppData;

import cn.pedant.SweetAlert.SweetAlertDialog;

import session.SessionManager;

import com.calvorio.R;
import com.calvorio.view.AnimatedExpandableListView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listener.ResponseListener;

public class OutDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Member id sent with every request. It stays empty if the shared list is empty or the lookup
     * in onCreate throws, and the request is then still sent with an empty id.
     */
    public String selectedId = "";
    /**
     * Both dates come from the extras under the session's date keys. Bundle.getString returns null
     * for a missing key, so either date can be null when it is put into the request map.
     */
    public String dateFrom = "";
    public String dateTo = "";
    public static final String TAG = "OutDetailsActivity";
    public Context context;
    public Toolbar toolbar;
    public TextView totalAmtGiven;
    public TextView totalAmtReceived;
    public TextView totalAmtOutstanding;
    public SessionManager session;
    /**
     * Points at this activity, so ApiClient hands every reply to onResult below.
     */
    public ResponseListener responseListener;
    public SwipeRefreshLayout swipeRefreshLayout;
    public AnimatedExpandableListView detailsListView;
    /**
     * A new adapter is built on every showDetails call, so each refresh replaces all rows.
     */
    public OutDetailsAdapter adapter;

    static {
        // Runs once when the class loads, before any instance exists, so that vector drawables
        // referenced from resources can be loaded through AppCompat on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdetails);

        // A separate SessionManager is built here with the activity context for the window
        // styling; the session field below uses the application context instead.
        new SessionManager(this).applyWindowStyle(getWindow(), getWindow().getDecorView());

        context = OutDetailsActivity.this;
        responseListener = OutDetailsActivity.this;
        session = new SessionManager(getApplicationContext());

        swipeRefreshLayout = findViewById(R.id.swirefersh);
        // These are the colours of the refresh spinner that fetchDetails starts and onResult
        // stops.
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppStrings.outstandingDetailsLabel);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The totals panel stays hidden until showDetails makes it visible after a successful
        // reply.
        findViewById(R.id.total).setVisibility(View.GONE);

        totalAmtGiven = findViewById(R.id.totalamtgiven);
        totalAmtReceived = findViewById(R.id.totalamtreceived);
        totalAmtOutstanding = findViewById(R.id.totalamtoutstanding);

        // Stays 0 when there are no extras. getInt also returns 0 for a missing key, so in both
        // cases the first entry of the shared list is used.
        int position = 0;
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("P");
                dateFrom = extras.getString(session.getFromDateKey());
                dateTo = extras.getString(session.getToDateKey());
            }
            if (AppData.outstandingList.size() > 0 && AppData.outstandingList != null) {
                // A position past the end of the list throws here. The catch below records it and
                // leaves selectedId empty, and the fetch still runs afterwards.
                selectedId = AppData.outstandingList.get(position).getUserId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            // fetchDetails catches its own exceptions, so the refresh listener below is still
            // registered when the first request fails.
            fetchDetails(selectedId, dateFrom, dateTo);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Reads the activity's fields when the swipe happens, so a refresh always
                    // repeats the request made in onCreate with the same id and dates.
                    fetchDetails(selectedId, dateFrom, dateTo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Starts the details request when a connection is available. The result does not come back
     * from this call; it arrives later in onResult under a query key.
     */
    private void fetchDetails(String selectedId, String dateFrom, String dateTo) {
        try {
            if (AppGlobals.sessionManager.isConnected(getApplicationContext())) {

                // The spinner stays on until onResult clears it, whatever key comes back.
                swipeRefreshLayout.setRefreshing(true);
                // Hides totals from an earlier load while the new request runs. Only the "OUTD"
                // branch shows them again, so after an error reply they stay hidden.
                findViewById(R.id.total).setVisibility(View.GONE);

                // Each key name comes from the session: the token, the member id, both dates and a
                // request type. A null date is stored as a null value, because HashMap accepts
                // null values.
                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put(session.getTokenKey(), session.getToken());
                requestParams.put(session.getMemberIdKey(), selectedId);
                requestParams.put(session.getFromDateKey(), dateFrom);
                requestParams.put(session.getToDateKey(), dateTo);
                requestParams.put(session.getTypeKey(), session.getRequestType());

                // The response is delivered to responseListener, which is this activity, so it
                // goes through onResult.
                ApiClient.getInstance(context).sendRequest(responseListener, session.getBaseUrl() + session.getApiPath() + session.getOutDetailsEndpoint(), requestParams);

            } else {
                // Stops the spinner when offline, because no onResult call will come to stop it.
                swipeRefreshLayout.setRefreshing(false);
                (new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn))).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Called only from onResult for the "OUTD" key. It sets the three totals, rebuilds the rows
     * from the shared data, attaches a fresh adapter and places the expand indicator. Any
     * exception is recorded and the screen keeps whatever it had already set.
     */
    private void showDetails() {
        try {
            findViewById(R.id.total).setVisibility(View.VISIBLE);
            totalAmtGiven.setText(AppData.userSummary.getAmtGiven());
            totalAmtReceived.setText(AppData.userSummary.getAmtReceived());
            totalAmtOutstanding.setText(AppData.userSummary.getAmtOutstanding());

            List<GroupItem> items = new ArrayList<GroupItem>();
            // buildGroups appends to the list it is given and returns that same list, so the empty
            // list made above is the one that gets filled.
            items = buildGroups(items);
            adapter = new OutDetailsAdapter(OutDetailsActivity.this);
            // setGroups must come before setAdapter, because the list asks the adapter for its
            // group count as soon as it is attached, and the adapter holds no groups until then.
            adapter.setGroups(items);
            detailsListView = findViewById(R.id.list_view);
            detailsListView.setDividerHeight(0);
            detailsListView.setAdapter(adapter);
            detailsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView listView, View clickedView, int groupPos, long id) {
                    // Returning true marks the click as handled, so the list's own instant expand
                    // does not run and only the animated expand or collapse takes effect.
                    if (detailsListView.isGroupExpanded(groupPos)) {
                        detailsListView.collapseGroupWithAnimation(groupPos);
                    } else {
                        detailsListView.expandGroupWithAnimation(groupPos);
                    }
                    return true;
                }
            });

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int padding_in_dp = 50;
            // Converts 50 dp to pixels for the current density. On a screen 1080 px wide with a
            // density factor of 3.0, this gives 150 px, so the indicator bounds run from 930 to
            // 1080, a strip at the end edge of each row.
            int padding_in_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_in_dp, getResources().getDisplayMetrics());
            int canvaswidth = width - padding_in_px;
            // Start and end bounds are relative, so in a right-to-left layout the indicator strip
            // sits on the left side.
            detailsListView.setIndicatorBoundsRelative(canvaswidth, width);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Copies each entry of AppData.dataDetails into a GroupItem: the amount strings, the integer
     * amounts, the denomination strings, the transaction id, the timestamp, and one ChildItem per
     * collection entry. A group is added only after all its fields and children are copied. If an
     * entry throws, that entry and every later one are left out, and the rows built before it are
     * returned.
     */
    private List<GroupItem> buildGroups(List<GroupItem> items) {
        try {

            // With an empty list, no group is built and the caller gets back the empty list it
            // passed in.
            if (AppData.dataDetails.size() > 0 && AppData.dataDetails != null) {
                for (int i = 0; i < AppData.dataDetails.size(); i++) {
                    GroupItem gi = new GroupItem();

                    gi.amtGiven = AppData.dataDetails.get(i).getAmtGiven();
                    gi.amtPending = AppData.dataDetails.get(i).getAmtPending();
                    gi.amtReceived = AppData.dataDetails.get(i).getAmtReceived();
                    // These integer values are stored on the row, but the row views display only
                    // the string amounts.
                    gi.decAmtGiven = AppData.dataDetails.get(i).getDecAmtGiven();
                    gi.decAmtPending = AppData.dataDetails.get(i).getDecAmtPending();
                    gi.decAmtReceived = AppData.dataDetails.get(i).getDecAmtReceived();


                    gi.denoms = AppData.dataDetails.get(i).getDenoms();
                    gi.twoThousand = AppData.dataDetails.get(i).getTwoThousand();
                    gi.oneThousand = AppData.dataDetails.get(i).getOneThousand();
                    gi.fiveHundred = AppData.dataDetails.get(i).getFiveHundred();
                    gi.twoHundred = AppData.dataDetails.get(i).getTwoHundred();
                    gi.oneHundred = AppData.dataDetails.get(i).getOneHundred();
                    gi.fifty = AppData.dataDetails.get(i).getFifty();
                    gi.twenty = AppData.dataDetails.get(i).getTwenty();
                    gi.ten = AppData.dataDetails.get(i).getTen();
                    gi.five = AppData.dataDetails.get(i).getFive();
                    gi.two = AppData.dataDetails.get(i).getTwo();
                    gi.one = AppData.dataDetails.get(i).getOne();

                    gi.timestamp = AppData.dataDetails.get(i).getTimestamp();
                    gi.tranId = AppData.dataDetails.get(i).getTranId();

                    // A missing or empty collection leaves the children list empty, so the group
                    // has nothing to show when it is expanded.
                    if (AppData.dataDetails.get(i).getAmtCollection() != null && AppData.dataDetails.get(i).getAmtCollection().size() > 0) {
                        for (int ii = 0; ii < AppData.dataDetails.get(i).getAmtCollection().size(); ii++) {
                            ChildItem ci = new ChildItem();

                            ci.amountReceived = AppData.dataDetails.get(i).getAmtCollection().get(ii).getAmtReceived();
                            ci.timestamp = AppData.dataDetails.get(i).getAmtCollection().get(ii).getTimestamp();
                            gi.children.add(ci);
                        }
                    }
                    items.add(gi);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home item closes the screen. This is the same result as the navigation
        // click set in onCreate, which goes through onBackPressed.
        if (id == android.R.id.home) {

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * statuscode is used as a key to pick the branch, and status is the text shown in the dialogs.
     * A null statuscode throws on equals, and the catch below records it after the spinner has
     * already been stopped.
     */
    @Override
    public void onResult(String statuscode, String status) {
        try {
            // The spinner is stopped before the branch is chosen, so every reply clears it,
            // including errors and unknown keys.
            swipeRefreshLayout.setRefreshing(false);

            // "ERROR" and any unrecognised key both end in the same error dialog showing the raw
            // status text.
            if (statuscode.equals("OUTD")) {
                showDetails();
            } else if (statuscode.equals("COLLECT")) {
                (new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success )).setContentText(status)).show();
                // After the success dialog, the details are requested again so that the totals and
                // rows are rebuilt. That reply comes back through onResult as a separate call.
                fetchDetails(selectedId, dateFrom, dateTo);
            } else if(statuscode.equals("ERROR")) {
                (new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(status)).show();
            } else {
                (new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(status)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Supplies one group row per GroupItem and one child row per ChildItem to the animated list.
     * Ids are plain positions. Both view methods reuse recycled row views through holders kept in
     * the view tags.
     */
    public class OutDetailsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements View.OnClickListener {

        public LayoutInflater inflater;

        public List<GroupItem> groups;

        public OutDetailsAdapter(Context context) {

            // The context is used only to get the inflater; the adapter keeps no other reference
            // to it.
            inflater = LayoutInflater.from(context);
        }

        // Set groups
        public void setGroups(List<GroupItem> groups) {
            // Stores the caller's list itself. Until this is called, groups is null, and any count
            // or lookup method throws.
            this.groups = groups;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The child id is the child's position within its group, so children in different
            // groups share ids.
            return childPosition;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Returns 0 for a group whose entry had no collection, and the animated base class
            // then has no child rows to add for that group.
            return groups.get(groupPosition).children.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The group id is the group's position in the list.
            return groupPosition;
        }

        /**
         * Inflates the row layout and caches its views only when no recycled view is given. Every
         * field is set again on each call, because a recycled row still shows the values of
         * whichever group it showed before.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            GroupViewHolder holder;
            GroupItem item = getGroup(groupPosition);

            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.list_outdetails_expand, parent, false);
                holder.cardDetails = convertView.findViewById(R.id.card_details);
                holder.amtGivenView = convertView.findViewById(R.id.amtgiven);
                holder.amtPendingView = convertView.findViewById(R.id.amtpending);
                holder.amtReceivedView = convertView.findViewById(R.id.amtreceived);
                holder.cardTwoThousand = convertView.findViewById(R.id.card_two_thousand);
                holder.cardOneThousand = convertView.findViewById(R.id.card_one_thousand);
                holder.cardFiveHundred = convertView.findViewById(R.id.card_five_hundred);
                holder.cardTwoHundred = convertView.findViewById(R.id.card_two_hundred);
                holder.cardOneHundred = convertView.findViewById(R.id.card_one_hundred);
                holder.cardFifty = convertView.findViewById(R.id.card_fifty);
                holder.cardTwenty = convertView.findViewById(R.id.card_twenty);
                holder.cardTen = convertView.findViewById(R.id.card_ten);
                holder.cardFive = convertView.findViewById(R.id.card_five);
                holder.cardTwo = convertView.findViewById(R.id.card_two);
                holder.cardOne = convertView.findViewById(R.id.card_one);
                holder.twoThousandView = convertView.findViewById(R.id.two_thousand);
                holder.oneThousandView = convertView.findViewById(R.id.one_thousand);
                holder.fiveHundredView = convertView.findViewById(R.id.five_hundred);
                holder.twoHundredView = convertView.findViewById(R.id.two_hundred);
                holder.oneHundredView = convertView.findViewById(R.id.one_hundred);
                holder.fiftyView = convertView.findViewById(R.id.fifty);
                holder.twentyView = convertView.findViewById(R.id.twenty);
                holder.tenView = convertView.findViewById(R.id.ten);
                holder.fiveView = convertView.findViewById(R.id.five);
                holder.twoView = convertView.findViewById(R.id.two);
                holder.oneView = convertView.findViewById(R.id.one);
                holder.tranIdView = convertView.findViewById(R.id.tranid);
                holder.timestampView = convertView.findViewById(R.id.timestamp);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            try {

                holder.amtGivenView.setText(item.amtGiven);
                holder.amtPendingView.setText(item.amtPending);
                holder.amtReceivedView.setText(item.amtReceived);
                // A denomination card is shown only when its text is non-empty. The else branch is
                // needed to hide a card that a recycled row left visible. A null denomination
                // string throws on equals, and the outer catch then skips the remaining fields of
                // this row.
                if (!item.twoThousand.equals("")) {
                    holder.twoThousandView.setText(item.twoThousand);
                    holder.cardTwoThousand.setVisibility(View.VISIBLE);
                } else {
                    holder.cardTwoThousand.setVisibility(View.GONE);
                }
                if (!item.oneThousand.equals("")) {
                    holder.oneThousandView.setText(item.oneThousand);
                    holder.cardOneThousand.setVisibility(View.VISIBLE);
                } else {
                    holder.cardOneThousand.setVisibility(View.GONE);
                }
                if (!item.fiveHundred.equals("")) {
                    holder.fiveHundredView.setText(item.fiveHundred);
                    holder.cardFiveHundred.setVisibility(View.VISIBLE);
                } else {
                    holder.cardFiveHundred.setVisibility(View.GONE);
                }
                if (!item.twoHundred.equals("")) {
                    holder.twoHundredView.setText(item.twoHundred);
                    holder.cardTwoHundred.setVisibility(View.VISIBLE);
                } else {
                    holder.cardTwoHundred.setVisibility(View.GONE);
                }
                if (!item.oneHundred.equals("")) {
                    holder.oneHundredView.setText(item.oneHundred);
                    holder.cardOneHundred.setVisibility(View.VISIBLE);
                } else {
                    holder.cardOneHundred.setVisibility(View.GONE);
                }
                if (!item.fifty.equals("")) {
                    holder.fiftyView.setText(item.fifty);
                    holder.cardFifty.setVisibility(View.VISIBLE);
                } else {
                    holder.cardFifty.setVisibility(View.GONE);
                }
                if (!item.twenty.equals("")) {
                    holder.twentyView.setText(item.twenty);
                    holder.cardTwenty.setVisibility(View.VISIBLE);
                } else {
                    holder.cardTwenty.setVisibility(View.GONE);
                }
                if (!item.ten.equals("")) {
                    holder.tenView.setText(item.ten);
                    holder.cardTen.setVisibility(View.VISIBLE);
                } else {
                    holder.cardTen.setVisibility(View.GONE);
                }
                if (!item.five.equals("")) {
                    holder.fiveView.setText(item.five);
                    holder.cardFive.setVisibility(View.VISIBLE);
                } else {
                    holder.cardFive.setVisibility(View.GONE);
                }
                if (!item.two.equals("")) {
                    holder.twoView.setText(item.two);
                    holder.cardTwo.setVisibility(View.VISIBLE);
                } else {
                    holder.cardTwo.setVisibility(View.GONE);
                }
                if (!item.one.equals("")) {
                    holder.oneView.setText(item.one);
                    holder.cardOne.setVisibility(View.VISIBLE);
                } else {
                    holder.cardOne.setVisibility(View.GONE);
                }

                // The transaction id is set before the timestamp block, so a failed timestamp
                // parse does not affect it.
                holder.tranIdView.setText(item.tranId);
                try {
                    // The literal text "null" is shown as it is, with no parsing. Any other value
                    // is parsed as year-month-day with a T before the time, and shown with the day
                    // first on a 12-hour clock, so a time of 14:30:00 becomes 02:30 plus the PM
                    // marker. Both formats use the default locale and time zone, so the clock time
                    // is not shifted, and the AM/PM text follows the device language.
                    if (!item.timestamp.equals("null")) {
                        // parse(String) needs only a matching start, so extra text after the
                        // seconds, such as a fraction or a zone, is ignored. A value that does not
                        // match falls to the catch, which shows the raw text.
                        Date transDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(item.timestamp);
                        SimpleDateFormat tranDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        holder.timestampView.setText(tranDateFormat.format(transDate));
                    } else {
                        holder.timestampView.setText(item.timestamp);
                    }
                } catch (Exception e) {
                    holder.timestampView.setText(item.timestamp);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // A failure in the denomination fields is recorded here, and the row is still
                // returned with the fields set before the failure.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return convertView;
        }

        /**
         * Holds the views looked up once from an inflated group row. An instance is stored in the
         * row's tag and read back when that row view is recycled.
         */
        public class GroupViewHolder {
            public CardView cardDetails;
            public TextView amtGivenView;
            public TextView amtPendingView;
            public TextView amtReceivedView;
            public CardView cardTwoThousand;
            public CardView cardOneThousand;
            public CardView cardFiveHundred;
            public CardView cardTwoHundred;
            public CardView cardOneHundred;
            public CardView cardFifty;
            public CardView cardTwenty;
            public CardView cardTen;
            public CardView cardFive;
            public CardView cardTwo;
            public CardView cardOne;
            public TextView twoThousandView;
            public TextView oneThousandView;
            public TextView fiveHundredView;
            public TextView twoHundredView;
            public TextView oneHundredView;
            public TextView fiftyView;
            public TextView twentyView;
            public TextView tenView;
            public TextView fiveView;
            public TextView twoView;
            public TextView oneView;
            public TextView tranIdView;
            public TextView timestampView;
        }

        /**
         * Uses the same inflate-once holder pattern as the group rows, with the child layout. The
         * child's received amount and its timestamp are formatted by the same rules as the group
         * timestamp.
         */
        @Override
        public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            final ChildViewHolder holder;
            final ChildItem item = getChild(groupPosition, childPosition);
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.list_outdetails_expand_child, parent, false);
                holder.amountView = convertView.findViewById(R.id.amtreceived);
                holder.timestampView = convertView.findViewById(R.id.timestamp);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            try {

                holder.amountView.setText(item.amountReceived);
                // A null timestamp throws on equals. The catch then passes that null to setText,
                // after the amount has already been set.
                if (!item.timestamp.equals("null")) {
                    Date transDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(item.timestamp);
                    SimpleDateFormat tranDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                    holder.timestampView.setText(tranDateFormat.format(transDate));
                } else {
                    holder.timestampView.setText(item.timestamp);
                }
            } catch (Exception e) {
                // On a parse failure, the raw timestamp text is shown in place of the formatted
                // one.
                holder.timestampView.setText(item.timestamp);
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Caches the two text views of a child row for reuse when that row view is recycled.
         */
        public class ChildViewHolder {
            public TextView amountView;
            public TextView timestampView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child row is reported as selectable.
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public void onClick(View view) {
            try {
                final int i = (Integer) view.getTag();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

    }

    /**
     * One row built from one entry of AppData.dataDetails. The string fields are displayed as
     * given, and an empty denomination string hides that denomination's card.
     */
    public static class GroupItem {
        public String amtGiven;
        public String amtPending;
        public String amtReceived;
        public int decAmtGiven;
        public int decAmtPending;
        public int decAmtReceived;
        /**
         * Starts as an empty list, never null, so size and get on it work for a group that has no
         * collection entries.
         */
        public List<ChildItem> children = new ArrayList<ChildItem>();
        public String denoms;
        public String twoThousand;
        public String oneThousand;
        public String fiveHundred;
        public String twoHundred;
        public String oneHundred;
        public String fifty;
        public String twenty;
        public String ten;
        public String five;
        public String two;
        public String one;
        public String timestamp;
        public String tranId;
    }

    /**
     * One collection entry shown under a group: the received amount and its timestamp text, in the
     * format the server sent.
     */
    public static class ChildItem {
        public String amountReceived;
        public String timestamp;
    }
}
