/*
 * Shows one user's outstanding entries for a date range as an animated expandable list, with
 * totals above it. onCreate reads the list position and dates from the intent, resolves userId
 * from AppData.outstandingList and starts fetchData, which swipe-to-refresh repeats with the same
 * fields. When the reply arrives with code OUTD, showOutstandingData fills the totals from
 * AppData.userSummary and turns AppData.dataDetails into OutGroup rows with OutChild sub-rows
 * through buildGroups. GroupAdapter binds those rows using view holders cached in each row's tag,
 * so recycled rows must have every field rewritten.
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

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth.ApiClient;

import androidx.appcompat.app.AppCompatDelegate;
import app.common.BaseActivity;

import com.calvorio.R;
import com.calvorio.view.AnimatedExpandableListView;

import app.common.AppGlobals;
import app.common.AppStrings;

import data.AppData;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listener.ResponseListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import session.SessionManager;

/**
 * Shows the outstanding details of one user, picked by the "P" position in AppData.outstandingList, for
 * the date range passed in the extras. This activity is its own ResponseListener, so every request
 * it sends comes back through onResult.
 */
public class FosOutDetailsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Summary labels inside the total panel, written only by showOutstandingData from
     * AppData.userSummary.
     */
    public TextView amountGivenText,amountReceivedText,amountOutstandingText;

    public SessionManager sessionManager;

    /**
     * Holds this activity and is passed as the Context for dialogs and for ApiClient.getInstance.
     */
    public Context context;
    /**
     * Also this activity; fetchData hands it to ApiClient so each reply arrives in onResult.
     */
    public ResponseListener callback;

    public static final String TAG = FosOutDetailsActivity.class.getSimpleName();

    public SwipeRefreshLayout refreshLayout;
    public AnimatedExpandableListView expandableList;
    public GroupAdapter adapter;
    /**
     * Set once in onCreate and reused unchanged by every swipe refresh and by the refetch after a
     * COLLECT result; they stay empty strings if onCreate could not fill them.
     */
    public String userId = "", startDate = "",endDate = "";


    public Toolbar toolbar;

    static {
        // Runs once when the class loads, before any instance exists, and turns on AppCompat's
        // process-wide flag for loading vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdetails);
        // A separate SessionManager bound to the activity is used only to style the window; the
        // kept one below uses the application context.
        new SessionManager(this).applyWindowStyle(getWindow(), getWindow().getDecorView());
        context = this;
        callback = this;
        // Supplies the request parameter keys, the selected username, the client id and the URL
        // parts used by fetchData.
        sessionManager = new SessionManager(getApplicationContext());

        refreshLayout = findViewById(R.id.swirefersh);
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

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

        // The totals panel stays hidden until an OUTD result is rendered; fetchData hides it again
        // before each request.
        findViewById(R.id.total).setVisibility(View.GONE);
        amountGivenText = findViewById(R.id.totalamtgiven);
        amountReceivedText = findViewById(R.id.totalamtreceived);
        amountOutstandingText = findViewById(R.id.totalamtoutstanding);

        try{

            Bundle extras = getIntent().getExtras();
            // With no extras the position stays 0, so the first user in AppData.outstandingList is used.
            int position = 0;
            if (extras != null) {
                // Bundle.getInt returns 0 when "P" is absent, and getString returns null for a
                // missing date key, so a missing date is then sent as a null parameter value.
                position = extras.getInt("P");
                startDate = extras.getString(sessionManager.getFromDateKey());
                endDate = extras.getString(sessionManager.getToDateKey());
            }
            // If the list is empty, userId keeps its empty default. An out-of-range
            // position throws here, is logged, and also leaves userId unchanged.
            if(AppData.outstandingList.size() >0 && AppData.outstandingList != null){
                userId = AppData.outstandingList.get(position).getUserId();
            }
        }catch (Exception e){
            // A failure here is logged and recorded, and the fetch below still runs with whatever
            // userId and dates were set before it.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try{
            // The first request starts at once; the refresh listener registered after it reruns
            // the same request with the same three fields.
            fetchData(userId, startDate, endDate);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchData(userId, startDate, endDate);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Sends the details request only when connected; otherwise it stops the refresh spinner and
     * shows a network warning instead. The parameters are stored under key names supplied by
     * SessionManager, and the reply is handled asynchronously in onResult, which turns the spinner
     * off.
     */
    public final void fetchData(String userId, String fromDate, String toDate) {
        try{
            if (AppGlobals.sessionManager.isConnected(getApplicationContext())) {

                // The spinner stays on until onResult runs, whatever code the reply carries.
                refreshLayout.setRefreshing(true);
                // Hides the totals from an earlier response while the new request is in flight.
                findViewById(R.id.total).setVisibility(View.GONE);
                Map<String, String> params = new HashMap<>();

                params.put(sessionManager.getUsernameKey(), sessionManager.getSelectedUsername());
                params.put(sessionManager.getUserIdKey(), userId);
                params.put(sessionManager.getFromDateKey(), fromDate);
                params.put(sessionManager.getToDateKey(), toDate);
                params.put(sessionManager.getClientIdKey(), sessionManager.getClientId());

                // The URL is base URL, API path and endpoint joined by plain concatenation, so any
                // separators must already be in those parts.
                ApiClient.getInstance(context).sendRequest(callback, sessionManager.getBaseUrl()+sessionManager.getApiPath()+sessionManager.getOutDetailsEndpoint(), params);

            } else {
                refreshLayout.setRefreshing(false);
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        }catch(Exception e){
            // Errors while building or sending the request are logged with the activity tag and
            // recorded, and the method returns without retrying.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Does not parse the status. It renders whatever AppData.userSummary and
     * AppData.dataDetails hold when the OUTD result is delivered. A new adapter replaces
     * the old one on each call.
     */
    private void showOutstandingData(){
        try{
            // The panel is made visible before its labels are set; if reading the summary throws,
            // the catch below still leaves it visible.
            findViewById(R.id.total).setVisibility(View.VISIBLE);

            amountGivenText.setText(AppData.userSummary.getAmtGiven());
            amountReceivedText.setText(AppData.userSummary.getAmtReceived());
            amountOutstandingText.setText(AppData.userSummary.getAmtOutstanding());

            // Create some items to add to the ListView
            List<OutGroup> groups = new ArrayList<>();

            // buildGroups appends to the empty list it is given and returns that same list,
            // including any groups built before a failure.
            groups = buildGroups(groups);

            // Create a new adapter for the ListView
            adapter = new GroupAdapter(this);
            adapter.setGroups(groups);
            // The list view is first looked up here, so expandableList is null until the first
            // OUTD result has been rendered.
            expandableList = findViewById(R.id.list_view);
            // A divider height of 0 removes the separator lines between rows.
            expandableList.setDividerHeight(0);
            expandableList.setAdapter(adapter);

            // Returning true consumes the tap, so the list's default instant expand or collapse is
            // skipped and the animated call runs instead; tapping expanded group 2, for example,
            // calls collapseGroupWithAnimation(2).
            expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if (expandableList.isGroupExpanded(groupPosition)) {
                        expandableList.collapseGroupWithAnimation(groupPosition);
                    } else {
                        expandableList.expandGroupWithAnimation(groupPosition);
                    }
                    return true;
                }
            });

            // The group indicator is placed in the rightmost 50 dp of the screen width.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // applyDimension converts 50 dp to pixels with the screen density; at density 3.0 that
            // gives 150 px.
            int indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    50, getResources().getDisplayMetrics()); // just for padding from right side in each row
            // With a 1080 px wide screen and 150 px for the indicator, the bounds run from 930 to
            // 1080, measured from the start edge because the relative setter is used.
            int startPadding = width - indicatorWidth;
            expandableList.setIndicatorBoundsRelative(startPadding, width);

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Maps each entry of AppData.dataDetails to one OutGroup, and each of its collections,
     * in order, to an OutChild. If an exception is thrown partway, the groups built so far are
     * still returned.
     */
    private List<OutGroup> buildGroups(List<OutGroup> groups) {
        try{

            if(AppData.dataDetails.size() >0 && AppData.dataDetails != null){
                // Groups keep the order of AppData.dataDetails, and entry i is read again for
                // every field rather than held in a local.
                for(int i=0; i<AppData.dataDetails.size(); i++){

                    OutGroup group = new OutGroup();
                    group.givenAmount = AppData.dataDetails.get(i).getAmtGiven();
                    group.pendingAmount = AppData.dataDetails.get(i).getAmtPending();
                    group.receivedAmount = AppData.dataDetails.get(i).getAmtReceived();

                    group.decAmtGiven = AppData.dataDetails.get(i).getDecAmtGiven();
                    group.decAmtPending = AppData.dataDetails.get(i).getDecAmtPending();
                    group.decAmtReceived = AppData.dataDetails.get(i).getDecAmtReceived();
                    group.denoms = AppData.dataDetails.get(i).getDenoms();

                    // Denomination counts are copied as strings; getGroupView shows a
                    // denomination's card only when its string is non-empty.
                    group.twoThousandCount = AppData.dataDetails.get(i).getTwoThousand();
                    group.oneThousandCount = AppData.dataDetails.get(i).getOneThousand();
                    group.fiveHundredCount = AppData.dataDetails.get(i).getFiveHundred();
                    group.twoHundredCount = AppData.dataDetails.get(i).getTwoHundred();
                    group.oneHundredCount = AppData.dataDetails.get(i).getOneHundred();
                    group.fiftyCount = AppData.dataDetails.get(i).getFifty();
                    group.twentyCount = AppData.dataDetails.get(i).getTwenty();
                    group.tenCount = AppData.dataDetails.get(i).getTen();
                    group.fiveCount = AppData.dataDetails.get(i).getFive();
                    group.twoCount = AppData.dataDetails.get(i).getTwo();
                    group.oneCount = AppData.dataDetails.get(i).getOne();
                    group.timestamp = AppData.dataDetails.get(i).getTimestamp();
                    group.tranId = AppData.dataDetails.get(i).getTranId();

                    // An entry with a null or empty collection still becomes a group, just with no
                    // children, so expanding it shows nothing.
                    if (AppData.dataDetails.get(i).getAmtCollection() != null && AppData.dataDetails.get(i).getAmtCollection().size() > 0) {

                        for (int j = 0; j < AppData.dataDetails.get(i).getAmtCollection().size(); j++) {

                            // Each collection item becomes one child carrying only its received
                            // amount and raw timestamp string.
                            OutChild child = new OutChild();
                            child.amount = AppData.dataDetails.get(i).getAmtCollection().get(j).getAmtReceived();
                            child.timestamp = AppData.dataDetails.get(i).getAmtCollection().get(j).getTimestamp();

                            group.children.add(child);
                        }
                    }
                    // A group is added only after its children are built, so an exception in entry
                    // 3 returns groups 0 to 2 and drops entry 3 and every later entry.
                    groups.add(group);
                }
            }

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * Caches the views of one inflated group row and is stored as the row's tag, so a recycled row
     * skips the findViewById lookups; each denomination has a card, shown or hidden, and a text
     * for its count.
     */
    public static class GroupViewHolder {

        public CardView cardDetails;
        public TextView givenText;
        public TextView pendingText;
        public TextView receivedText;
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
        public TextView twoThousandText;
        public TextView oneThousandText;
        public TextView fiveHundredText;
        public TextView twoHundredText;
        public TextView oneHundredText;
        public TextView fiftyText;
        public TextView twentyText;
        public TextView tenText;
        public TextView fiveText;
        public TextView twoText;
        public TextView oneText;
        public TextView tranIdText;
        public TextView timestampText;

    }

    /**
     * Caches the two views of an inflated child row, stored in the same way in the row's tag.
     */
    public static class ChildViewHolder {
        public TextView amountText;
        public TextView timestampText;
    }

    /**
     * One collection item under a group, holding the amount and the timestamp as the strings
     * delivered.
     */
    public static class OutChild {
        public String amount;
        public String timestamp;
    }

    /**
     * One detail entry as built by buildGroups. Its amount strings are shown as they are, while
     * the int and denomination fields are copied for completeness.
     */
    public static class OutGroup {

        public String tranId, givenAmount, receivedAmount, pendingAmount, timestamp;
        public int decAmtGiven, decAmtPending, decAmtReceived;
        public String denoms;

        /**
         * An empty string for any of these counts means that denomination's card is hidden in the
         * row.
         */
        public String twoThousandCount, oneThousandCount, fiveHundredCount, twoHundredCount, oneHundredCount, fiftyCount, twentyCount, tenCount, fiveCount, twoCount, oneCount;

        /**
         * Created empty for each instance, so buildGroups can add children without a null check.
         */
        public List<OutChild> children = new ArrayList<OutChild>();

    }

    /**
     * Inner adapter over a list of OutGroup. setGroups must be called before the adapter is
     * attached, since every count and lookup reads groups directly and would throw on null.
     */
    public class GroupAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements View.OnClickListener{

        public LayoutInflater inflater;

        public List<OutGroup> groups;

        public GroupAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setGroups(List<OutGroup> groups) {
            this.groups = groups;
        }

        @Override
        public OutChild getChild(int groupPosition, int childPosition) {
            // There is no bounds check; a stale position throws IndexOutOfBoundsException.
            return groups.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // A child's id is its position within its group, so ids repeat across groups.
            return childPosition;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // The count comes straight from the group's children list, so a group built without
            // children reports 0.
            return groups.get(groupPosition).children.size();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ChildViewHolder childViewHolder;

            // This is similar to the getView(...) function of a normal ListView Adapter
            // Use the ViewHolder pattern to cache views for later access
            OutChild child = getChild(groupPosition, childPosition);
            // A row is inflated only when there is no recycled view; attachToRoot is false because
            // the list adds the row itself.
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.list_outdetails_expand_child, parent, false);
                childViewHolder.amountText = convertView.findViewById(R.id.amtreceived);
                childViewHolder.timestampText = convertView.findViewById(R.id.timestamp);
                convertView.setTag(childViewHolder);
            } else {
                // A recycled row already carries its holder as the tag, so no lookups are
                // repeated.
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }

            try{
                // The amount string is shown exactly as delivered, with no formatting.
                childViewHolder.amountText.setText(child.amount);

                try {
                    // The literal text "null" is shown unchanged. Any other value is parsed in the
                    // default locale as year-month-day, T, then 24-hour time, and is shown as
                    // day-month-year with a 12-hour clock, so a time part of T14:07:00 becomes
                    // 02:07 PM. parse reads from the start of the string and ignores any trailing
                    // text, such as fractional seconds.
                    if(!child.timestamp.equals("null")) {
                        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = input.parse(child.timestamp);
                        SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        childViewHolder.timestampText.setText(output.format(date));
                    }else{
                        childViewHolder.timestampText.setText(child.timestamp);
                    }
                }catch (Exception e){
                    // An unparseable string, or a null timestamp that throws at equals, ends up
                    // here and is shown raw.
                    childViewHolder.timestampText.setText(child.timestamp);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

            }catch (Exception e){
                // Reached only if setting the amount text throws; the timestamp is still written
                // raw.
                childViewHolder.timestampText.setText(child.timestamp);
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public OutGroup getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {

            GroupViewHolder groupViewHolder;
            // This is similar to the getView(...) function of a normal ListView Adapter
            // Use the ViewHolder pattern to cache views for later access
            OutGroup group = getGroup(groupPosition);
            // Both layout lookups happen only once per inflated row; later calls for this view
            // reuse the cached holder.
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.list_outdetails_expand, parent, false);
                groupViewHolder.cardDetails = convertView.findViewById(R.id.card_details);
                groupViewHolder.givenText = convertView.findViewById(R.id.amtgiven);
                groupViewHolder.pendingText = convertView.findViewById(R.id.amtpending);
                groupViewHolder.receivedText = convertView.findViewById(R.id.amtreceived);

                groupViewHolder.cardTwoThousand = convertView.findViewById(R.id.card_two_thousand);
                groupViewHolder.cardOneThousand = convertView.findViewById(R.id.card_one_thousand);
                groupViewHolder.cardFiveHundred = convertView.findViewById(R.id.card_five_hundred);
                groupViewHolder.cardTwoHundred = convertView.findViewById(R.id.card_two_hundred);
                groupViewHolder.cardOneHundred = convertView.findViewById(R.id.card_one_hundred);
                groupViewHolder.cardFifty = convertView.findViewById(R.id.card_fifty);
                groupViewHolder.cardTwenty = convertView.findViewById(R.id.card_twenty);
                groupViewHolder.cardTen = convertView.findViewById(R.id.card_ten);
                groupViewHolder.cardFive = convertView.findViewById(R.id.card_five);
                groupViewHolder.cardTwo = convertView.findViewById(R.id.card_two);
                groupViewHolder.cardOne = convertView.findViewById(R.id.card_one);

                groupViewHolder.twoThousandText = convertView.findViewById(R.id.two_thousand);
                groupViewHolder.oneThousandText = convertView.findViewById(R.id.one_thousand);
                groupViewHolder.fiveHundredText = convertView.findViewById(R.id.five_hundred);
                groupViewHolder.twoHundredText = convertView.findViewById(R.id.two_hundred);
                groupViewHolder.oneHundredText = convertView.findViewById(R.id.one_hundred);
                groupViewHolder.fiftyText = convertView.findViewById(R.id.fifty);
                groupViewHolder.twentyText = convertView.findViewById(R.id.twenty);
                groupViewHolder.tenText = convertView.findViewById(R.id.ten);
                groupViewHolder.fiveText = convertView.findViewById(R.id.five);
                groupViewHolder.twoText = convertView.findViewById(R.id.two);
                groupViewHolder.oneText = convertView.findViewById(R.id.one);

                groupViewHolder.tranIdText = convertView.findViewById(R.id.tranid);
                groupViewHolder.timestampText = convertView.findViewById(R.id.timestamp);

                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            try{
                // Every field is rewritten on each bind because a recycled row still shows the
                // previous group's values.
                groupViewHolder.givenText.setText(group.givenAmount);
                groupViewHolder.pendingText.setText(group.pendingAmount);
                groupViewHolder.receivedText.setText(group.receivedAmount);

                // Each denomination sets visibility in both branches, so a card shown for an
                // earlier group is hidden again on a recycled row. A null count throws here and
                // skips all later bindings for this row into the outer catch.
                if(!group.twoThousandCount.equals("")){
                    groupViewHolder.twoThousandText.setText(group.twoThousandCount);
                    groupViewHolder.cardTwoThousand.setVisibility(View.VISIBLE);
                } else{
                    groupViewHolder.cardTwoThousand.setVisibility(View.GONE);
                }

                if(!group.oneThousandCount.equals("")){
                    groupViewHolder.oneThousandText.setText(group.oneThousandCount);
                    groupViewHolder.cardOneThousand.setVisibility(View.VISIBLE);
                } else{
                    groupViewHolder.cardOneThousand.setVisibility(View.GONE);
                }

                if(!group.fiveHundredCount.equals("")){
                    groupViewHolder.fiveHundredText.setText(group.fiveHundredCount);
                    groupViewHolder.cardFiveHundred.setVisibility(View.VISIBLE);
                } else{
                    groupViewHolder.cardFiveHundred.setVisibility(View.GONE);
                }

                if(!group.twoHundredCount.equals("")){
                    groupViewHolder.twoHundredText.setText(group.twoHundredCount);
                    groupViewHolder.cardTwoHundred.setVisibility(View.VISIBLE);
                } else{
                    groupViewHolder.cardTwoHundred.setVisibility(View.GONE);
                }

                if(!group.oneHundredCount.equals("")){
                    groupViewHolder.oneHundredText.setText(group.oneHundredCount);
                    groupViewHolder.cardOneHundred.setVisibility(View.VISIBLE);
                } else{
                    groupViewHolder.cardOneHundred.setVisibility(View.GONE);
                }

                if(!group.fiftyCount.equals("")){
                    groupViewHolder.fiftyText.setText(group.fiftyCount);
                    groupViewHolder.cardFifty.setVisibility(View.VISIBLE);
                } else{
                    groupViewHolder.cardFifty.setVisibility(View.GONE);
                }

                if(!group.twentyCount.equals("")){
                    groupViewHolder.twentyText.setText(group.twentyCount);
                    groupViewHolder.cardTwenty.setVisibility(View.VISIBLE);
                } else{
                    groupViewHolder.cardTwenty.setVisibility(View.GONE);
                }

                if(!group.tenCount.equals("")){
                    groupViewHolder.tenText.setText(group.tenCount);
                    groupViewHolder.cardTen.setVisibility(View.VISIBLE);
                } else{
                    groupViewHolder.cardTen.setVisibility(View.GONE);
                }

                if(!group.fiveCount.equals("")){
                    groupViewHolder.fiveText.setText(group.fiveCount);
                    groupViewHolder.cardFive.setVisibility(View.VISIBLE);
                } else{
                    groupViewHolder.cardFive.setVisibility(View.GONE);
                }

                if(!group.twoCount.equals("")){
                    groupViewHolder.twoText.setText(group.twoCount);
                    groupViewHolder.cardTwo.setVisibility(View.VISIBLE);
                } else{
                    groupViewHolder.cardTwo.setVisibility(View.GONE);
                }

                if(!group.oneCount.equals("")){
                    groupViewHolder.oneText.setText(group.oneCount);
                    groupViewHolder.cardOne.setVisibility(View.VISIBLE);
                } else{
                    groupViewHolder.cardOne.setVisibility(View.GONE);
                }

                // The transaction id is shown as delivered, without any check.
                groupViewHolder.tranIdText.setText(group.tranId);

                try {
                    // Timestamps are handled as in getRealChildView: "null" is shown as is, a
                    // parsed value is reformatted, and failures fall back to the raw string.
                    if(!group.timestamp.equals("null")) {
                        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = input.parse(group.timestamp);
                        SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        groupViewHolder.timestampText.setText(output.format(date));
                    }else{
                        groupViewHolder.timestampText.setText(group.timestamp);
                    }
                }catch (Exception e){
                    groupViewHolder.timestampText.setText(group.timestamp);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }


            }catch (Exception e){
                // Unlike the other handlers, this catch records the exception without logging the
                // tag first.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return convertView;
        }

        @Override
        public void onClick(View view) {

            int groupPosition = 0;

            try {
                // Unboxes the view's tag as an Integer; a missing tag or a tag of another type
                // throws into the catch, which leaves the position at 0.
                groupPosition = (Integer) view.getTag();
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {

        try {
            switch (view.getId()) {



            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String statuscode, String status) {
        try {

            // The spinner is stopped first for every result code, including ones that lead to a
            // dialog.
            refreshLayout.setRefreshing(false);

            // An OUTD result renders from AppData, not from status.
            if(statuscode.equals("OUTD")) { //Outstanding
                showOutstandingData();
            } else if (statuscode.equals("COLLECT")) {
                // status is shown directly as the dialog message, then the details are fetched
                // again so the list reflects the new state.
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(status).show();
                fetchData(userId, startDate, endDate);
            } else if (statuscode.equals("ERROR")) {
                // Same warning dialog as the fallback branch below, with the status text shown as
                // its message.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(status).show();
            } else{
                // Any unrecognised code is shown like ERROR, with status as the message.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(status).show();
            }

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // android.R.id.home is the id given to the action bar's home or up button; selecting
            // it closes the activity, and every other item goes to the superclass.
            case android.R.id.home:

                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
