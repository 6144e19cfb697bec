/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Scan Pay".
 */
package com.calvorio.activity;

public class ScanPayActivity extends TitleActivity {
}
