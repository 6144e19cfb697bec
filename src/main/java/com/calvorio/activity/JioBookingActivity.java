/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Jio Booking".
 */
package com.calvorio.activity;

public class JioBookingActivity extends TitleActivity {
}
