/*
 * Sends every form POST through the shared Volley queue and turns each answer into a statuscode
 * and status for a ResponseListener. sendRequest builds an ApiRequest whose success path runs
 * handleResponse and whose failure path runs onErrorResponse. handleResponse parses the JSON and,
 * through keep, stores the data array into the static lists of AppData chosen by statuscode and
 * updates balances and offers in the session, all before the listener is called, so a listener can
 * read AppData as soon as onResult fires. Failures and unparsable answers are recorded to
 * Crashlytics with the URL and parameter names.
 */
package app.auth;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.AppStrings;
import app.listener.ResponseListener;
import app.network.ApiRequest;
import app.network.NetworkQueue;
import data.AppData;
import session.SessionManager;
import storage.LocalStore;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import model.AddressDetails;
import model.DataDetails;
import model.FeeDetails;
import model.KeyValue;
import model.OperatorRecord;
import model.RequestItem;
import model.SummaryResponse;
import model.TransactionItem;
import model.UserItem;
import model.UserSummary;

/** The app's one client of its server: posts the form, keeps the answer's payload by its statuscode and hands statuscode and status to the listener. */
public class ApiClient {
    public static final String TAG = "ApiClient";
    public Context context;
    public RequestQueue requestQueue;
    /**
     * Assigned only inside getInstance, and keep and sendRequest read it, so obtain the client
     * through getInstance.
     */
    public static SessionManager sessionStore;
    public static ApiClient instance;
    private final Gson gson = new Gson();

    public ApiClient(Context context) {
        // The application context is kept so the singleton does not hold on to the activity that
        // created it.
        this.context = context.getApplicationContext();
        requestQueue = NetworkQueue.getInstance(context).getRequestQueue();
    }

