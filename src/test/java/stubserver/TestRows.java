/*
 * Writes rows straight into a StubServer's lists while holding the server's own lock, the same
 * monitor its request handling takes, so a request never sees half-added rows.
 */
package stubserver;

/** Test data: extra rows in a running stub server, for tests that need more than one page. */
public final class TestRows {

    private TestRows() {
    }

    /** Adds n recharges by the given user, numbered 98000000nn; newest first in the server's pages. */
    public static void recharges(StubServer s, String mobile, int n) {
        synchronized (s) {
            for (int i = 0; i < n; i++) {
                StubServer.Txn t = new StubServer.Txn();
                t.user = s.find(mobile);
                t.op = s.ops.get(0);
                t.number = String.format("98%08d", i);
                t.amount = 10 + i;
                t.charged = t.amount;
                t.status = "SUCCESS";
                // Ids come from the server's shared seq counter, so they never clash with seeded
                // rows or rows added later.
                t.id = "TX" + (++s.seq);
                t.time = StubServer.now();
                s.txns.add(t);
            }
        }
    }

    /** Adds n main-balance ledger rows for the user and returns how many main rows the user has. */
    public static int fills(StubServer s, String mobile, int n) {
        synchronized (s) {
            StubServer.User u = s.find(mobile);
            for (int i = 0; i < n; i++) s.fill(u, false, 1, 0, "Test fill " + i);
            // The count covers all of the user's main-ledger rows, seeded ones included, not just
            // the n added here.
            return (int) s.fills.stream().filter(f -> f.user == u && !f.dmr).count();
        }
    }
}
