/*
 * Shared state for the EDT latency check. LatencyTimerTask passes it to each check it queues, and
 * LatencyCheckTask flips slowedDown and stamps lastChangeTime around each throttler call.
 */
package seo.spider.ui;

import org.apache.log4j.Logger;

import seo.spider.spider.Spider;

/**
 * Holds the state for monitoring Event Dispatch Thread latency.
 * The spider engine is asked to slow down when the latency is too high
 * and to speed back up again once it has recovered.
 */
public class EdtLatencyMonitor {
    static final Logger logger = Logger
            .getLogger(EdtLatencyMonitor.class.getName());

    /** Time of the last change, to prevent thrashing about. */
    volatile long lastChangeTime = 0;

    /** Prevent repeated calls to slow down. */
    boolean slowedDown = false;

    /** The spider engine object to tell to slow down. */
    Spider throttler;

    /**
     * The given Spider is the only object told to slow down or speed up.
     */
    public EdtLatencyMonitor(final Spider listener) {
        this.throttler = listener;
    }

}
