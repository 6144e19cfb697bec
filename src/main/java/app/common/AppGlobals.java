/*
 * Holds four app-wide shared objects, each created or fetched once when the class initializes; as
 * public non-final statics, any code may replace them.
 */
package app.common;

import analytics.Analytics;
import session.SessionManager;

public abstract class AppGlobals {

    public static Analytics analyticsClient = new Analytics();
    public static BaseActivity baseActivity = new BaseActivity();
    public static SessionManager sessionManager = new SessionManager();
    public static ConnectivityChecker connectivityChecker = ConnectivityChecker.instance;

}
