/*
 * Gives each Robolectric test its own seeded StubServer. start first stops any earlier server,
 * then commits the new server's URL as the app's base URL. stop also halts the network queue and
 * nulls the client singletons, so nothing built for the old server carries into the next test.
 * waitFor and signIn handle asynchronous requests by idling the main looper, so callbacks posted
 * to it can run.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.auth.AccountSessionClient;
import app.auth.ApiClient;
import app.auth.SimpleLoginClient;
import app.network.NetworkQueue;
import session.SessionManager;
import stubserver.StubServer;

/** Runs a fresh seeded stub server on a free loopback port for a test and points the app's base URL setting at it. */
public final class TestServer {
    public static StubServer server;

    private TestServer() {
    }

    public static StubServer start() throws IOException {
        stop();
        server = new StubServer();
        // Port 0 lets the system pick a free port, and the port actually bound is what goes into
        // the URL.
        int port = server.start(0);
        // commit writes the setting synchronously, so clients created right after this call can
        // already read the new URL.
        RuntimeEnvironment.getApplication().getSharedPreferences(SessionManager.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(SessionManager.BASE_URL, "http://localhost:" + port + "/").commit();
        return server;
    }

    public static void stop() {
        if (server != null) server.stop();
        server = null;
        if (NetworkQueue.instance != null) NetworkQueue.instance.getRequestQueue().stop();
        NetworkQueue.instance = null;
        ApiClient.instance = null;
        AccountSessionClient.instance = null;
        SimpleLoginClient.instance = null;
    }

    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds of wall time. Sleeping 10 ms between polls lets background
        // threads make progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static boolean signIn(String mobile, String pin) {
        Context context = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(context);
        Map<String, String> params = new HashMap<>();
        params.put(session.getUsernameKey(), mobile);
        params.put(session.getPasswordKey(), pin);
        params.put(session.getDeviceIdKey(), session.getDeviceId());
        params.put(session.getClientIdKey(), session.getClientId());
        String[] answer = new String[1];
        // The callback only stores the status code. signIn succeeds only if that code arrives
        // before the wait ends and equals SUCCESS. A timeout gives false, and so does any other
        // code, such as one asking for an OTP.
        AccountSessionClient.getInstance(context).sendRequest((statuscode, status) -> answer[0] = statuscode, mobile, pin, true,
                session.getBaseUrl() + session.getApiPath() + session.getLoginPath(), params);
        return waitFor(() -> answer[0] != null) && answer[0].equals("SUCCESS");
    }
}
