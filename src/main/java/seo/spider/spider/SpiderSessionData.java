/*
 * Groups the objects for one crawl session: the start data, a RobotsQueryHandler, a QueueManager,
 * a performance monitor, a MemoryMonitor and a busy flag that starts false. The shorter
 * constructor creates a new SpiderPerformanceMonitor. The longer one lets a caller pass in an
 * existing monitor.
 */
package seo.spider.spider;

import seo.spider.robots.RobotsQueryHandler;

public final class SpiderSessionData {

    SpiderStartData startData;
    RobotsQueryHandler serpData;
    QueueManager listener;
    public SpiderPerformanceMonitor performanceMonitor;
    public boolean busy;
    public MemoryMonitor queue;

    public SpiderSessionData(SpiderStartData startData, RobotsQueryHandler serpData, QueueManager listener) {
        this(startData, serpData, listener, new SpiderPerformanceMonitor());
    }

    public SpiderSessionData(SpiderStartData startData, RobotsQueryHandler serpData, QueueManager listener, SpiderPerformanceMonitor performanceMonitor) {
        this.startData = startData;
        this.serpData = serpData;
        this.listener = listener;
        this.performanceMonitor = performanceMonitor;
        this.busy = false;
        // A new MemoryMonitor is created for each session, even when a performance monitor is
        // passed in.
        this.queue = new MemoryMonitor();
    }
}
