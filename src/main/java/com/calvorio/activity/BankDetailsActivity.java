/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Bank Details".
 */
package com.calvorio.activity;

public class BankDetailsActivity extends TitleActivity {
}
