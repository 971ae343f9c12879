package seo.spider.ui;

/**
* Listener to reset the tabs.
*/
public interface TabResetListener
{
        /**
         * Reset the tabs.
         */
        void resetTabs();
}
