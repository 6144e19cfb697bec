/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Main Profile".
 */
package com.calvorio.activity;

public class MainProfileActivity extends TitleActivity {
}
