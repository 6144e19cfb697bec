/*
 * A screen with no code of its own; it behaves exactly as TitleActivity.
 */
package com.calvorio.rbldmr.activity;

import com.calvorio.activity.TitleActivity;

public class MoneyRBLActivity extends TitleActivity {
}
