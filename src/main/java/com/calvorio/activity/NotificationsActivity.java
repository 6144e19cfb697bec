/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Notifications".
 */
package com.calvorio.activity;

public class NotificationsActivity extends TitleActivity {
}
