/*
 * Empty AppCompatActivity subclass; its public no-argument constructor adds no behavior.
 */
package app.common;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public BaseActivity() {}
}
