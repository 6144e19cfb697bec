/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Change Password".
 */
package com.calvorio.activity;

public class ChangePasswordActivity extends TitleActivity {
}
