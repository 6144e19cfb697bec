/*
 * A TitleActivity screen; without a title extra, its toolbar reads "DMRHistory".
 */
package com.calvorio.activity;

public class DMRHistoryActivity extends TitleActivity {
}
