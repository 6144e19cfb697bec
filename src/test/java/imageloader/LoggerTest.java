/*
 * Checks Logger's enable and debug switches by reading the log lines Robolectric captures under
 * ImageLoader.TAG. The switches are set through static calls, so restoreDefaults puts logging on
 * and debug off after each test, the state the first test expects when it starts.
 */
package imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void restoreDefaults() {
        Logger.setLoggingEnabled(true);
        Logger.setDebugEnabled(false);
    }

    private static List<ShadowLog.LogItem> logs() {
        return ShadowLog.getLogsForTag(ImageLoader.TAG);
    }

    @Test
    public void switchesGateTheMessages() {
        // With the default switches, the debug message is dropped and only the info message is
        // logged, with its arguments formatted in.
        Logger.logDebug("hidden %d", 1);
        Logger.logInfo("shown %d", 2);
        assertEquals(1, logs().size());
        assertEquals("shown 2", logs().get(0).msg);
        assertEquals(Log.INFO, logs().get(0).type);

        Logger.setDebugEnabled(true);
        Logger.logDebug("debug %s", "on");
        assertEquals("debug on", logs().get(1).msg);

        // Once logging is off, even an error message is dropped, so the count stays at 2.
        Logger.setLoggingEnabled(false);
        Logger.logError("off");
        assertEquals(2, logs().size());
    }

    @Test
    public void throwableIsLoggedWithItsStackTrace() {
        // The test expects the message followed by a newline, then a stack trace naming the
        // exception class, logged at ERROR level.
        Logger.logThrowable(new IllegalStateException("boom"));
        String msg = logs().get(0).msg;
        assertTrue(msg.startsWith("boom\n"));
        assertTrue(msg.contains("IllegalStateException"));
        assertEquals(Log.ERROR, logs().get(0).type);
    }
}
