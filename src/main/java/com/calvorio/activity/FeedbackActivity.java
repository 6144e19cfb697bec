/*
 * A TitleActivity screen; without a title extra, its toolbar reads "Feedback".
 */
package com.calvorio.activity;

public class FeedbackActivity extends TitleActivity {
}
