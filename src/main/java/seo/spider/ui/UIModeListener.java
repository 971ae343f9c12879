package seo.spider.ui;

/**
 * Listener to be notified of changes to the UI mode.
 */
public interface UIModeListener
{
        /**
         * Called when the mode changes.
         * 
         * @param filtered
         *                the new mode flag
         */
        void onModeChanged(final boolean filtered);

        /**
         * Called when the mode is reset.
         */
        void onReset();

        /**
         * The configuration of the UI has changed.
         * 
         * @param ui
         *                the new 'mode' for the ui.
         */
        void onConfigChanged(final UIModeConfig ui);
}
