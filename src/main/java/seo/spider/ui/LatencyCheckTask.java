/*
 * Applies hysteresis around an 80 ms threshold. Changes are spaced more than 80 ms apart, and each
 * direction fires only once until the other direction has fired.
 */
package seo.spider.ui;

/**
 * Task ran on the EDT for latency checking. Compares the time the check was
 * queued against the current time to get the latency. If the latency exceeds
 * the latency threshold, spider will be asked to slow down.
 */
final class LatencyCheckTask implements Runnable {
    /**
     * The time at which LatencyTimerTask queued this task.
     */
    private long startTime;

    private EdtLatencyMonitor monitor;

    /**
     * Takes the time at which the check was queued.
     */
    LatencyCheckTask(final EdtLatencyMonitor mntr, final long timeStamp) {
        this.monitor = mntr;
        this.startTime = timeStamp;
    }

    /** EDT handling method for latency check task. */
    public final void run() {
        // Too soon to adjust, then ignore this task
        final long now = System.currentTimeMillis();
        // Within 80 ms of the last change the task does nothing. lastChangeTime starts at 0, so
        // the first check always goes ahead.
        final boolean enoughIntervalHasPassed = 
                now - monitor.lastChangeTime > 80L;
        if (enoughIntervalHasPassed) {
            // work out what the latency is
            final long latency = now - this.startTime;

            // If latency increases, start slowing down
            if (latency > 80L) {
                // A task queued at 1000 and run at 1120 has a latency of 120, so it slows the
                // spider down once. Further high readings are skipped while slowedDown is true.
                if (!monitor.slowedDown) {
                    // Latency has creeped over threshold slow spidering down
                    monitor.throttler.slowDown();
                    monitor.slowedDown = true;
                    // Stamped after the throttler call, so the next change must wait another 80
                    // ms.
                    monitor.lastChangeTime = System.currentTimeMillis();
                    EdtLatencyMonitor.logger.info("EDT latency of "
                            + latency
                            + " > 80"
                            + " ms, slowing down");
                }
            }
            // Else, speed up until we are back to full speed or latency creeps
            // up again
            else {
                // A latency of 80 or less acts only if the spider was slowed down, restoring speed
                // once.
                if (monitor.slowedDown) {
                    // We have gotten better, speeding up
                    monitor.throttler.speedUp();
                    monitor.slowedDown = false;
                    monitor.lastChangeTime = System.currentTimeMillis();
                    EdtLatencyMonitor.logger.info("EDT latency of "
                            + latency
                            + " < 80"
                            + " ms, speeding up");
                }
            }
        }
    }
}
