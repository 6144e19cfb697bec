/*
 * A screen with no code of its own; everything is inherited from TitleActivity.
 */
package com.calvorio.ipaydmr.activity;

import com.calvorio.activity.TitleActivity;

public class MoneyIPayActivity extends TitleActivity {
}
