/*
 * Launches the app in Robolectric against a local StubServer and saves screenshots, optionally
 * after signing in. The base URL is written into the settings preferences before the launcher
 * activity is built, so the app's first requests go to the stub. The sign-in then polls the main
 * looper until a screen is started. From there it follows any chain of screens that finish after
 * starting another.
 */
package com.calvorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import session.SessionManager;
import stubserver.StubServer;

/**
 * The README's start (not part of the test run): the server from stubs/ on -Dport (8080 by default) and the
 * manifest's launcher activity under Robolectric; the first screen is written to target/start.png. With -Dmobile and
 * -Dpin it then signs in there and writes the screen that opens to target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // start returns the port the stub actually bound, and that port is the one written into
        // the base URL.
        int port = new StubServer().start(Integer.getInteger("port", 8080));
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(SessionManager.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(SessionManager.BASE_URL, "http://localhost:" + port + "/").commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is read from the manifest's launch intent, so the run follows
        // whichever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + launcher.getName() + " against http://localhost:" + port + "/; screen: " + write(activity, "start"));
        String mobile = System.getProperty("mobile"), pin = System.getProperty("pin");
        // Without both properties the run stops after the first screenshot.
        if (mobile == null || pin == null) return;
        ((EditText) activity.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.pin)).setText(pin);
        activity.findViewById(R.id.login).performClick();
        Intent next = null;
        // Polls every 20 ms for up to 15 seconds until the login screen starts another activity.
        // Each pass idles the main looper, so answers posted to it are handled.
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("No screen opened; the login screen answered: " + write(activity, "main"));
            return;
        }
        Activity opened = activity;
        while (next != null) { // follows a screen that reopens itself as it finishes, as CustomMain does on the dashboard's answer
            opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Gives each opened screen up to 3 seconds to finish. A screen that stays open ends
            // the chain, and one that finishes hands on the intent it started.
            for (long end = System.currentTimeMillis() + 3000; !opened.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
            next = opened.isFinishing() ? shadowOf(opened).getNextStartedActivity() : null;
        }
        System.out.println("Signed in: " + opened.getClass().getName() + "; screen: " + write(opened, "main"));
    }

    /**
     * Draws the window's decor view into an ARGB_8888 bitmap of its laid-out size and writes it as
     * a full-quality PNG under target. It returns the absolute path for the log line.
     * FileOutputStream throws if the target directory does not exist.
     */
    private static String write(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsolutePath();
    }
}
