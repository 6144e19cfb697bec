/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Dyanmic".
 */
package com.calvorio.activity;

public class DyanmicActivity extends TitleActivity {
}
