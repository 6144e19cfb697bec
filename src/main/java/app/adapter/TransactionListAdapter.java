/*
 * Shows a paged, searchable list of TransactionItem rows in a sticky-header list, with a share
 * button on each row. Two lists are kept: originalItems holds every loaded row, and items holds
 * the rows on screen, which filter rebuilds from originalItems using the saved query. Binding the
 * last row calls submitRequest for the next page. The server answer returns to onResult on this
 * same adapter, which appends the page to originalItems and re-applies the query. The progress
 * dialog doubles as the in-flight flag, and the static AppStrings.pagingEnabled flag decides
 * whether more pages are requested.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvorio.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import android.widget.BaseAdapter;
import data.AppData;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.pedant.SweetAlert.SweetAlertDialog;
import session.SessionManager;
import app.common.AppStrings;
import app.common.ConnectivityChecker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.auth.ApiClient;
import app.listener.ResponseListener;
import model.TransactionItem;

public class TransactionListAdapter extends BaseAdapter implements StickyListHeadersAdapter, View.OnClickListener, ResponseListener {
    public int counter = 0;
    public final Context context;
    /**
     * The caller's list, held by reference. filter clears and refills this same list object, so
     * the caller sees those changes too.
     */
    public List items;
    public List originalItems;
    public List backupItems;
    public ResponseListener itemSource;
    public LayoutInflater inflater;
    public String userId;
    public String parentId;
    public String authToken;
    /**
     * While showing, it blocks getView from sending another page request; onResult dismisses it on
     * every response.
     */
    public ProgressDialog progressDialog;
    public ResponseListener responseListener;
    public SessionManager prefs;
    /** The last search text given to filter(), lower-cased; empty shows every row. */
    public String query = "";

    public static final String TAG = "TransactionListAdapter";

    public TransactionListAdapter(Context context, List items, ResponseListener itemSource, String userId, String parentId, String authToken) {
        this.context = context;
        this.items = items;
        this.itemSource = itemSource;
        // Page responses from submitRequest come back to onResult on this adapter.
        this.responseListener = this;
        this.userId = userId;
        this.parentId = parentId;
        this.authToken = authToken;
        this.prefs = new SessionManager(context);
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // for searching
        this.originalItems = new ArrayList();
        // The filter source is copied at construction; onResult appends each later page to it.
        this.originalItems.addAll(this.items);
        this.backupItems = new ArrayList();
        this.backupItems.addAll(this.items);
    }

    @Override
    public long getHeaderId(int position) {
        // Headers group rows in blocks of 100, so positions 0 to 99 share header 0 and position
        // 150 falls under header 1.
        return position / 100;
    }

    @Override
    public View getHeaderView(int position, View v, ViewGroup parent) {
        HeaderViewHolder holder;
        // Header views show the static list_header layout with nothing bound to them.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);
            holder = new HeaderViewHolder();
            v.setTag(holder);
        } else {
            holder = (HeaderViewHolder) v.getTag();
        }
        return v;
    }

    public void filter(String text) {

        try{
        // The query and every compared field are lower-cased with the default locale, so matching
        // ignores case. A null text throws here, before items is cleared, so the shown rows stay
        // as they were.
        text = text.toLowerCase(Locale.getDefault());
        this.query = text;
        this.items.clear();

        // An empty query restores every loaded row in load order.
        if (text.length() == 0) {
            this.items.addAll(this.originalItems);
        }else {
            // The else-if chain adds a row at its first matching field, so a row that matches
            // several fields still appears once. For example, query "ab" matches a txn ID "XAB12"
            // even when no earlier field does. A getter that returns null throws mid-loop, leaving
            // items with only the rows added so far and the list not notified.
            for (TransactionItem item : (List<TransactionItem>) originalItems) {
                if (item.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    items.add(item);
                } else if (item.getStatus().toLowerCase(Locale.getDefault()).contains(text)) {
                    items.add(item);
                } else if (item.getAmountCharged().toLowerCase(Locale.getDefault()).contains(text)) {
                    items.add(item);
                } else if (item.getTxnId().toLowerCase(Locale.getDefault()).contains(text)) {
                    items.add(item);
                } else if (item.getOpTxnId().toLowerCase(Locale.getDefault()).contains(text)) {
                    items.add(item);
                } else if (item.getReqId().toLowerCase(Locale.getDefault()).contains(text)) {
                    items.add(item);
                } else if (item.getNumber().toLowerCase(Locale.getDefault()).contains(text)) {
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }catch (Exception e){
        FirebaseCrashlytics.getInstance().log(TAG);
        FirebaseCrashlytics.getInstance().recordException(e);
        e.printStackTrace();
    }
    }

    /**
     * Both guards make repeated calls harmless: show is skipped while the dialog is visible, and
     * dismiss is skipped while it is hidden.
     */
    private void showProgress(){
        if(!progressDialog.isShowing())
        progressDialog.show();
    }

    private void hideProgress(){
        if(progressDialog.isShowing())
        progressDialog.dismiss();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_down, parent, false);
            holder = new ItemViewHolder();
            holder.userName =  view.findViewById(R.id.list_username);
            holder.provider =  view.findViewById(R.id.list_provider);
            holder.icon =  view.findViewById(R.id.icon);
            holder.mobileNumber =  view.findViewById(R.id.list_mn);
            holder.charged =  view.findViewById(R.id.list_charged);
            holder.opTxnId =  view.findViewById(R.id.list_optrans);
            holder.txnId =  view.findViewById(R.id.list_transid);
            holder.reqId =  view.findViewById(R.id.list_reqid);
            holder.time =  view.findViewById(R.id.list_time);
            holder.status =  view.findViewById(R.id.list_status);
            holder.amount =  view.findViewById(R.id.list_amt);

            holder.shareButton =  view.findViewById(R.id.share);
            holder.shareButton.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        try {
        // Fields are read from items, the filtered list, so a row's position refers to what is on
        // screen, not to originalItems.
        if (this.items.size() > 0 && this.items != null) {
            holder.userName.setText(((TransactionItem) this.items.get(position)).getName());
            holder.provider.setText(((TransactionItem) this.items.get(position)).getProvider()+" ( "+((TransactionItem) this.items.get(position)).getType()+" ) ");
            holder.mobileNumber.setText(((TransactionItem) this.items.get(position)).getNumber());
            // The charged and amount strings are parsed to Double and printed back, so "10" shows
            // as "10.0". A non-numeric value throws NumberFormatException into the outer catch,
            // which skips the rest of this row and the paging check below.
            holder.charged.setText(AppStrings.rupeePrefix+((Double.valueOf(((TransactionItem) this.items.get(position)).getAmountCharged())).toString()));
            holder.status.setText(((TransactionItem) this.items.get(position)).getStatus());

            // Each optional ID line is hidden when empty and shown otherwise. Visibility is set on
            // every bind because a recycled row keeps the state of its previous item.
            if (((TransactionItem) this.items.get(position)).getOpTxnId().length()>0) {
                holder.opTxnId.setVisibility(View.VISIBLE);
                holder.opTxnId.setText(((TransactionItem) this.items.get(position)).getOpTxnId()+" ( OP Txn. ID )");
            }
            else {
                holder.opTxnId.setVisibility(View.GONE);
            }
            if (((TransactionItem) this.items.get(position)).getTxnId().length()>0) {
                holder.txnId.setVisibility(View.VISIBLE);
                holder.txnId.setText(((TransactionItem) this.items.get(position)).getTxnId()+" ( Txn. ID )");
            }
            else {
                holder.txnId.setVisibility(View.GONE);
            }
            if (((TransactionItem) this.items.get(position)).getReqId().length()>0) {
                holder.reqId.setVisibility(View.VISIBLE);
                holder.reqId.setText(((TransactionItem) this.items.get(position)).getReqId()+" ( Req. ID )");
            }
            else {
                holder.reqId.setVisibility(View.GONE);
            }
            holder.amount.setText(AppStrings.rupeePrefix+((Double.valueOf(((TransactionItem) this.items.get(position)).getAmount())).toString()));
            try {
                // The icon URL joins base URL, icon path, provider name and the PNG extension with
                // no separator, so the provider name serves as the icon file name.
                ImageLoader.getInstance().displayImage(this.prefs.getBaseUrl() + this.prefs.getIconPath() + ((TransactionItem) this.items.get(position)).getProvider() + AppStrings.pngExtension, holder.icon);

                    // The literal text "null" and the empty string are shown as they are, without
                    // parsing.
                    if (!((TransactionItem) this.items.get(position)).getTimestamp().equals("null") && !((TransactionItem) this.items.get(position)).getTimestamp().equals("")){
                        // Parsing uses the default time zone and locale. A timestamp that does not
                        // begin in the yyyy-MM-dd'T'HH:mm:ss form throws ParseException.
                        Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(((TransactionItem) this.items.get(position)).getTimestamp());
                        // Shows the day-month-year date and a 12-hour time on a second line, with
                        // its AM/PM marker.
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy\nhh:mm:ss aa");
                        holder.time.setText(dateFormat.format(d));
                    }else{
                        holder.time.setText(((TransactionItem) this.items.get(position)).getTimestamp());
                    }
            }catch (Exception e){
                // This catch also covers the image load, so a failure there, or in parsing, leaves
                // the raw timestamp on screen.
                holder.time.setText(((TransactionItem) this.items.get(position)).getTimestamp());
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }


            // onClick reads this position back to choose the row to share.
            holder.shareButton.setTag(Integer.valueOf(position));

        }

        // Binding the last row triggers the next page, but only when paging is enabled, at
        // least 50 rows are shown and no page is loading (its dialog showing). The offset is the
        // count of all loaded rows, filtered out or not, so 50 loaded rows request offset "50".
        if (position == getCount() - 1) {
            String loadCount = Integer.toString(originalItems.size());
            if(AppStrings.pagingEnabled && getCount()>=50 && !progressDialog.isShowing())
            this.submitRequest(loadCount,AppStrings.fiftyValue, this.userId, this.parentId, this.authToken);
        }
       }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Produces a one-line form with minutes but no seconds, unlike the two-line form in getView;
     * any parse failure returns the input unchanged.
     */
    private String formatTimestamp(String timestamp) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(timestamp);
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            return dateFormat.format(d);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return timestamp;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public void onClick(View view) {
        try{
        // The tag is the Integer position set in getView. It indexes items, the filtered list, so
        // the shared row is the one tapped on screen.
        int position = ((Integer) view.getTag()).intValue();

            if (view.getId() == R.id.share) {
                try{
                // Amounts go into the text as the raw strings, without the Double conversion used
                // on screen; the timestamp passes through formatTimestamp.
                String strShare = "Name ( ID ) : "+((TransactionItem) this.items.get(position)).getName() +
                        "\nProvider ( Type ) : "+((TransactionItem) this.items.get(position)).getProvider()+" ( "+((TransactionItem) this.items.get(position)).getType()+" ) " +
                        "\nNumber : "+((TransactionItem) this.items.get(position)).getNumber() +
                        "\nStatus : "+((TransactionItem) this.items.get(position)).getStatus() +
                        "\nAmount : "+AppStrings.rupeePrefix+((TransactionItem) this.items.get(position)).getAmount() +
                        "\nAmount Charged : "+AppStrings.rupeePrefix+((TransactionItem) this.items.get(position)).getAmountCharged() +
                        "\nOP Txn ID : "+((TransactionItem) this.items.get(position)).getOpTxnId() +
                        "\nTxn ID : "+((TransactionItem) this.items.get(position)).getTxnId() +
                        "\nReq ID : "+((TransactionItem) this.items.get(position)).getReqId() +
                        "\nTimestamp : "+formatTimestamp(((TransactionItem) this.items.get(position)).getTimestamp()) +
                        "\n";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,strShare );
                // A failure while building the text or starting the chooser shows a short centred
                // toast instead of sharing.
                context.startActivity(Intent.createChooser(sharingIntent,"Share via"));
                }catch (Exception e){
                    e.printStackTrace();
                    Toast alertmessage = Toast.makeText(context, context.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                    alertmessage.setGravity(Gravity.CENTER, 0, 0);
                    alertmessage.show();
                }
        }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Sends one page request only when the device is online, and the answer arrives later at
     * responseListener, which is this adapter. When offline, only a warning is shown and the
     * dialog stays hidden, so binding the last row again can retry.
     */
    public final void submitRequest(String offset,String limit, String userId, String parentId, String token) {
        try {
        if (ConnectivityChecker.instance.isConnected(this.context)) {
            progressDialog.setMessage("Please wait loading...");
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
            // Showing the dialog before sending marks a request as in flight, which keeps getView
            // from sending another until onResult hides it.
            showProgress();
            HashMap<String, String> params = new HashMap<>();
            params.put(prefs.getTokenKey(), prefs.getToken());
            params.put(prefs.getOffsetKey(), offset);
            params.put(prefs.getLimitKey(), limit);
            params.put(prefs.getUserIdKey(), userId);
            params.put(prefs.keyParentId(), parentId);
            // This put uses the same key getter as the first one. When both return the same key,
            // HashMap keeps this later value, so the token argument is what gets sent.
            params.put(prefs.getTokenKey(), token);
            params.put(prefs.getClientIdKey(), prefs.getClientId());
            // The URL joins base URL, API path and the down endpoint directly, and the params map
            // carries paging, user, parent and client values.
            ApiClient.getInstance(context).sendRequest(this.responseListener, prefs.getBaseUrl() + prefs.getApiPath() + prefs.getDownEndpoint(), params);
        } else {
            new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE).setTitleText(this.context.getString(R.string.oops)).setContentText(this.context.getString(R.string.network_conn)).show();
        }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

   @Override
    public void onResult(String statuscode, String message) {
        try {
        // Dismissed first, so every response statuscode, including errors, ends the loading state.
        hideProgress();
        // A null statuscode throws here and is only logged, after the dialog is already hidden.
        // When a DOWN page is too short, nothing is appended, so the next bind of the last row
        // asks for the same offset again.
        if (statuscode.equals("DOWN")) {
            // New rows are appended only when the last page holds at least minPageRows entries.
            // Otherwise the paging flag is left as it was.
            if (AppData.moreItems.size() >= AppStrings.minPageRows) {
                // New rows are read from the shared AppData.moreItems list and appended in arrival
                // order; filter then rebuilds items from the grown list.
                this.originalItems.addAll(AppData.moreItems);
                // Rebuilds the shown rows with the current search, so a search shows only the
                // page's matching rows.
                filter(this.query);
                // pagingEnabled is a static field of AppStrings, so this value is seen by every
                // reader of that flag, not just this adapter.
                AppStrings.pagingEnabled = true;
                notifyDataSetChanged();
            }
        } else if (statuscode.equals("ELSE")) {
            // This statuscode stops further page requests until a later DOWN response re-enables them.
            AppStrings.pagingEnabled = false;
        } else if (statuscode.equals("ERROR")) {
            // ERROR shows the message passed in with the response; any status other than DOWN,
            // ELSE or ERROR falls to the generic server text below.
            new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE).setTitleText(this.context.getString(R.string.oops)).setContentText(message).show();
        } else if (!statuscode.equals("DOWN")) {
            new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE).setTitleText(this.context.getString(R.string.oops)).setContentText(this.context.getString(R.string.server)).show();
        }
    }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
           FirebaseCrashlytics.getInstance().recordException(e);
           e.printStackTrace();
        }
    }



    public static class HeaderViewHolder {


    }
    /**
     * Holds the looked-up children of one list_down row, so recycled views skip findViewById on
     * rebind.
     */
    public static class ItemViewHolder {
        public TextView amount;
        public TextView charged;
        public TextView mobileNumber;
        public TextView opTxnId;
        public ImageView icon;
        public TextView reqId;
        public TextView status;
        public TextView provider;
        public TextView userName;
        public TextView shareButton;
        public TextView time;
        public TextView txnId;

    }
}
