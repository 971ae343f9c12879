/*
 * Base for tasks that TaskQueueRunner runs on the Swing event thread. The name is shown in the
 * progress dialog before the task runs.
 */
package seo.spider.ui;

/**
 * Abstract base class for runnable tasks in the progress dialog.
 * 
 */
public abstract class TaskRunnable implements Runnable {
    /** Name of this task */
    final String name;

    /**
     * Constructor.
     * 
     * @param pName
     *            The name of this task
     */
    public TaskRunnable(final String pName) {
        name = pName;
    }

}
