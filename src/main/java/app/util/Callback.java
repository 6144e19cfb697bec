/*
 * Single-method listener through which a caller receives a Result via onResult.
 */
package app.util;

public interface Callback {
    void onResult(Result result);
}
