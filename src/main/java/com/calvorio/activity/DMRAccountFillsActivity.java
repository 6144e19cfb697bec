/*
 * Reuses the account fills screen with the DMR account type and title.
 */
package com.calvorio.activity;

import app.common.AppStrings;

/** The DMR balance's account fills. */
public class DMRAccountFillsActivity extends AccountFillsActivity {

    public DMRAccountFillsActivity() {
        accountType = "DMR";
        title = AppStrings.dmrAccountFillsTitle;
    }
}
