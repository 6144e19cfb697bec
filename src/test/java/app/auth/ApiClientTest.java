/*
 * Runs ApiClient against a local TestServer that is started before and stopped after each test.
 * The call helper sends one request to base URL, then API path, then the given path, and waits
 * until the callback has stored the status code. The balanceOf helper signs in through the server
 * and reads the main balance the session then holds.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.SessionManager;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private Context context;
    private SessionManager session;
    /**
     * A one-element array so the callback lambda can write into it.
     */
    private final String[] answer = new String[1];

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        context = RuntimeEnvironment.getApplication();
        session = new SessionManager(context);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private String call(String path, Map<String, String> params) {
        // Reset first so that waitFor succeeds only on this call's answer.
        answer[0] = null;
        ApiClient.getInstance(context).sendRequest((statuscode, status) -> answer[0] = statuscode, session.getBaseUrl() + session.getApiPath() + path, params);
        assertTrue(TestServer.waitFor(() -> answer[0] != null));
        return answer[0];
    }

    private double balanceOf(String mobile, String pin) {
        assertTrue(TestServer.signIn(mobile, pin));
        return Double.parseDouble(session.getMainBalance());
    }

    @Test
    public void creditMovesBalanceFromParentToChild() {
        // Each balance is read by signing in as that user, so after these two lines the session
        // token is the parent's, and the credit request is sent with it.
        double child = balanceOf("9000000003", "3333");
        double parent = balanceOf("9000000002", "2222");
        Map<String, String> params = new HashMap<>();
        params.put(session.getTokenKey(), session.getToken());
        params.put(session.getUsernameKey(), "9000000003");
        params.put(session.getAmountKey(), "1500");
        params.put(session.receivedAmountKey(), "1500");
        params.put(session.balanceTypeKey(), "main");
        // A successful credit answers CRDR; the parent loses and the child gains the full 1500.
        assertEquals("CRDR", call(session.creditUrl(), params));
        assertEquals(parent - 1500, balanceOf("9000000002", "2222"), 0.001);
        assertEquals(child + 1500, balanceOf("9000000003", "3333"), 0.001);

        // Changing only the target user to 9000000008 makes the server answer FAILED.
        params.put(session.getUsernameKey(), "9000000008");
        assertEquals("FAILED", call(session.creditUrl(), params));
    }
}
