/*
 * Runs a list of TaskRunnable one at a time on the Swing event thread while a ProgressDialog names
 * the current one. runNext posts a task followed by a QueueAdvanceRunnable that calls runNext
 * again. The queue keeps stepping itself this way until the list is used up, and then the dialog
 * closes. A caller starts it with a single runNext call.
 */
package seo.spider.ui;

import java.awt.Frame;
import java.util.List;

import javax.swing.SwingUtilities;

import seo.spider.spider.StateStoreUpdateData;

/**
 * A queue runner for the ProgressDialog creating methods.
 *
 */
public final class TaskQueueRunner {
    /**
     * The progress dialog that displays this task queue.
     */
    private final ProgressDialog progress;
    /** List of tasks */
    private final List tasks;
    /** Next child */
    private int index;

    /**
     * Constructor.
     * @param name The name of the dialog
     * @param queue The list containing all the tasks
     * @param frame The parent frame
     */
    public TaskQueueRunner(final String name, final List queue,
            final Frame frame) {
        progress = new ProgressDialog(frame, name);
        tasks = queue;
        index = 0;
    }

    /**
     * Runs the next child in the list.
     */
    public void runNext() {
        // With an empty list, the first call closes the dialog at once.
        if (index >= tasks.size()) {
            // all done
            progress.close();
        } else {
            // run the next task
            TaskRunnable r = (TaskRunnable) tasks.get(index);
            // The dialog shows the task's name before the task itself runs.
            progress.updateProgress(new StateStoreUpdateData(r.name));
            // Incremented before posting, so the advance event's call to runNext picks the
            // following task.
            index++;
            SwingUtilities.invokeLater(r);
            // advance to the following task once this one has run
            SwingUtilities.invokeLater(new QueueAdvanceRunnable(this));
        }
    }
}
