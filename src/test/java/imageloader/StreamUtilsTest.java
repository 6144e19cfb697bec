/*
 * Checks StreamUtils against in-memory streams of 1000 zero bytes. copyStream reports progress
 * through a (done, total) callback, and a false answer from that callback asks the copy to stop.
 * The tests pin down that such a stop is obeyed only while less than 75% has been copied. They
 * also check that drainStream and closeQuietly absorb IOExceptions instead of throwing them.
 */
package imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class StreamUtilsTest {

    /**
     * The callback asks to stop once done reaches stopAt. With 1000 bytes, a stop at 500 (50%) is
     * below the 75% cutoff, and a stop at 800 (80%) is above it.
     */
    private static boolean copyStoppingFrom(int stopAt, ByteArrayOutputStream out) throws IOException {
        return StreamUtils.copyStream(new ByteArrayInputStream(new byte[1000]), out,
                (done, total) -> done < stopAt, 100);
    }

    @Test
    public void copiesTheWholeStreamReportingProgress() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] last = new int[2];
        assertTrue(StreamUtils.copyStream(new ByteArrayInputStream(new byte[1000]), out,
                (done, total) -> { last[0] = done; last[1] = total; return true; }, 100));
        assertEquals(1000, out.size());
        assertEquals(1000, last[0]);
        assertEquals(1000, last[1]);
    }

    @Test
    public void stopIsHonouredOnlyBelowSeventyFivePercent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // At 50% the stop is obeyed, so copyStream returns false and exactly 500 bytes reach the
        // output.
        assertFalse(copyStoppingFrom(500, out));
        assertEquals(500, out.size());

        out = new ByteArrayOutputStream();
        assertTrue(copyStoppingFrom(800, out));
        assertEquals(1000, out.size());
        // 25,000,000 of 30,000,000 is about 83%, which is past the cutoff, so a callback that asks
        // to stop still gives no abort.
        assertFalse(StreamUtils.shouldAbortCopy((done, total) -> false, 25_000_000, 30_000_000));
    }

    @Test
    public void drainSwallowsReadErrorsAndCloses() {
        boolean[] closed = new boolean[1];
        // Every read fails and close throws too. The test passes only if drainStream swallows both
        // errors and still calls close.
        InputStream failing = new InputStream() {
            @Override public int read() throws IOException { throw new IOException("broken"); }
            @Override public void close() throws IOException { closed[0] = true; throw new IOException("close"); }
        };
        StreamUtils.drainStream(failing);
        assertTrue(closed[0]);
        StreamUtils.closeQuietly(null);
    }
}
