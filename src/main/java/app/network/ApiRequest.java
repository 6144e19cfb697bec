/*
 * Wraps Volley's StringRequest as a POST whose form body is the caller's parameter map, handed
 * back unchanged from getParams when Volley encodes the body.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import session.SessionManager;

/** A Volley POST of form parameters whose answer is the body as a String. */
public class ApiRequest extends StringRequest {
    private final Map<String, String> params;

    public ApiRequest(SessionManager session, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
        // Caching is off, so every call goes to the server.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
