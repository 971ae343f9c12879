/*
 * Timer task that records the time on the timer thread and queues a LatencyCheckTask on the EDT.
 * The check's delay in running then equals the EDT queue latency.
 */
package seo.spider.ui;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Timer Task to periodically queue a test task to the EDT
 */
final class LatencyTimerTask extends TimerTask {
    private EdtLatencyMonitor monitor;

    LatencyTimerTask(final EdtLatencyMonitor mntr) {
        monitor = mntr;
    }

    /**
     * Each run queues a fresh check, so the timer's period sets how often latency is sampled.
     */
    public final void run() {
        final long now = System.currentTimeMillis();
        // Schedule a new test on the EDT to check how long its delayed
        SwingUtilities.invokeLater(new LatencyCheckTask(monitor, now));
    }
}
