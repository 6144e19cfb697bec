/*
 * Receives a balance change with the session, a ShipmentInfo, a tag and a message.
 */
package callbacks;

import model.ShipmentInfo;
import session.SessionManager;

/** Told when the balances change, so the screen that shows them redraws them. */
public interface Handler {
    void onBalanceUpdate(SessionManager session, ShipmentInfo info, String tag, String message);
}
