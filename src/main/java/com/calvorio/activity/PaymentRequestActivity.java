/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Payment Request".
 */
package com.calvorio.activity;

public class PaymentRequestActivity extends TitleActivity {
}
