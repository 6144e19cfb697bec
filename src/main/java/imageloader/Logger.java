package imageloader;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A utility class used to abstract the logging functionality and allow its state to be easily manipulated.
 *<br><br>
 * 日志记录类
 *
 */
public abstract class Logger {

    /**
     * The flags are volatile so a change made on one thread is seen by logging calls on others.
     * Logging is on and debug is off by default.
     */
    public static volatile boolean sIsLoggingEnabled = true;
    public static volatile boolean sIsDebugEnabled;

    /**
     * Explicitly enable/disable logging
     */
    public static void setLoggingEnabled(boolean enabled) {
        sIsLoggingEnabled = enabled;
    }

    /**
     * Sets whether or not verbose debug logging is enabled
     */
    public static void setDebugEnabled(boolean enabled) {
        sIsDebugEnabled = enabled;
    }

    /**
     * Log a debug/informational message. Please note
     * that this log level will not actually be printed
     * unless debug logging is enabled.
     */
    public static void logDebug(String message, Object... args) {
        // Debug output needs both this flag and sIsLoggingEnabled.
        if (sIsDebugEnabled) {
            log(Log.DEBUG, null, message, args);
        }
    }

    /**
     * Log a non-fatal error
     */
    public static void logWarning(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    /**
     * Log an informational message
     */
    public static void logInfo(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    /**
     * Logs a fatal error
     */
    public static void logError(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    /**
     * Logs a fatal error in the form of a Throwable
     */
    public static void logThrowable(Throwable t) {
        log(Log.ERROR, t, null);
    }

    /**
     * The core logging implementation of the Logger
     */
    public static void log(int logLevel, Throwable t, String message, Object... args) {
        // Don't process logging code if it's not needed.
        if (!sIsLoggingEnabled) {
            return;
        }

        // The message is formatted only when args are given, so a message containing % with no
        // args prints as is.
        if (args.length > 0) {
            message = String.format(message, args);
        }

        if (t != null) {
            // A null message takes the throwable's own message, then the stack trace is appended
            // on a new line.
            if (message == null) message = t.getMessage();
            message = String.format(
                    "%1$s\n%2$s",
                    message,
                    Log.getStackTraceString(t));
        }

        Log.println(logLevel, ImageLoader.TAG, message);
    }

}
