/*
 * Checks how ComplaintDetails derives its status text. Code 0 gives Pending... only when the
 * pending flag is true, codes 1 and 2 map to fixed texts, and an unknown code falls back to
 * Complain.
 */
package model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ComplaintDetailsTest {

    private static String status(String code, String pending) {
        ComplaintDetails details = new ComplaintDetails();
        details.setComplaintStatus(code);
        details.setPendingFlag(pending);
        return details.getStatus();
    }

    @Test
    public void statusFollowsTheCodeAndPendingFlag() {
        assertEquals("Pending...", status("0", "true"));
        assertEquals("Complain", status("0", "false"));
        assertEquals("Accepted", status("1", "false"));
        assertEquals("Complain Solved", status("2", "true"));
        assertEquals("Complain", status("7", "true"));
    }
}
