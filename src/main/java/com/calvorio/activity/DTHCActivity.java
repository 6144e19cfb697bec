/*
 * A TitleActivity screen; without a title extra, its toolbar reads "DTHC".
 */
package com.calvorio.activity;

public class DTHCActivity extends TitleActivity {
}
