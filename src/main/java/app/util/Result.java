package app.util;

/** What a Callback receives. */
public class Result {
}
