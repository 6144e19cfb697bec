package analytics;

/** The analytics client that AppGlobals holds; nothing calls it. */
public class Analytics {
}
