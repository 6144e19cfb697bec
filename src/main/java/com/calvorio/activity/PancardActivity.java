/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Pancard".
 */
package com.calvorio.activity;

public class PancardActivity extends TitleActivity {
}
