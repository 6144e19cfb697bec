/*
 * Overrides the three hooks that OutActivity's onCreate and onResult call, to title, request and
 * show the downline outstandings; path reads session, which onCreate assigns first.
 */
package com.calvorio.activity;

import app.adapter.DownlineOutstandAdapter;
import app.common.AppStrings;
import data.AppData;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/** Downline outstandings: OutActivity's screen over the downline path, shown with DownlineOutstandAdapter. */
public class DownlineOutActivity extends OutActivity {

    @Override
    public String title() {
        return AppStrings.downlineOutstandingsLabel;
    }

    @Override
    public String path() {
        return session.getDownlineOutstandingPath();
    }

    @Override
    public StickyListHeadersAdapter adapter() {
        // fromDate and toDate hold today's date, set in onCreate before any answer arrives.
        return new DownlineOutstandAdapter(this, AppData.outstandingList, fromDate, toDate);
    }
}
