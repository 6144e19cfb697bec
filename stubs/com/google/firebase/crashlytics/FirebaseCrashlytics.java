/*
 * One shared instance serves every caller; a null message is logged as null.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

/** Plain stand-in for the Crashlytics crash-reporting service (not served here): it writes to android.util.Log. */
public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void log(String message) { Log.i(TAG, String.valueOf(message)); }

    public void recordException(Throwable throwable) { Log.e(TAG, String.valueOf(throwable), throwable); }
}
