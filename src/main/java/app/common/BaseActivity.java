package app.common;

import android.app.Activity;

/**
 * Adds nothing to Activity; it gives subclasses a common parent.
 */
public class BaseActivity extends Activity {

    public BaseActivity() {}
}
