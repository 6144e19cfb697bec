/*
 * Drives the services grid of the main screen against the local test server. setUp starts
 * TestServer and signs in through CustomMainTest.openMain, and openServices switches the bottom
 * navigation to the services tab and reads the grid. Tiles are found by their MenuItem2 code and
 * tapped through performItemClick, and the started intent is read from the activity's shadow. The
 * second test walks each operator category from the grid into OperatorsActivity, taps its first
 * operator and checks which screen opens and with which extras.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calvorio.R;
import com.calvorio.activity.CustomMain;
import com.calvorio.activity.CustomMainTest;
import com.calvorio.activity.DTHCActivity;
import com.calvorio.activity.DthActivity;
import com.calvorio.activity.DyanmicActivity;
import com.calvorio.activity.LoadMoneyActivity;
import com.calvorio.activity.OperatorsActivity;
import com.calvorio.activity.PancardActivity;
import com.calvorio.activity.PrepaidActivity;
import com.calvorio.spdmr.sptransfer.MoneySPaisaActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.AppStrings;
import model.MenuItem2;
import session.SessionManager;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {

    private CustomMain main;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        // The server must be up before openMain signs in. tearDown stops it, so each test starts
        // with a fresh one.
        TestServer.start();
        main = CustomMainTest.openMain("9000000004", "4444");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private void openServices() {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_setting);
        // Idling the main looper lets the fragment transaction for the selected tab run before the
        // grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        grid = main.findViewById(R.id.gridview);
    }

    /**
     * Returns the grid index of the first item whose code matches, or -1 when no tile carries that
     * code. Callers compare with -1 to prove that a tile is hidden.
     */
    private int position(String code) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MenuItem2) grid.getAdapter().getItem(i)).getCode().equals(code)) return i;
        }
        return -1;
    }

    /** Taps the tile or grid cell and returns the screen it opened, or null. */
    private static Intent tap(Activity activity, GridView grid, int position) {
        // A missing tile fails here instead of clicking position -1.
        assertTrue(position >= 0);
        grid.performItemClick(null, position, position);
        // Each call takes the next started intent from the shadow, so every tap is checked before
        // the next one is made.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void tilesFollowTheFlagsAndOpenTheirScreens() {
        openServices();
        // Codes "12" and "510" must not appear for this user. Tile "51" must carry the name stored
        // in the session, not a fixed title.
        assertEquals(-1, position("12"));
        assertEquals(-1, position("510"));
        assertEquals(new SessionManager(main).getSPaisaName(), ((MenuItem2) grid.getAdapter().getItem(position("51"))).getTitle());

        Intent operators = tap(main, grid, position("1"));
        assertEquals(OperatorsActivity.class.getName(), screen(operators));
        assertEquals("Mobile", operators.getStringExtra(AppStrings.titleKey));
        assertEquals(AppStrings.prepaidLabel, operators.getStringExtra(AppStrings.typeLowerKey));
        assertEquals(PancardActivity.class.getName(), screen(tap(main, grid, position("11"))));
        assertEquals(LoadMoneyActivity.class.getName(), screen(tap(main, grid, position("21"))));
        assertEquals(MoneySPaisaActivity.class.getName(), screen(tap(main, grid, position("51"))));
        // Tile "16" starts no screen and shows the coming-soon toast instead.
        assertEquals(null, tap(main, grid, position("16")));
        assertEquals(main.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyCategoryListsItsEnabledOperatorsAndOpensItsScreen() {
        openServices();
        // Each pair is a category code and the screen its first operator should open. Categories
        // whose screen is DyanmicActivity also get their toolbar title checked against the title
        // extra.
        String[][] categories = {{"1", PrepaidActivity.class.getName()}, {"2", DyanmicActivity.class.getName()},
                {"3", DyanmicActivity.class.getName()}, {"4", DyanmicActivity.class.getName()}, {"5", DthActivity.class.getName()},
                {"6", DyanmicActivity.class.getName()}, {"7", DyanmicActivity.class.getName()}, {"8", DTHCActivity.class.getName()},
                {"9", DyanmicActivity.class.getName()}, {"10", DyanmicActivity.class.getName()}, {"17", DyanmicActivity.class.getName()}};
        for (String[] category : categories) {
            Intent operators = tap(main, grid, position(category[0]));
            OperatorsActivity list = Robolectric.buildActivity(OperatorsActivity.class, operators).setup().get();
            GridView cells = list.findViewById(R.id.gridview);
            assertTrue(category[0], cells.getAdapter().getCount() > 0);
            // The first cell's view is built straight from the adapter so that its text can be
            // compared with the operator name sent in the next intent.
            TextView name = cells.getAdapter().getView(0, null, cells).findViewById(R.id.android_gridview_text);

            Intent opened = tap(list, cells, 0);
            assertEquals(category[0], category[1], screen(opened));
            assertEquals(name.getText().toString(), opened.getStringExtra(AppStrings.opNameKey));
            assertFalse(opened.getStringExtra(AppStrings.opcodeKey).isEmpty());
            if (category[1].equals(DyanmicActivity.class.getName())) {
                Activity bill = Robolectric.buildActivity(DyanmicActivity.class, opened).setup().get();
                assertEquals(opened.getStringExtra(AppStrings.titleKey), ((Toolbar) bill.findViewById(R.id.toolbar)).getTitle().toString());
            }
        }
        // The prepaid category is opened once more to check that it lists exactly three operators
        // for this user.
        Intent prepaid = tap(main, grid, position("1"));
        GridView cells = Robolectric.buildActivity(OperatorsActivity.class, prepaid).setup().get().findViewById(R.id.gridview);
        assertEquals(3, cells.getAdapter().getCount());
    }
}
