package zzusers;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.calvorio.activity.*;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShotTmp {
    static void shot(Activity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/users_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        TestServer.start();
        TestServer.signIn("9000000002", "2222");
        UserListActivity l = Robolectric.buildActivity(UserListActivity.class, new Intent().putExtra("usertype", "Vendor")).setup().get();
        TestServer.waitFor(() -> l.adapter != null);
        shot(l, "list");
        CreateUsersActivity c = Robolectric.buildActivity(CreateUsersActivity.class).setup().get();
        shot(c, "create");
        CreditAndDebitNewActivity d = Robolectric.buildActivity(CreditAndDebitNewActivity.class, new Intent().putExtra("username", "9000000003")).setup().get();
        TestServer.waitFor(() -> d.paymentModeSpinner.getCount() > 1);
        d.paymentModeSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shot(d, "credit");
        TestServer.stop();
    }
}
