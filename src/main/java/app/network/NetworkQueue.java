/*
 * Lazily creates one Volley RequestQueue for the process and hands it out; getInstance is
 * synchronized so concurrent first calls still build a single queue.
 */
package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** Holds the app's one Volley request queue. */
public class NetworkQueue {
    public static NetworkQueue instance;
    private final RequestQueue requestQueue;

    private NetworkQueue(Context context) {
        // Built on the application context so the queue does not keep an activity alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized NetworkQueue getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkQueue(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
