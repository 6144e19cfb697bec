/*
 * Lists pending RequestItem entries under sticky headers, lets the user accept or reject each one
 * after a confirmation dialog, and narrows the rows by search text. Accept, reject and status
 * updates go through ApiClient, and refreshSummary goes through AccountSessionClient. Each call
 * passes this adapter as the ResponseListener, so every response lands in onResult, which branches
 * on the status code. Accepting first stores the request id in pendingRequestId, because a later
 * CRDR response uses it to post the status update. The progress dialog is shown by the accept,
 * reject and transfer sends and hidden at the start of onResult.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvorio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import app.auth.AccountSessionClient;
import app.auth.ApiClient;
import app.common.AppGlobals;
import app.common.AppStrings;
import android.widget.BaseAdapter;
import cn.pedant.SweetAlert.SweetAlertDialog;
import session.SessionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import model.RequestItem;
import callbacks.ActionCallback;
import callbacks.Handler;
import app.listener.ResponseListener;

//listview on head based
public class RequestAdapter extends BaseAdapter implements StickyListHeadersAdapter, View.OnClickListener, ResponseListener {
    public static final String TAG = "RequestAdapter";

    public final Context context;
    /**
     * This is the caller's own list, not a copy, so filter's clear and refill change it for the
     * caller as well.
     */
    public List items;
    /**
     * Filled once in the constructor. filter always rebuilds items from this list, so it serves as
     * the full set.
     */
    public List allItems;
    public List filteredItems;
    public LayoutInflater inflater;
    public ProgressDialog progressDialog;
    /**
     * Read from AppStrings.walletHandler once, at construction, so a handler assigned there later
     * is not seen here. If it is null, the SUCCESS branch does nothing.
     */
    public Handler successListener;
    /**
     * Points at this adapter, so responses from all four network sends come back to onResult.
     */
    public ResponseListener listener;
    /**
     * Called with three nulls after ACCEPT and REJECT responses. It may be null, in which case
     * those branches skip it.
     */
    public ActionCallback actionListener;
    public SessionManager session;
    public int selectedIndex = 0;

    /** The accept confirmation sets it, and the CRDR branch of onResult reads it. */
    public String pendingRequestId = null;

    public RequestAdapter(Context context, List items, ActionCallback actionListener) {
        this.context = context;
        this.items = items;
        this.listener = this;
        this.actionListener = actionListener;
        this.successListener = AppStrings.walletHandler;
        session = new SessionManager(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        allItems = new ArrayList();
        allItems.addAll(items);

        filteredItems = new ArrayList();
        filteredItems.addAll(items);
    }

    // every block of 100 rows shares one header
    @Override
    public long getHeaderId(int position) {
        // Integer division: positions 0 to 99 share header 0 and 100 to 199 share header 1.
        return position / 100;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RequestAdapter.ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.list_request, parent, false);
            holder = new ViewHolder();

            holder.username = view.findViewById(R.id.username);
            holder.name = view.findViewById(R.id.name);
            holder.amount = view.findViewById(R.id.amt);
            holder.mode = view.findViewById(R.id.mode);
            holder.type = view.findViewById(R.id.type);
            holder.time = view.findViewById(R.id.time);
            holder.bank = view.findViewById(R.id.bank);
            holder.accountNumber = view.findViewById(R.id.accountnumber);
            holder.acceptButton = view.findViewById(R.id.accept);
            holder.rejectButton = view.findViewById(R.id.reject);
            // One listener serves both buttons. onClick tells them apart by view id and finds the
            // row through the tag.
            holder.acceptButton.setOnClickListener(this);
            holder.rejectButton.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (RequestAdapter.ViewHolder) view.getTag();
        }
        try {
            // Every entry must be a RequestItem. A failed cast or a null getter result is caught
            // by the outer catch and recorded.
            if (this.items.size() <= 0 || this.items == null) {

            } else {
                holder.username.setText(((RequestItem) this.items.get(position)).getUsername());
                holder.name.setText(((RequestItem) this.items.get(position)).getName());
                holder.mode.setText(((RequestItem) this.items.get(position)).getMode());
                // The amount is shown with AppStrings.rupeePrefix placed in front of the stored
                // string.
                holder.amount.setText(AppStrings.rupeePrefix + ((RequestItem) this.items.get(position)).getAmount());
                holder.type.setText(((RequestItem) this.items.get(position)).getType());
                holder.bank.setText(((RequestItem) this.items.get(position)).getBank());
                holder.accountNumber.setText(((RequestItem) this.items.get(position)).getAccountNumber());
                try {

                    // The literal text "null" is shown as it is. A real null makes equals throw,
                    // and the inner catch then calls setText with null.
                    if (!((RequestItem) this.items.get(position)).getTime().equals("null")) {
                        // The server time is parsed with the device's default time zone and
                        // locale. It is shown as day-month-year with a 12-hour clock, so 14:05:00
                        // becomes 02:05 PM with the locale's marker.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date d = sdf.parse(((RequestItem) this.items.get(position)).getTime());
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        holder.time.setText(dateFormat.format(d));
                    } else {
                        holder.time.setText(((RequestItem) this.items.get(position)).getTime());

                    }
                } catch (Exception e) {
                    // On a parse failure the raw string stays visible and the error is recorded,
                    // so one bad time does not blank the rest of the row.
                    holder.time.setText(((RequestItem) this.items.get(position)).getTime());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                // Both tags are set again on every bind, so a recycled row's buttons act on the
                // row now shown.
                holder.acceptButton.setTag(position);
                holder.rejectButton.setTag(position);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return view;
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

    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            // This is the Integer that getView stored on the button. It is final so the dialog
            // callbacks below can read it when confirm is pressed.
            final int position = (int) v.getTag();

            if (v.getId() == R.id.accept) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.are))
                        .setContentText(context.getResources().getString(R.string.accept_my))
                        .setCancelText(context.getResources().getString(R.string.no))
                        .setConfirmText(context.getResources().getString(R.string.yes))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog t) {
                                t.dismissWithAnimation();
                            }
                        }).
                        setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog t) {
                                t.dismissWithAnimation();

                                // Saved before sending, because the CRDR branch of onResult posts
                                // the status update for this id after the accept call answers.
                                setPendingRequestId(((RequestItem) items.get(position)).getRequestId());

                                // The transfer mode is compared in lower case with
                                // AppStrings.guidThree. A match sends charges "0" and anything
                                // else sends an empty string. Both paths pass username, amount,
                                // "Accept", the transfer mode as the id and the type.
                                if (AppStrings.guidThree.equals(((RequestItem) items.get(position)).getTransferMode().toLowerCase())) {
                                    acceptRequest(((RequestItem) items.get(position)).getUsername(), ((RequestItem) items.get(position)).getAmount(), "0", "Accept", ((RequestItem) items.get(position)).getTransferMode(), ((RequestItem) items.get(position)).getType());

                                } else {
                                    acceptRequest(((RequestItem) items.get(position)).getUsername(), ((RequestItem) items.get(position)).getAmount(), "", "Accept", ((RequestItem) items.get(position)).getTransferMode(), ((RequestItem) items.get(position)).getType());

                                }
                            }
                        }).show();

            } else if (v.getId() == R.id.reject) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.are))
                        .setContentText(context.getResources().getString(R.string.reject_my))
                        .setCancelText(context.getResources().getString(R.string.no))
                        .setConfirmText(context.getResources().getString(R.string.yes))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog t) {
                                t.dismissWithAnimation();
                            }
                        }).
                        setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog t) {
                                t.dismissWithAnimation();
                                // Reject goes straight to the request-status endpoint with status
                                // "2" and does not touch pendingRequestId.
                                sendRejectRequest(((RequestItem) items.get(position)).getRequestId(), "2");

                            }
                        }).show();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        View headerView = null;
        HeaderHolder holder = null;

        if (view == null) {
            // HeaderHolder carries no fields, so each header shows only the static contents of
            // list_header.
            headerView = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);
            holder = new HeaderHolder();

            headerView.setTag(holder);
        } else {
            headerView = view;
            holder = (HeaderHolder) headerView.getTag();
        }
        return headerView;
    }

    public void filter(String charText) {
        try {

            // A null charText throws here, before clear, so items stays as it was.
            charText = charText.toLowerCase(Locale.getDefault());
            items.clear();
            // Empty text restores every entry from allItems.
            if (charText.length() == 0) {
                items.addAll(allItems);
            } else {
                // Matching is a case-insensitive substring test over amount, account number, type,
                // bank, username and name, in that order. The else-if chain adds an item at most
                // once. For example, "12" keeps an entry whose amount is "1200" even if no other
                // field contains it.
                for (RequestItem item : (List<RequestItem>) allItems) {
                    // A null field throws. The catch then records it, items holds only what was
                    // added so far and notifyDataSetChanged is skipped.
                    if (item.getAmount().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(item);
                    } else if (item.getAccountNumber().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(item);
                    } else if (item.getType().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(item);
                    } else if (item.getBank().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(item);
                    } else if (item.getUsername().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(item);
                    } else if (item.getName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(item);
                    }
                }
            }
            // The list view redraws from the refilled items.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onResult(String statuscode, String status) {
        try {
            // Hidden first for every status code, including the branches that start another
            // request.
            hideProgress();
            // A null statuscode throws here, and the catch only logs it.
            if (statuscode.equals("CRDR")) {

                // CRDR sends the login request again and then posts status "1" for the saved id,
                // or for "0" if no accept has stored one. The success dialog shows the server
                // message. pendingRequestId stays set afterwards.
                refreshSummary();
                if (pendingRequestId != null) {
                    sendTransferRequest(pendingRequestId, "1");

                } else {
                    sendTransferRequest("0", "1");
                }
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(context.getString(R.string.success))
                        .setContentText(status)
                        .show();
            } else if (statuscode.equals("ACCEPT")) {

                // ACCEPT shows no dialog. It only notifies actionListener.
                if (actionListener != null) {

                    actionListener.onAction(null, null, null);

                }
            } else if (statuscode.equals("REJECT")) {

                // REJECT notifies actionListener and also shows the server message as a success.
                if (actionListener != null) {

                    actionListener.onAction(null, null, null);

                }
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(context.getString(R.string.success))
                        .setContentText(status)
                        .show();

            } else if (statuscode.equals("SUCCESS")) {
                if (this.successListener != null) {

                    // Passes the adapter's session and the fixed arguments null, "1" and "2" to
                    // the wallet handler.
                    this.successListener.onBalanceUpdate(this.session, null, "1", "2");
                }
            } else if (statuscode.equals("FAILED")) {
                // FAILED, ERROR and any unrecognised code all show the same warning dialog with
                // the server's status text.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops))
                        .setContentText(status)
                        .show();
            } else if (statuscode.equals("ERROR")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops))
                        .setContentText(status)
                        .show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops))
                        .setContentText(status)
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Forwards the arguments unchanged to sendAcceptRequest.
     */
    private void acceptRequest(String username, String amount, String charges, String action, String id, String type) {
        sendAcceptRequest(username, amount, charges, action, id, type);
    }

    /**
     * Callers pass a request id or "0".
     */
    public final void sendTransferRequest(String requestId, String status) {
        try {
            // Connectivity is checked through AppGlobals.sessionManager, not this adapter's
            // session. When offline, the network warning appears, no progress is shown and nothing
            // is sent.
            if (AppGlobals.sessionManager.isConnected(context)) {

                progressDialog.setMessage(AppStrings.pleaseWaitMessage);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();

                // Form field names come from SessionManager getters. The request carries the
                // token, request id, status and client id.
                params.put(session.getTokenKey(), session.getToken());
                params.put(session.getRequestIdKey(), requestId);
                params.put(session.getStatusKey(), status);
                params.put(session.getClientIdKey(), session.getClientId());

                // The URL is the base URL, API path and endpoint joined with no separator, so any
                // slashes must already be in those strings.
                ApiClient.getInstance(context).sendRequest(listener, session.getBaseUrl() + session.getApiPath() + session.getRequestStatusEndpoint(), params);

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The reject button passes a request id here.
     */
    public final void sendRejectRequest(String requestId, String status) {
        try {
            if (AppGlobals.sessionManager.isConnected(context)) {

                // Each press shows the progress dialog. showProgress skips show if it is already
                // up, and onResult dismisses it.
                progressDialog.setMessage(AppStrings.pleaseWaitMessage);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                // The fields match sendTransferRequest, so the server tells reject from
                // accept-status only by the status value.
                params.put(session.getTokenKey(), session.getToken());
                params.put(session.getRequestIdKey(), requestId);
                params.put(session.getStatusKey(), status);
                params.put(session.getClientIdKey(), session.getClientId());

                // This uses the same endpoint as sendTransferRequest.
                ApiClient.getInstance(context).sendRequest(listener, session.getBaseUrl() + session.getApiPath() + session.getRequestStatusEndpoint(), params);

            } else {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void sendAcceptRequest(String username, String amount, String charges, String action, String id, String type) {
        try {
            if (AppGlobals.sessionManager.isConnected(context)) {

                progressDialog.setMessage(AppStrings.pleaseWaitMessage);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                // The remarks field is always sent empty. The id field receives whatever the
                // caller passes, which in onClick is the transfer mode.
                params.put(session.getTokenKey(), session.getToken());
                params.put(session.getUsernameKey(), username);
                params.put(session.getAmountKey(), amount);
                params.put(session.getChargesKey(), charges);
                params.put(session.getRemarksKey(), "");
                params.put(session.getIdKey(), id);
                params.put(session.getActionKey(), action);
                params.put(session.getTypeKey(), type);
                params.put(session.getClientIdKey(), session.getClientId());

                // This goes to the accept endpoint, not the request-status endpoint. Its response
                // is expected to bring the CRDR code that triggers the status update.
                ApiClient.getInstance(context).sendRequest(listener, session.getBaseUrl() + session.getApiPath() + session.getAcceptRequestEndpoint(), params);

            } else {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void setPendingRequestId(String requestId) {
        // Kept in a field because the accept response arrives later, in onResult, not within this
        // call.
        this.pendingRequestId = requestId;
    }

    public final void refreshSummary() {
        try {
            // No progress dialog is shown here, because it is called from onResult right before
            // sendTransferRequest shows one.
            if (AppGlobals.sessionManager.isConnected(context)) {

                Map<String, String> params = new HashMap<String, String>();
                // The stored username, password, device id and client id are re-sent to the login
                // path. The response also returns to onResult through listener.
                params.put(session.getUsernameKey(), session.getUsername());
                params.put(session.getPasswordKey(), session.getPassword());
                params.put(session.getDeviceIdKey(), session.getDeviceId());
                params.put(session.getClientIdKey(), session.getClientId());
                AccountSessionClient.getInstance(context).sendRequest(listener, session.getUsername(), session.getPassword(), true, session.getBaseUrl() + session.getApiPath() + session.getLoginPath(), params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static class ViewHolder {
        public TextView name;
        public TextView username;
        public TextView amount;
        public TextView mode;
        public TextView type;
        public TextView bank;
        public TextView accountNumber;
        public TextView time;
        /**
         * The accept and reject controls are TextViews acting as buttons. Their tags hold the row
         * position set in getView.
         */
        public TextView acceptButton;
        public TextView rejectButton;
    }

    public static class HeaderHolder {
    }


}
