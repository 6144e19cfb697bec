/*
 * A screen with no code of its own; everything is inherited from TitleActivity.
 */
package com.calvorio.usingupi.activity;

import com.calvorio.activity.TitleActivity;

public class UsingMobRobUPIActivity extends TitleActivity {
}
