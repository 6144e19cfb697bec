/*
 * A screen with no code of its own; it behaves exactly as TitleActivity.
 */
package com.calvorio.usingupi.activity;

import com.calvorio.activity.TitleActivity;

public class UsingUPIActivity extends TitleActivity {
}
