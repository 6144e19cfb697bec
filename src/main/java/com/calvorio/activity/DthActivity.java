/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Dth".
 */
package com.calvorio.activity;

public class DthActivity extends TitleActivity {
}
