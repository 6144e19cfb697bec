/*
 * Sends a login request through the shared Volley queue and, on success, stores only the session
 * token. getInstance builds the singleton and its static SessionManager. sendRequest records the
 * listener and queues an ApiRequest that calls back into this object. handleResponse saves the
 * session and reports the server's status, while onErrorResponse maps HTTP failures to fixed
 * messages and logs them to Crashlytics.
 */
package app.auth;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

import app.common.AppStrings;
import app.listener.ResponseListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.network.ApiRequest;
import app.network.NetworkQueue;
import session.SessionManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SimpleLoginClient implements Response.Listener, Response.ErrorListener {
    public static final String TAG = "SimpleLoginClient";
    public Context context;
    public String lastRequest = "blank";
    public RequestQueue requestQueue;
    public ResponseListener listener;
    /**
     * Set only by getInstance, so the client must be obtained that way before sendRequest uses the
     * store.
     */
    public static SessionManager sessionStore;

    public SimpleLoginClient(Context context) {
        this.context = context;
        requestQueue = NetworkQueue.getInstance(context).getRequestQueue();
    }

    public static SimpleLoginClient instance;

    /**
     * Only the first call builds the client and its SessionManager. Later contexts are ignored.
     */
    public static SimpleLoginClient getInstance(Context context) {
        if (instance == null) {
            instance = new SimpleLoginClient(context);
            sessionStore = new SessionManager(context);
        }
        return instance;
    }


    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    /**
     * Same mapping as the account client: 404, 500, 503 and 504 get their own text. Other statuses
     * and failures without a reply get the internal-server-error message, and the error is always
     * recorded.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {

                switch (networkResponse.statusCode) {
                    case 404:
                        listener.onResult("ERROR", AppStrings.notFoundMessage);
                        break;
                    case 500:
                        listener.onResult("ERROR", AppStrings.genericErrorMessage);
                        break;
                    case 503:
                        listener.onResult("ERROR", AppStrings.maintenanceMessage);
                        break;
                    case 504:
                        listener.onResult("ERROR", AppStrings.gatewayTimeoutMessage);
                        break;
                    default:
                        listener.onResult("ERROR", AppStrings.internalServerErrorMessage);
                        break;
                }
                if (AppStrings.debugFlag) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                listener.onResult("ERROR", AppStrings.internalServerErrorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppStrings.internalServerErrorMessage);
        }

        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    /**
     * Reports "ELSE" for empty-looking bodies and passes through SUCCESS or FAILED. Replies with
     * any other statuscode produce no callback.
     */
    public void handleResponse(String response) {
        try {
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE","Server not Responding!");
            } else {
                JSONObject obj = new JSONObject(response);

                String statuscode = obj.getString("statuscode");
                String status = obj.getString("status");

                if (statuscode.equals("SUCCESS")) {
                    String apiToken = obj.getString("apiToken");
                    // The session is stored as logged in with the returned token and the device id
                    // already held by the store. apiToken is required, so a SUCCESS reply without
                    // it ends in the catch block.
                    sessionStore.saveSession("login", apiToken, sessionStore.getDeviceId());
                    listener.onResult(statuscode, status);
                } else if(statuscode.equals("FAILED")){
                    listener.onResult(statuscode, status);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + e.getClass().getName()));
            // Unlike the account client, the caller receives the exception's own text, such as the
            // JSONException message, instead of a fixed string.
            listener.onResult("ERROR",e.toString());
            if (AppStrings.debugFlag) Log.e(TAG, e.toString());
        }
        if (AppStrings.debugFlag) Log.e(TAG, "Response  :: " + response);
    }

    /**
     * No version parameter is added here, and the caller's map is sent as given.
     */
    public void sendRequest(ResponseListener listener, String webservice, Map<String, String> params) {
        this.listener = listener;

        Request apiRequest = new ApiRequest(sessionStore,webservice, params, this, this);

        if (AppStrings.debugFlag)
            Log.e(TAG, webservice + params.toString());
        lastRequest = webservice + params.keySet().toString();
        // A five-minute timeout per attempt, with Volley's default retry count and backoff.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(apiRequest);
    }
}
