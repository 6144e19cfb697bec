/*
 * Answers whether the active network reports itself connected; a missing connectivity service or
 * no active network counts as offline.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The network check: whether the device has a connected network. */
public class ConnectivityChecker {

    public static final ConnectivityChecker instance = new ConnectivityChecker();

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
