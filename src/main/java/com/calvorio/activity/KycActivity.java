/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Kyc".
 */
package com.calvorio.activity;

public class KycActivity extends TitleActivity {
}
