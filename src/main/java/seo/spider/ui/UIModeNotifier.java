/*
 * Passes UI mode events to the registered UIModeListeners in the order they were added, and keeps
 * the latest state: resultsUnsaved and spiderRunning are set by mode changes and resets, and mUIMode holds
 * the last configuration passed to setUIMode.
 */
package seo.spider.ui;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import seo.spider.results.ResultsManager;

/**
 * A central point for distributing notification of changes to the UI mode
 * to the registered listeners.
 */
public final class UIModeNotifier
{
    public final ResultsManager mResults;

    public boolean resultsUnsaved;

    public boolean spiderRunning;

    /**
     * Listeners are never removed, and a listener added twice receives each event twice.
     */
    private List mListeners;

    UIModeConfig mUIMode;

    /**
     * Constructor.
     * 
     * @param manager
     *            manager of results
     */
    public UIModeNotifier(final ResultsManager manager)
    {
        mResults = manager;
        resultsUnsaved = false;
        spiderRunning = false;
        mListeners = new LinkedList();
        // mUIMode stays null until the first setUIMode call. setUIMode notifies listeners before
        // storing the new value, so during onConfigChanged mUIMode still holds the previous
        // configuration.
        mUIMode = null;
    }

    /**
     * Add a listener to the list of those to be notified.
     * 
     * @param listener
     *            the listener to notify
     */
    public final void addListener(final UIModeListener listener)
    {
        mListeners.add(listener);
    }

    /**
     * Set the new configuration of the global ui.
     * 
     * @param ui
     *            the new ui config
     */
    public final void setUIMode(final UIModeConfig ui)
    {
        // notify all listeners
        for (Iterator iter = mListeners.iterator(); iter.hasNext();)
        {
            ((UIModeListener) iter.next()).onConfigChanged(ui);
        }

        // save the new configuration
        mUIMode = ui;
    }

    /**
     * Send the ui mode changed message.
     * 
     * @param filtered
     *                     the new mode flag
     */
    public final void notifyModeChanged(final boolean filtered)
    {
        spiderRunning = true;
        // A crawl that starts, resumes or re-spiders passes false and leaves results unsaved; a save
        // or load passes true. The listeners receive filtered unchanged.
        this.resultsUnsaved = !filtered;
        // A listener that calls addListener during notification changes the LinkedList while it is
        // being iterated, which makes the iterator throw ConcurrentModificationException.
        for (Iterator iter = mListeners.iterator(); iter.hasNext();)
        {
            ((UIModeListener) iter.next()).onModeChanged(filtered);
        }
    }

    /**
     * Send the reset message to all listeners.
     */
    public final void notifyReset()
    {
        // A reset clears spiderRunning but leaves resultsUnsaved at its last value.
        spiderRunning = false;
        for (Iterator iter = mListeners.iterator(); iter.hasNext();)
        {
            ((UIModeListener) iter.next()).onReset();
        }
    }
}
