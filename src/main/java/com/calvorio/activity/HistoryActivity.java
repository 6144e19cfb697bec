/*
 * A TitleActivity screen; without a title extra, its toolbar reads "History".
 */
package com.calvorio.activity;

public class HistoryActivity extends TitleActivity {
}
