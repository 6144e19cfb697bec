/*
 * Callback receiving one request's outcome as a statuscode and message string.
 */
package app.listener;

/** Receives a server answer: its statuscode and its status message. */
public interface ResponseListener {
    void onResult(String statuscode, String status);
}
