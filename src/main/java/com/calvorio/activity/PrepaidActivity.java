/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Prepaid".
 */
package com.calvorio.activity;

public class PrepaidActivity extends TitleActivity {
}
