/*
 * Lists payment requests held in the shared AppData.paymentRequests in a sticky-header list and
 * refreshes them from the server. fetchRequests posts the user id and token, and the reply comes
 * back through onResult. onResult rebuilds the adapter over the same shared list and switches the
 * background between a gray fill and a no-records image. The adapter reports row actions through
 * onAction, which simply fetches again. While it lives, the fragment also registers itself in
 * AppStrings.requestHandler.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.RequestAdapter;

import com.calvorio.R;

import java.util.HashMap;
import java.util.Map;

import app.auth.ApiClient;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import data.AppData;
import session.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.common.AppGlobals;
import app.common.AppStrings;
import app.listener.ResponseListener;
import callbacks.ActionCallback;

public class PaymentRequestFragment extends Fragment implements ResponseListener, ActionCallback {

    public static final String TAG = "PaymentRequestFragment";

    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public StickyListHeadersListView listView;
    /**
     * Set in onAttach and again in onCreate. fetchRequests and onResult use it for the
     * connectivity check, the API client and dialogs.
     */
    public Activity activity = null;

    public SessionManager session;
    public ResponseListener responseListener;
    public ActionCallback adapterListener;

    /**
     * The result arrives later through responseListener.onResult. When offline, nothing is sent
     * and the spinner is stopped here instead. Exceptions are logged under TAG and not rethrown.
     */
    public void fetchRequests() {
        try {
            if (AppGlobals.connectivityChecker.isConnected(activity)) {
                Map<String, String> params = new HashMap<>();
                // session is created in onCreate, so a call before that throws a
                // NullPointerException here, which the catch below logs.
                params.put(session.getUserIdKey(), session.getUsername());
                params.put(session.getTokenKey(), session.getToken());

                // The online path does not turn the spinner on. A swipe shows it already, and
                // onResult stops it for every status code.
                ApiClient.getInstance(activity).sendRequest(responseListener, session.getBaseUrl() + session.getApiPath() + session.getRequestsPath(), params);

            } else {
                refreshLayout.setRefreshing(false);

                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }


        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only an Activity context is kept. With any other context, activity stays unchanged until
        // onCreate sets it.
        if (context instanceof Activity){
            this.activity = (Activity) context;
        }

    }

    /**
     * Empty public constructor, which the fragment framework needs in order to recreate the
     * fragment.
     */
    public PaymentRequestFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams. SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        activity = requireActivity();

        session = new SessionManager(requireActivity());
        // Both listeners point at this fragment: fetch results go to onResult and adapter
        // actions go to onAction.
        responseListener = this;
        adapterListener = this;

        // This is a shared static slot, so the most recently created fragment replaces any earlier
        // one; onDestroy releases it.
        AppStrings.requestHandler = this;
    }

    @Override
    public void onDestroy() {
        // The slot is cleared only if it still points at this fragment, so a registration made by
        // a newer fragment survives.
        if (AppStrings.requestHandler == this) AppStrings.requestHandler = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams. SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_paymentrequest_my, container, false);

        refreshLayout = rootView.findViewById(R.id.swirefersh);
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);

        // The list first shows whatever AppData.paymentRequests already holds, before the fetch
        // below returns.
        RequestAdapter adapter = new RequestAdapter(requireActivity(), AppData.paymentRequests, adapterListener);
        listView.setAdapter(adapter);

        try {

            fetchRequests();

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchRequests();
                }
            });

        } catch (Exception ex) {
            refreshLayout.setRefreshing(false);

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onResult(String statuscode, String message) {
        try {

            // The spinner is stopped for every statuscode value, including errors.
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);

            // A null statuscode throws here and ends in the catch below, so the UI is left unchanged
            // apart from the stopped spinner.
            if (statuscode.equals("REQ")) {

                // The background is gray when there are rows and shows the no-records image when
                // the shared list is empty.
                listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);

                if (AppData.paymentRequests.size() > 0)
                    listView.setBackgroundResource(R.color.gray);
                else
                    listView.setBackgroundResource(R.drawable.no_records);

                // A new adapter over the same shared list makes the view redraw with its current
                // contents.
                RequestAdapter adapter = new RequestAdapter(activity, AppData.paymentRequests, adapterListener);
                listView.setAdapter(adapter);

            } else if (statuscode.equals("ERROR")) {

                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else if (statuscode.equals("ELSE")) {

                // "ELSE" is handled exactly like "REQ" and redraws from the shared list.
                listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);

                if (AppData.paymentRequests.size() > 0)
                    listView.setBackgroundResource(R.color.gray);
                else
                    listView.setBackgroundResource(R.drawable.no_records);

                RequestAdapter adapter = new RequestAdapter(activity, AppData.paymentRequests, adapterListener);
                listView.setAdapter(adapter);

            } else {

                // Any other statuscode value gets the generic server alert.
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }

    }

    @Override
    public void onAction(String actionHandler, String successMessage, String data) {

        // All three arguments are ignored. Any adapter action leads to a fresh fetch, whose reply
        // comes back through onResult.
        fetchRequests();

    }
}
