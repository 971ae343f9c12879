/*
 * Calls runNext on its queue when run. Each call to runNext posts another of these behind the next
 * task, so the queue and this class form a loop that ends when the list runs out.
 */
package seo.spider.ui;

/**
 * This event is queued up *after* the actual TaskRunnable in order to make sure
 * that it will be executed on the UI thread *after* the task is. This event is
 * responsible for progressing to the next item in the queue.
 */
final class QueueAdvanceRunnable implements Runnable {
    /** TaskQueue that needs to be advanced */
    private TaskQueueRunner queue;

    /**
     * Constructor.
     * 
     * @param pQueue
     *            The queue to advance
     */
    QueueAdvanceRunnable(final TaskQueueRunner pQueue) {
        queue = pQueue;
    }

    @Override
    public void run() {
        queue.runNext();
    }
}
