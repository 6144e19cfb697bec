/*
 * Tests sign-in through LoginActivity against TestServer, plus a JDK HttpServer for replies the
 * test server does not give. login builds the screen, types the mobile and PIN, and taps the
 * button. Results are read from the finishing state, the started intent, the saved session and the
 * latest SweetAlertDialog. answerAll points the saved base URL at that extra server, so every
 * later request goes there until the test ends.
 */
package com.calvorio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.common.AppStrings;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calvorio.R;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import session.SessionManager;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The extra server. It is null when none is running, and tearDown stops it before TestServer.
     */
    private HttpServer other;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        if (other != null) other.stop(0);
        TestServer.stop();
    }

    /** Points the app at a server that answers every request with this code and body. */
    private void answerAll(int code, String body) throws IOException {
        if (other != null) other.stop(0);
        // Port 0 lets the system pick a free port on the loopback address. The chosen port is read
        // back when the base URL is written.
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Passing the exact byte length sends a fixed Content-Length rather than a chunked
            // body.
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        // commit writes synchronously, so the app's next request already reads the new address.
        RuntimeEnvironment.getApplication().getSharedPreferences(SessionManager.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(SessionManager.BASE_URL, "http://localhost:" + other.getAddress().getPort() + "/").commit();
    }

    /**
     * Polls until the latest dialog is a SweetAlertDialog whose content text equals the message
     * exactly.
     */
    private static boolean dialogSays(String message) {
        return TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && message.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
    }

    private static LoginActivity login(String mobile, String pin) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.pin)).setText(pin);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    private static String dialogMessage() {
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    private static void assertOpensMain(LoginActivity activity) {
        // A successful sign-in finishes the login screen and starts CustomMain.
        assertTrue(TestServer.waitFor(activity::isFinishing));
        assertEquals(CustomMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void successOpensMainWithTheSessionSaved() {
        LoginActivity activity = login("9000000004", "4444");
        assertOpensMain(activity);
        SessionManager session = new SessionManager(activity);
        assertEquals("Vijay", session.getFirstName());
        // The saved token must differ from the two-character "00" that the session holds before
        // OTP verification, as the OTP test shows.
        assertTrue(session.getToken().length() > 2);
    }

    @Test
    public void wrongPinShowsTheServerMessage() {
        LoginActivity activity = login("9000000004", "0000");
        assertEquals("Invalid mobile number or PIN", dialogMessage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otpUserVerifiesTheIssuedOtpBeforeMainOpens() {
        // This user must pass an OTP step: the OTP field appears, and no token is saved until the
        // code is verified.
        LoginActivity activity = login("9000000007", "7777");
        EditText otp = activity.findViewById(R.id.otp);
        assertTrue(TestServer.waitFor(() -> otp.getVisibility() == View.VISIBLE));
        assertEquals("00", new SessionManager(activity).getToken());

        // A malformed code is refused with the server's message, and the screen stays open.
        otp.setText("000000x");
        activity.findViewById(R.id.login).performClick();
        assertEquals("Invalid OTP", dialogMessage());
        assertFalse(activity.isFinishing());

        // The real code is read from the last SMS the test server recorded.
        Matcher sms = Pattern.compile("OTP is (\\d+)").matcher(TestServer.server.lastSms);
        assertTrue(sms.find());
        otp.setText(sms.group(1));
        activity.findViewById(R.id.login).performClick();
        assertOpensMain(activity);
        assertTrue(new SessionManager(activity).getToken().length() > 2);
    }

    @Test
    public void serverFaultsShowOneMessageAndKeepTheReplyOutOfTheCrashLog() throws IOException {
        // A 500 reply must show the generic error message.
        answerAll(500, "{\"statuscode\":\"ERROR\",\"status\":\"down\"}");
        login("9000000004", "4444");
        assertTrue(dialogSays(AppStrings.genericErrorMessage));

        // This 200 reply, though marked SUCCESS, must still end in the "Something wrong
        // happening!!!" dialog. Every captured log line is then checked for the token the reply
        // carries.
        answerAll(200, "{\"statuscode\":\"SUCCESS\",\"status\":\"ok\",\"apiToken\":\"tok-7f3a\",\"password\":\"4444\"}");
        login("9000000004", "4444");
        assertTrue(dialogSays("Something wrong happening!!!"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, String.valueOf(item.msg).contains("tok-7f3a"));
    }

    @Test
    public void anOtpSentToNoServerShowsAnError() throws IOException {
        LoginActivity activity = login("9000000007", "7777");
        EditText otp = activity.findViewById(R.id.otp);
        assertTrue(TestServer.waitFor(() -> otp.getVisibility() == View.VISIBLE));
        // The base URL now names a port whose server is stopped at once. The OTP request therefore
        // cannot connect and must show the internal server error message.
        answerAll(200, "{}");
        other.stop(0);
        other = null;
        otp.setText("123456");
        activity.findViewById(R.id.login).performClick();
        assertTrue(dialogSays(AppStrings.internalServerErrorMessage));
    }
}
