/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Comm".
 */
package com.calvorio.activity;

public class CommActivity extends TitleActivity {
}
