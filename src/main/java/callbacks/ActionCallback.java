/*
 * Receives one row action by name, with two string values.
 */
package callbacks;

/** Told of an action taken on a row, with its values. */
public interface ActionCallback {
    void onAction(String action, String first, String second);
}
