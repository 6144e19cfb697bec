/*
 * A screen with no code of its own; all behavior comes from TitleActivity.
 */
package com.calvorio.eko.activity;

import com.calvorio.activity.TitleActivity;

public class MoneyEkoActivity extends TitleActivity {
}
