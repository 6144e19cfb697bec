/*
 * Robolectric tests of WinnerListAdapter. Each winner is built from JSON through Gson, as the
 * app's answers are, and each row is rendered into a throwaway FrameLayout so its TextViews can be
 * checked. The header checks cover view recycling and how positions map to header ids.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvorio.R;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.WinnerItem;

@RunWith(RobolectricTestRunner.class)
public class WinnerListAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);

    private static WinnerItem winner(String time) {
        return new Gson().fromJson("{\"schemename\":\"Gold\",\"user\":\"Ravi\",\"awardedamount\":\"500\","
                + "\"description\":\"Top seller\",\"time\":\"" + time + "\",\"parent\":\"Dealer1\"}", WinnerItem.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rendersRowsAndHeaders() {
        // The ISO time is expected as day-month-year on a 12-hour clock with seconds dropped:
        // 2024-03-05T14:05:09 becomes 05-03-2024 02:05 PM.
        WinnerListAdapter adapter = new WinnerListAdapter(context, Arrays.asList(winner("2024-03-05T14:05:09")));
        View row = adapter.getView(0, null, parent);
        assertEquals("Gold", text(row, R.id.schemename));
        assertEquals("Ravi", text(row, R.id.user));
        assertEquals("500", text(row, R.id.awardedamount));
        assertEquals("Top seller", text(row, R.id.description));
        assertEquals("05-03-2024 02:05 PM", text(row, R.id.time));
        assertEquals("Dealer1", text(row, R.id.parent));

        View header = adapter.getHeaderView(0, null, parent);
        assertNotNull(header);
        // Header views are recycled: passing the earlier header back as convertView returns that
        // same object.
        assertSame(header, adapter.getHeaderView(1, header, parent));
        // Positions 99 and 100 fall under different header ids, 0 and 1.
        assertEquals(0, adapter.getHeaderId(99));
        assertEquals(1, adapter.getHeaderId(100));
    }

    @Test
    public void unparsedTimeIsShownRawAndTheRowStillCompletes() {
        // Both the literal text "null" and a plain word fail to parse and are shown unchanged. The
        // second row is checked through its last field to show that the failed parse does not stop
        // the rest of the binding.
        WinnerListAdapter adapter = new WinnerListAdapter(context, Arrays.asList(winner("null"), winner("yesterday")));
        assertEquals("null", text(adapter.getView(0, null, parent), R.id.time));
        View row = adapter.getView(1, null, parent);
        assertEquals("yesterday", text(row, R.id.time));
        assertEquals("Dealer1", text(row, R.id.parent));
    }
}
