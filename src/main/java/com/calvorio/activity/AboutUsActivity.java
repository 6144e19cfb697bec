/*
 * A TitleActivity screen; without a title extra, its toolbar reads "About Us".
 */
package com.calvorio.activity;

public class AboutUsActivity extends TitleActivity {
}