    /**
     * Returns the client made on the first call; contexts passed on later calls are ignored.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
            sessionStore = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Reports a failed request to the listener as statuscode ERROR, with a message chosen by HTTP
     * status.
     */
    public void onErrorResponse(ResponseListener listener, String lastRequest, VolleyError error) {
        // This message stays when no response arrived, when its body is null, or when the status
        // is not one of the four below.
        String message = AppStrings.internalServerErrorMessage;
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null && networkResponse.data != null) {
            switch (networkResponse.statusCode) {
                case 404:
                    message = AppStrings.notFoundMessage;
                    break;
                case 500:
                    message = AppStrings.genericErrorMessage;
                    break;
                case 503:
                    message = AppStrings.maintenanceMessage;
                    break;
                case 504:
                    message = AppStrings.gatewayTimeoutMessage;
                    break;
            }
            if (AppStrings.debugFlag) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
        }
        // The listener always gets ERROR here, so screens handle network failures like any other
        // non-success code.
        if (listener != null) listener.onResult("ERROR", message);
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    public void handleResponse(ResponseListener listener, String lastRequest, String response) {
        String statuscode = "ELSE", status = "Server not Responding!";
        try {
            // An answer of "null", empty or "[]" skips parsing and reaches the listener as ELSE
            // with the not-responding message; a null response throws inside the try and becomes
            // ERROR.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject obj = new JSONObject(response);
                // A missing statuscode or status key throws JSONException, which the catch turns
                // into ERROR with the exception text as status.
                statuscode = obj.getString("statuscode");
                status = obj.getString("status");
                keep(statuscode, obj);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response));
            statuscode = "ERROR";
            status = e.toString();
        }
        if (AppStrings.debugFlag) Log.e(TAG, "Response  :: " + response);
        if (listener != null) listener.onResult(statuscode, status);
    }

    /**
     * Replaces one AppData list for each known statuscode; unknown codes store nothing but still
     * update balances and offers below. Any missing field throws, and handleResponse reports it as
     * ERROR.
     */
    private void keep(String statuscode, JSONObject obj) throws Exception {
        if (statuscode.equals("OP")) {
            AppData.operatorList = list(obj, OperatorRecord.class);
        } else if (statuscode.equals("PK")) {
            List<FeeDetails> packages = new ArrayList<>();
            for (JSONObject row : rows(obj)) {
                FeeDetails item = new FeeDetails();
                item.setId(row.getString("id"));
                item.setName(row.getString("name"));
                packages.add(item);
            }
            AppData.packages = packages;
        } else if (statuscode.equals("USER")) {
            AppData.userList = list(obj, UserItem.class);
            // Both fields point at the same list object.
            AppData.users = AppData.userList;
        } else if (statuscode.equals("MODE")) {
            List<KeyValue> modes = new ArrayList<>();
            for (JSONObject row : rows(obj)) {
                KeyValue item = new KeyValue();
                item.setKey(row.getString("id"));
                item.setValue(row.getString("name"));
                modes.add(item);
            }
            AppData.paymentModes = modes;
            // Both fields share one list, which is also saved through LocalStore.
            AppData.keyValueList = modes;
            new LocalStore(context).saveKeyValues(modes);
        } else if (statuscode.equals("REQ")) {
            AppData.paymentRequests = list(obj, RequestItem.class);
        } else if (statuscode.equals("DOWN")) {
            AppData.moreItems = list(obj, TransactionItem.class);
        } else if (statuscode.equals("PAYMENT")) {
            List<AddressDetails> fills = new ArrayList<>();
            for (JSONObject row : rows(obj)) {
                AddressDetails item = new AddressDetails();
                item.setCredit(row.getString("credit"));
                item.setDebit(row.getString("debit"));
                item.setBalance(row.getString("balance"));
                item.setDetails(row.getString("details"));
                item.setTimestamp(row.getString("timestamp"));
                fills.add(item);
            }
            AppData.accountList = fills;
        } else if (statuscode.equals("OUT")) {
            // The whole answer maps to the totals, and its data array maps to the per-user rows.
            AppData.outstandingTotals = gson.fromJson(obj.toString(), SummaryResponse.class);
            AppData.outstandingList = list(obj, UserSummary.class);
        } else if (statuscode.equals("OUTD")) {
            AppData.userSummary = gson.fromJson(obj.toString(), UserSummary.class);
            AppData.dataDetails = list(obj, DataDetails.class);
        }
        if (obj.has("balance")) {
            // Both keys are read together: an answer with balance but without dmrbalance throws
            // and reaches the listener as ERROR.
            sessionStore.saveBalances(obj.getString("balance"), obj.getString("dmrbalance"));
        }
        if (obj.has("title") && obj.has("content")) {
            sessionStore.saveOffers(obj.getString("title"), obj.getString("content"));
        }
    }

    /**
     * Gives the data array's elements as objects, or an empty list when data is absent or not an
     * array; an element that is not an object throws.
     */
    private List<JSONObject> rows(JSONObject obj) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = obj.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) rows.add(array.getJSONObject(i));
        return rows;
    }

    /**
     * Maps the data array onto a list of the given type with Gson, treating an absent data array
     * as "[]" so the result is an empty list, never null.
     */
    private <T> List<T> list(JSONObject obj, Class<T> type) {
        JSONArray array = obj.optJSONArray("data");
        List<T> items = gson.fromJson(array != null ? array.toString() : "[]", TypeToken.getParameterized(List.class, type).getType());
        return new ArrayList<>(items);
    }

    public void sendRequest(final ResponseListener listener, String webservice, Map<String, String> params) {
        // Only the URL and the parameter names go into this label, which ends up in Crashlytics
        // records; the values stay out.
        final String lastRequest = webservice + params.keySet().toString();
        Request apiRequest = new ApiRequest(sessionStore, webservice, params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse(listener, lastRequest, (String) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ApiClient.this.onErrorResponse(listener, lastRequest, error);
            }
        });
        // With debugFlag on, the full parameters, values included, are written to the log.
        if (AppStrings.debugFlag) Log.e(TAG, webservice + params.toString());
        // The first attempt may wait 300000 ms, five minutes, before Volley retries with its
        // default count and backoff multiplier.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(apiRequest);
    }

}
