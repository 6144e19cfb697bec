/*
 * Base for plain screens: sets the shared layout and shows the title extra in window and toolbar,
 * or else a name made from the class.
 */
package com.calvorio.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.calvorio.R;

import app.common.AppStrings;
import app.common.BaseActivity;

/** Base of the smallest screens: a toolbar showing the title extra, else the screen's name. */
public abstract class TitleActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        String title = getIntent().getStringExtra(AppStrings.titleKey);
        if (title == null) {
            // Drops "Activity" and puts a space where a lowercase letter meets an uppercase one:
            // JioBookingActivity gives "Jio Booking", but DMRHistoryActivity gives "DMRHistory"
            // because R is uppercase.
            title = getClass().getSimpleName().replace("Activity", "").replaceAll("(?<=[a-z])(?=[A-Z])", " ");
        }
        setTitle(title);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(title);
    }
}
