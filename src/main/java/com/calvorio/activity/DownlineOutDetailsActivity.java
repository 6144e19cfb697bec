package com.calvorio.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatDelegate;
import app.common.BaseActivity;

import com.calvorio.R;
import com.calvorio.view.AnimatedExpandableListView;

import app.common.AppGlobals;
import app.common.AppStrings;

import data.AppData;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.listener.ResponseListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.auth.ApiClient;

import session.SessionManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Downline OutDetails activity fetches the outDetails for a downline and lets the user
 * record amounts collected against them.
 */
public class DownlineOutDetailsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = DownlineOutDetailsActivity.class.getSimpleName();
    static {
        // Runs once when the class is first loaded, before any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /** The id of the downline whose outstandings are shown */
    public String downlineId = "";
    /** The AnimatedExpandableListView shows the outstandings as groups with their collections as children */
    public AnimatedExpandableListView listView;
    /** The below String fetch & hold get all from date */
    public String fromDate = "";
    /** The below String fetch & hold get all to date */
    public String toDate = "";
    /** The below TextView populates total amount given value */
    public TextView totalGivenView;
    /** The below TextView populates total amount received value */
    public TextView totalReceivedView;
    /** The below TextView populates total pending amount value */
    public TextView totalOutstandingView;
    /** The activity context */
    public Context context;
    /** The toolbar of the screen */
    public Toolbar toolbar;
    /** The SessionManager supplies the request keys, the user id and the endpoints */
    public SessionManager preferences;
    /** Receives the responses of the requests */
    public ResponseListener callback;
    /** The SwipeRefreshLayout controls an action on swipe refresh to reload the entire view
     * content. */
    public SwipeRefreshLayout refreshLayout;
    /** The adapter of the outstanding list */
    public DownlineOutAdapter adapter;

    /**
     * Sets up the views, reads the downline and the date range from the intent extras and
     * loads the outstanding details.
     *
     * @param savedInstanceState is a reference to an typed Object of savedInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //The "activity_downline_outdetails" layout file is used for this screen.
        setContentView(R.layout.activity_downline_outdetails);
        new SessionManager(this).applyWindowStyle(getWindow(), getWindow().getDecorView());
        // The activity itself serves as context.
        context = this;
        // This activity receives the responses of the requests.
        callback = this;
        // Session manager bound to the application context.
        preferences = new SessionManager(getApplicationContext());
        //SwipeRefreshLayout to reload the outstandings.
        refreshLayout = findViewById(R.id.swirefersh);
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        //To initialize toolbar and use it as the action bar.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppStrings.outstandingDetailsLabel);
        setSupportActionBar(toolbar);
        //To initialize toolbar in the 'navigation icon' option
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        //After initialized the toolbar will react to the "Navigation" listener and will
        // respond to = "onBackPressed" method.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Invisible Total amt relative layout
        findViewById(R.id.total).setVisibility(View.GONE);
        //Using a method to get id for total amt given text views.
        totalGivenView = findViewById(R.id.totalamtgiven);
        //Using a method to get id for total amt received text views.
        totalReceivedView = findViewById(R.id.totalamtreceived);
        //Using a method to get id for total amt outstanding text views.
        totalOutstandingView = findViewById(R.id.totalamtoutstanding);
        try {
            //The extras carry the position of the downline and the date range.
            Bundle bundle = getIntent().getExtras();
            // Without extras the position stays 0, so the first entry of AppData.outstandingList is taken.
            int position = 0;
            if (bundle != null) {
                //Position of the downline in the loaded user list.
                position = bundle.getInt("P");
                //In order to refer the same variable in the "preferences" method using the bundle object to fromDate.
                fromDate = bundle.getString(preferences.getFromDateKey());
                //In order to refer the same variable in the "preferences" method using the bundle object to toDate.
                toDate = bundle.getString(preferences.getToDateKey());
            }

            //Takes the id of the selected downline.
            if (AppData.outstandingList.size() > 0) {
                if (AppData.outstandingList != null) {
                    downlineId = AppData.outstandingList.get(position).getUserId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            // Requests the outstandings of the downline for the date range.
            loadOutdetails(downlineId, fromDate, toDate);
            /*
                Reloads the outstandings when the layout is pulled to refresh.
             */
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Reuses the id and dates read once in onCreate; the intent is not read again.
                    loadOutdetails(downlineId, fromDate, toDate);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }//End of onCreate(bundle) method.

    /**
     * Builds the group items from the loaded outstanding details and adds them to the given list.
     */
    private List buildGroups(List groups) {
        try {
                if (AppData.dataDetails.size() > 0 && AppData.dataDetails != null) {
                    for (int i = 0; i < AppData.dataDetails.size(); i++) {
                        DownlineOutGroup dlcGroup = new DownlineOutGroup();
                        dlcGroup.amountGiven = AppData.dataDetails.get(i).getAmtGiven();
                        dlcGroup.amountPending = AppData.dataDetails.get(i).getAmtPending();
                        dlcGroup.amountReceived = AppData.dataDetails.get(i).getAmtReceived();
                        // The Dec values are ints; collectable decides whether the collect card of
                        // the row is shown.
                        dlcGroup.decAmtGiven = AppData.dataDetails.get(i).getDecAmtGiven();
                        dlcGroup.collectable = AppData.dataDetails.get(i).getDecAmtPending();
                        dlcGroup.decAmtReceived = AppData.dataDetails.get(i).getDecAmtReceived();
                        dlcGroup.denoms = AppData.dataDetails.get(i).getDenoms();
                        dlcGroup.twoThousand = AppData.dataDetails.get(i).getTwoThousand();
                        dlcGroup.oneThousand = AppData.dataDetails.get(i).getOneThousand();
                        dlcGroup.fiveHundred = AppData.dataDetails.get(i).getFiveHundred();
                        dlcGroup.twoHundred = AppData.dataDetails.get(i).getTwoHundred();
                        dlcGroup.oneHundred = AppData.dataDetails.get(i).getOneHundred();
                        dlcGroup.fifty = AppData.dataDetails.get(i).getFifty();
                        dlcGroup.twenty = AppData.dataDetails.get(i).getTwenty();
                        dlcGroup.ten = AppData.dataDetails.get(i).getTen();
                        dlcGroup.five = AppData.dataDetails.get(i).getFive();
                        dlcGroup.two = AppData.dataDetails.get(i).getTwo();
                        dlcGroup.one = AppData.dataDetails.get(i).getOne();
                        dlcGroup.timestamp = AppData.dataDetails.get(i).getTimestamp();
                        dlcGroup.tranId = AppData.dataDetails.get(i).getTranId();
                        if (AppData.dataDetails.get(i).getAmtCollection() != null
                                && AppData.dataDetails.get(i).getAmtCollection().size() > 0) {
                            for (int x = 0; x < AppData.dataDetails.get(i).getAmtCollection().size(); x++) {
                                DownlineOutChild dlcChild = new DownlineOutChild();
                                dlcChild.amount = AppData.dataDetails.get(i).getAmtCollection().get(x).getAmtReceived();
                                dlcChild.timestamp = AppData.dataDetails.get(i).getAmtCollection().get(x).getTimestamp();
                                // Children keep the order of getAmtCollection.
                                dlcGroup.children.add(dlcChild);
                            }
                        }
                        // A group is added even when it has no collections; it then expands to no
                        // rows.
                        groups.add(dlcGroup);
                    }
                }
            } catch (Exception e) {
                // Groups added before the failure stay in the list and are returned.
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            return groups;
    }

    /**
     * This method updates the view components with the downline outstandings
     */
    private void showOutdetails() {
        try {
            // Shows the total amount area.
            findViewById(R.id.total).setVisibility(View.VISIBLE);
            totalGivenView.setText(AppData.userSummary.getAmtGiven());
            totalReceivedView.setText(AppData.userSummary.getAmtReceived());
            totalOutstandingView.setText(AppData.userSummary.getAmtOutstanding());
            // Rebuilt from AppData.dataDetails with a fresh adapter on each response, so nothing
            // from an earlier load is kept.
            List groups = buildGroups(new ArrayList<DownlineOutGroup>());
            //new object created
            adapter = new DownlineOutAdapter(this);
            // Groups must be set before setAdapter below, since getGroupCount reads groups.size()
            // and groups is null until this call.
            adapter.setGroups(groups);
            //ListView view is from 'R.id.list_view'
            listView = findViewById(R.id.list_view);
            //No divider between the items.
            listView.setDividerHeight(0);
            //Attaches the adapter to the 'listView'.
            listView.setAdapter(adapter);
            //set on click listener to respond to the event when interacts listViews widget items.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                /**
                 * Toggles the clicked group with an animation instead of the default
                 * expand/collapse.
                 * @param parent the expandable list view.
                 * @param v the clicked group view.
                 * @param groupPosition the position of the clicked group.
                 * @param id the id of the clicked group.
                 * @return true, the click is always handled here.
                 */
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if (listView.isGroupExpanded(groupPosition)) {
                        listView.collapseGroupWithAnimation(groupPosition);
                    } else {
                        listView.expandGroupWithAnimation(groupPosition);
                    }
                    // Returning true stops the default expand and collapse, so the animated toggle
                    // above is the only one that runs.
                    return true;
                }

            });
            /*
                Places the group indicator at the right edge of the screen,
                using the width of the default display.
             */
            Display display = getWindowManager().getDefaultDisplay();
            //Getting the Point object to hold its x and y co-ordinates from the 'display' instance.
            Point size = new Point();
            // Will return the width which you can retrieve pixels as a value in an object.
            display.getSize(size);
            //return the x value of the 'Point' object.
            int width = size.x;

            //50dp wide indicator area
            int indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            // Example: on a display 1080 px wide with a density of 3, indicatorWidth is 150 px and
            // the indicator spans 930 to 1080.
            listView.setIndicatorBoundsRelative(width - indicatorWidth, width);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * In this method fetches the user collected transaction id and amount and sends a request to server
     * @param tranId the transaction id of the outstandings
     * @param amount the collected amount
     */
    public final void submitCollect(String tranId, String amount) {
        try {
            if (AppGlobals.sessionManager.isConnected(context)) {
                // The spinner is turned off again in onResult.
                refreshLayout.setRefreshing(true);
                // Parameters of the collect request
                Map<String, String> params = new HashMap<>();
                // The collect request carries the user id, the transaction id, the amount and the
                // device id, under keys supplied by SessionManager.
                params.put(preferences.getUserIdKey(), preferences.getUsername());
                params.put(preferences.tranIdKey(), tranId);
                params.put(preferences.getAmountKey(), amount);
                params.put(preferences.getDeviceIdKey(), preferences.getDeviceId());
                // The response reaches onResult through callback.
                ApiClient.getInstance(context).sendRequest(callback, preferences.getBaseUrl() + preferences.getApiPath()
                        + preferences.getCollectEndpoint(), params);
            } else {
                SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                alert.setTitleText(getString(R.string.oops));
                alert.setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * In this method fetches the downlineId and fromDate and toDate and sends a request to server
     * using the params from to date
     *
     * @param downlineId the downline id of the user
     * @param fromDate   out details from the given date
     * @param toDate     out details to the specified date
     */
    public final void loadOutdetails(String downlineId, String fromDate, String toDate) {
        try {
            if (AppGlobals.sessionManager.isConnected(getApplicationContext())) {

                refreshLayout.setRefreshing(true);
                //To hide the total amount value
                findViewById(R.id.total).setVisibility(View.GONE);
                // Parameters of the out details request
                Map<String, String> params = new HashMap<>();
                params.put(preferences.getUserIdKey(), preferences.getUsername());
                params.put(preferences.getMemberIdKey(), downlineId);
                params.put(preferences.getFromDateKey(), fromDate);
                params.put(preferences.getToDateKey(), toDate);
                params.put(preferences.getDeviceIdKey(), preferences.getDeviceId());

                // The response reaches onResult through callback, which shows the data when the
                // tag is OUTD.
                ApiClient.getInstance(context).sendRequest(callback, preferences.getBaseUrl() + preferences.getApiPath()
                        + preferences.getOutDetailsEndpoint(), params);
            } else {
                // Stops the spinner a swipe has started, since no response will come to stop it.
                refreshLayout.setRefreshing(false);
                SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                alert.setTitleText(getString(R.string.oops));
                alert.setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * This method pops up dialog to enter the amount the user has collected from the downline
     */
    public void showCollectDialog(final String tranId, final int maxAmount, final String amtPending) {
        try {
            final Dialog dialog = new Dialog(context);
            //Transparent dialog background.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            //To customize the dialog box to display in custom layout and this view be set to the dialog boxes content.
            dialog.setContentView(R.layout.custom_dialog);
            // Back or a touch outside closes the dialog without submitting anything.
            dialog.setCancelable(true);
            TextView tranIdView = dialog.findViewById(R.id.id);
            TextView amtPendingView = dialog.findViewById(R.id.amtreal);
            tranIdView.setText(tranId);
            amtPendingView.setText(amtPending);
            final EditText amountInput = dialog.findViewById(R.id.input_amount);
            // Prefills the full pending amount with the cursor after it, so collecting everything
            // needs only the submit tap.
            amountInput.setText(maxAmount + "");
            amountInput.setSelection(amountInput.length());
            final TextView errorView = dialog.findViewById(R.id.errorinputAmount);
            Button updBtn = dialog.findViewById(R.id.submit);
            //Submits the amount only if it doesn't exceed the pending amount.
            updBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String inputValue = "0";
                    if (amountInput.getText().toString().trim().length() > 0) {
                        inputValue = amountInput.getText().toString().trim();
                    }
                    // An empty field is compared as 0. The value sent is the trimmed text, not the
                    // parsed number. Example: with maxAmount 500, an input of 500 is submitted, and
                    // 501 or anything but a whole number of up to nine digits shows the error.
                    if (inputValue.matches("\\d{1,9}") && Integer.parseInt(inputValue) <= maxAmount) {
                        submitCollect(tranId, amountInput.getText().toString().trim());
                        errorView.setVisibility(View.GONE);
                        // The dialog closes only when the amount is accepted. Otherwise it stays
                        // open with the error shown so the value can be corrected.
                        dialog.dismiss();
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            });
            //Shows the dialog.
            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks on the activity's own views; none of them needs handling here.
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        try {
            v.getId();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Closes the activity when the home button of the toolbar is selected.
     *
     * @param item the selected menu item.
     * @return true if the item was handled here, else the result of the super class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //In order to identify the console and trigger the listener.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The home button closes the screen like the toolbar navigation icon does.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }// End of onOptionsItemSelected(item) method.

    /**
     * Handles the responses of the requests.
     * @param tag             {@code OUTD} when the out details were loaded, {@code COLLECT} when a
     *                        collection was recorded, {@code ERROR} or anything else on failure
     * @param status the message of the response
     */
    @Override
    public void onResult(String statuscode, String status) {
        try {
            // Stops the spinner for every statuscode, including failures, since both requests start it
            // and only this method ends it on a response.
            refreshLayout.setRefreshing(false);
            if (statuscode.equals("OUTD")) {
                showOutdetails();
            } else if (statuscode.equals("COLLECT")) {
                SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                alert.setTitleText(getString(R.string.success));
                alert.setContentText(status).show();
                // Reloads after a recorded collection so the totals, pending amounts and collect
                // cards reflect it. The reload hides the totals until the new data arrives.
                loadOutdetails(downlineId, fromDate, toDate);
            } else if (statuscode.equals("ERROR")) {
                SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                alert.setTitleText(getString(R.string.oops));
                alert.setContentText(status).show();
            } else {
                SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                alert.setTitleText(getString(R.string.oops));
                alert.setContentText(status).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * This class holds the data of a group item.
     * Its 'getGroup' methods returns 'group' instance.
     */
    public static class DownlineOutGroup {
        public String amountGiven, amountPending, amountReceived;
        public int decAmtGiven, collectable, decAmtReceived;
        public String denoms, twoThousand, oneThousand, fiveHundred, twoHundred, oneHundred, fifty, twenty, ten, five, two, one;
        public String timestamp, tranId;
        //new arraylist object.
        public List children = new ArrayList();
    }

    /**
     * This class holds the data of a child item.
     * Its 'getChild' methods returns 'child' instance.
     */
    public static class DownlineOutChild {
        /**The String amount holds the amountReceived */
        public String amount,timestamp;
    }

    /**
     * This collapses and expands the viewHolder to expand the clicked area with details of the
     * downline outstanding
     */
    public class DownlineOutAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements View.OnClickListener {

        /** The LayoutInflater creates the group and child rows. */
        public LayoutInflater inflater;
        /** The groups holds the groups view */
        public List groups;

        public DownlineOutAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Sets the group items to show.
         * @param groups holds the group dataValue
         */
        public void setGroups(List groups) {
            this.groups = groups;
        }

        /**
         * This returns the child details  to listView.
         * @param groupPosition holds group view position to belong.
         * @param childPosition holds the list view position.
         * @return child holds the child details.
         */
        @Override
        public DownlineOutChild getChild(int groupPosition, int childPosition) {
            // The casts are needed because groups and children are raw lists; buildGroups fills
            // them with DownlineOutGroup and DownlineOutChild items.
            return (DownlineOutChild) ((DownlineOutGroup) groups.get(groupPosition)).children.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            DownlineOutChild child = getChild(groupPosition, childPosition);
            //Creates a new row when there's none to reuse.
            if (convertView == null) {
                holder = new ChildViewHolder();
                //'list_downline_outdetails_expand_child' will inflate child view of the viewHolder
                convertView = inflater.inflate(R.layout.list_downline_outdetails_expand_child, parent, false);
                holder.amountView = convertView.findViewById(R.id.amtreceived);
                holder.timestampView = convertView.findViewById(R.id.timestamp);
                convertView.setTag(holder);
            } else {
                //'holder' returns convertView values to holder class.
                holder = (ChildViewHolder) convertView.getTag();
            }
            //Binds the data of the child to the row.
            try {
                holder.amountView.setText(child.amount);
                // if checking for null data
                if (!child.timestamp.equals("null")) {
                    //Parsing the timestamp to change its format and will return date.
                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(child.timestamp);
                    //Formatting the date to given format
                    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                    //"dd-MM-yyyy hh:mm aa" datas gets to text views.
                    holder.timestampView.setText(dateFormat.format(date));
                } else {
                    //Used to get "child.timestamp" to "timestampView" holder
                    holder.timestampView.setText(child.timestamp);
                }
            } catch (Exception e) {
                // If parsing fails, the raw timestamp is shown instead. A real null also ends
                // here, because equals is called on it.
                holder.timestampView.setText(child.timestamp);
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * This returns the number of children of a group.
         * @param groupPosition holds the group position.
         * @return the count of the children of the group.
         */
        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Zero children means the group expands to nothing.
            return ((DownlineOutGroup) groups.get(groupPosition)).children.size();
        }

        /**
         * This returns the list group to listView for getting the groups items count.
         * @param groupPosition holds the current group which passes to "getGroup" method.
         * @return "groups.get(groupPosition)" will hold the group objects.
         */
        @Override
        public DownlineOutGroup getGroup(int groupPosition) {
            return (DownlineOutGroup) groups.get(groupPosition);
        }

        /**
         * Return the count of group items to the list view.
         * @return "groups.size()" will provide the count of groups.
         */
        @Override
        public int getGroupCount() {
            return groups.size();
        }

        /**
         * This returns the position of the group as its id.
         * @param groupPosition holds the groupItem position.
         * @return "groupPosition" initial value("groupPosition").
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Returns the row of a group with its amounts, denominations, transaction id and timestamp.
         * @param groupPosition holds the group item position.
         * @param isExpanded whether the group is expanded.
         * @param convertView an old row to reuse, or null.
         * @param parent holds the group of items on the list view.
         * @return the row of the group.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            DownlineOutGroup group = getGroup(groupPosition);
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.list_downline_outdetails_expand, parent, false);
                holder.detailsCard = convertView.findViewById(R.id.card_details);
                holder.collectCard = convertView.findViewById(R.id.collect_amt);
                holder.amtGivenView = convertView.findViewById(R.id.amtgiven);
                holder.amtPendingView = convertView.findViewById(R.id.amtpending);
                holder.amtReceivedView = convertView.findViewById(R.id.amtreceived);
                holder.twoThousandCard = convertView.findViewById(R.id.card_two_thousand);
                holder.oneThousandCard = convertView.findViewById(R.id.card_one_thousand);
                holder.fiveHundredCard = convertView.findViewById(R.id.card_five_hundred);
                holder.twoHundredCard = convertView.findViewById(R.id.card_two_hundred);
                holder.oneHundredCard = convertView.findViewById(R.id.card_one_hundred);
                holder.fiftyCard = convertView.findViewById(R.id.card_fifty);
                holder.twentyCard = convertView.findViewById(R.id.card_twenty);
                holder.tenCard = convertView.findViewById(R.id.card_ten);
                holder.fiveCard = convertView.findViewById(R.id.card_five);
                holder.twoCard = convertView.findViewById(R.id.card_two);
                holder.oneCard = convertView.findViewById(R.id.card_one);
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
                // Attached once per new row; which group was clicked comes from the tag set at
                // each bind.
                holder.collectCard.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            try {
                holder.amtGivenView.setText(group.amountGiven);
                holder.amtPendingView.setText(group.amountPending);
                holder.amtReceivedView.setText(group.amountReceived);
                // Both branches set the visibility because rows are recycled. An empty string
                // hides the card; any other value shows the card with that text. The same holds
                // for every denomination below.
                if (!group.twoThousand.equals("")) {
                    holder.twoThousandView.setText(group.twoThousand);
                    holder.twoThousandCard.setVisibility(View.VISIBLE);
                } else {
                    holder.twoThousandCard.setVisibility(View.GONE);
                }
                if (!group.oneThousand.equals("")) {
                    holder.oneThousandView.setText(group.oneThousand);
                    holder.oneThousandCard.setVisibility(View.VISIBLE);
                } else {
                    holder.oneThousandCard.setVisibility(View.GONE);
                }
                if (!group.fiveHundred.equals("")) {
                    holder.fiveHundredView.setText(group.fiveHundred);
                    holder.fiveHundredCard.setVisibility(View.VISIBLE);
                } else {
                    holder.fiveHundredCard.setVisibility(View.GONE);
                }
                if (!group.twoHundred.equals("")) {
                    holder.twoHundredView.setText(group.twoHundred);
                    holder.twoHundredCard.setVisibility(View.VISIBLE);
                } else {
                    holder.twoHundredCard.setVisibility(View.GONE);
                }
                if (!group.oneHundred.equals("")) {
                    holder.oneHundredView.setText(group.oneHundred);
                    holder.oneHundredCard.setVisibility(View.VISIBLE);
                } else {
                    holder.oneHundredCard.setVisibility(View.GONE);
                }
                if (!group.fifty.equals("")) {
                    holder.fiftyView.setText(group.fifty);
                    holder.fiftyCard.setVisibility(View.VISIBLE);
                } else {
                    holder.fiftyCard.setVisibility(View.GONE);
                }
                if (!group.twenty.equals("")) {
                    holder.twentyView.setText(group.twenty);
                    holder.twentyCard.setVisibility(View.VISIBLE);
                } else {
                    holder.twentyCard.setVisibility(View.GONE);
                }
                if (!group.ten.equals("")) {
                    holder.tenView.setText(group.ten);
                    holder.tenCard.setVisibility(View.VISIBLE);
                } else {
                    holder.tenCard.setVisibility(View.GONE);
                }
                if (!group.five.equals("")) {
                    holder.fiveView.setText(group.five);
                    holder.fiveCard.setVisibility(View.VISIBLE);
                } else {
                    holder.fiveCard.setVisibility(View.GONE);
                }
                if (!group.two.equals("")) {
                    holder.twoView.setText(group.two);
                    holder.twoCard.setVisibility(View.VISIBLE);
                } else {
                    holder.twoCard.setVisibility(View.GONE);
                }
                if (!group.one.equals("")) {
                    holder.oneView.setText(group.one);
                    holder.oneCard.setVisibility(View.VISIBLE);
                } else {
                    holder.oneCard.setVisibility(View.GONE);
                }
                // The position is stored on the card at every bind. The click listener is attached
                // only once, when the row is first inflated, and recycled rows are later bound to
                // other groups.
                holder.collectCard.setTag(groupPosition);
                // The collect card shows only when collectable is above zero, so the dialog can't
                // be opened for an outstanding with nothing collectable.
                if (group.collectable > 0) {
                    holder.collectCard.setVisibility(View.VISIBLE);
                } else {
                    holder.collectCard.setVisibility(View.GONE);
                }
                holder.tranIdView.setText(group.tranId);
                //checking for null data
                try {
                    // Same rules as the child row: the literal "null" is shown as it is, and a
                    // parse failure falls back to the raw text in the catch below.
                    if (!group.timestamp.equals("null")) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(group.timestamp);
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        holder.timestampView.setText(dateFormat.format(date));
                    } else {
                        holder.timestampView.setText(group.timestamp);
                    }
                } catch (Exception e) {
                    holder.timestampView.setText(group.timestamp);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onClick(View v) {
            try {
                // The tag is always an Integer here, set from groupPosition while binding the row.
                int position = (Integer) v.getTag();
                if (v.getId() == R.id.collect_amt) {
                    // Reads the outstanding straight from AppData.dataDetails by group position.
                    // This matches because buildGroups adds exactly one group per entry, in the
                    // same order. The pending amount is passed twice: as the number used for the
                    // limit and as the text shown in the dialog.
                    showCollectDialog(AppData.dataDetails.get(position).getTranId(), AppData.dataDetails.get(position).getDecAmtPending(), AppData.dataDetails.get(position).getAmtPending());
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * This class holds the views of a group row.
     */
    public static class GroupViewHolder {
        /** The card of the outstanding details */
        public CardView detailsCard;
        /** The collectCard opens the collect dialog and is shown only if an amount is pending */
        public CardView collectCard;
        /** The amtGivenView display outstanding amount given amount text view */
        public TextView amtGivenView;
        /** The amtPendingView display outstanding amount pending amount text view */
        public TextView amtPendingView;
        /** The amtReceivedView display outstanding amount received amount text view */
        public TextView amtReceivedView;
        /** The twoThousandCard wraps the two thousand denomination */
        public CardView twoThousandCard;
        /** The oneThousandCard wraps the one thousand denomination */
        public CardView oneThousandCard;
        /** The fiveHundredCard wraps the five hundred denomination */
        public CardView fiveHundredCard;
        /** The twoHundredCard wraps the two hundred denomination */
        public CardView twoHundredCard;
        /** The oneHundredCard wraps the one hundred denomination */
        public CardView oneHundredCard;
        /** The fiftyCard wraps the fifty denomination */
        public CardView fiftyCard;
        /** The twentyCard wraps the twenty denomination */
        public CardView twentyCard;
        /** The tenCard wraps the ten denomination */
        public CardView tenCard;
        /** The fiveCard wraps the five denomination */
        public CardView fiveCard;
        /** The twoCard wraps the two denomination */
        public CardView twoCard;
        /** The oneCard wraps the one denomination */
        public CardView oneCard;
        /** The twoThousandView shows the two thousand denomination */
        public TextView twoThousandView;
        /** The oneThousandView shows the one thousand denomination */
        public TextView oneThousandView;
        /** The fiveHundredView shows the five hundred denomination */
        public TextView fiveHundredView;
        /** The twoHundredView shows the two hundred denomination */
        public TextView twoHundredView;
        /** The oneHundredView shows the one hundred denomination */
        public TextView oneHundredView;
        /** The fiftyView shows the fifty denomination */
        public TextView fiftyView;
        /** The twentyView shows the twenty denomination */
        public TextView twentyView;
        /** The tenView shows the ten denomination */
        public TextView tenView;
        /** The fiveView shows the five denomination */
        public TextView fiveView;
        /** The twoView shows the two denomination */
        public TextView twoView;
        /** The oneView shows the one denomination */
        public TextView oneView;
        /** The tranIdView shows the transaction id */
        public TextView tranIdView;
        /** The timestampView shows the timestamp of the outstanding */
        public TextView timestampView;
    }

    /**
     * This class holds the views of a child row.
     */
    public static class ChildViewHolder {
        /** The amountView shows the received amount */
        public TextView amountView;
        /** The timestampView shows the timestamp of the collection */
        public TextView timestampView;
    }
}// End of DownlineOutDetailsActivity class.
