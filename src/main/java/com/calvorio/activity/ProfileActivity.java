/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Profile".
 */
package com.calvorio.activity;

public class ProfileActivity extends TitleActivity {
}
