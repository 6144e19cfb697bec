/*
 * A screen with no code of its own; all behavior comes from TitleActivity.
 */
package com.calvorio.spdmr.sptransfer;

import com.calvorio.activity.TitleActivity;

public class MoneySPaisaActivity extends TitleActivity {
}
