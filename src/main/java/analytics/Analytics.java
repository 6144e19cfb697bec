package analytics;

/** The analytics client that AppGlobals holds; nothing calls it yet. */
public class Analytics {
}
