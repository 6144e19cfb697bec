/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Contact Us".
 */
package com.calvorio.activity;

public class ContactUsActivity extends TitleActivity {
}
