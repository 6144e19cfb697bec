/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Load Money".
 */
package com.calvorio.activity;

public class LoadMoneyActivity extends TitleActivity {
}
