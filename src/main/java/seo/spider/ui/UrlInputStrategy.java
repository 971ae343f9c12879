/*
 * Implements SpiderWindowController for a crawl started from a URL the user types. The
 * ClearableTextField is added to the given panel hidden; setRunning empties and shows it,
 * updateDisplay hides it again, and stop and refresh disable and enable it. isRunning checks the
 * typed text with UrlNormalizer and, on success, writes the canonical form back into the field.
 * initialise reads the field as it stands at that moment, so after a successful isRunning the
 * canonical form is what gets stored in the recent crawls and handed to the Spider.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.results.ResultsManager;
import seo.spider.spider.Spider;
import seo.spider.spider.SpiderObserver;
import seo.spider.spider.SpiderStartData;
import seo.spider.spider.UrlNormalizer;

/**
 * A UI strategy for getting the Spider URL from the user as a manual input,
 * this includes adding the crawled URL to the recent crawls list.
 */
public class UrlInputStrategy implements SpiderWindowController
{
        /** Logger. */
        private final static Logger LOGGER = Logger.getLogger(UrlInputStrategy.class
                        .getName());

        // The UI config, holding the recent crawls list.
        private UIConfigStore mUIConfig;
        /* The spider configuration. */
        private SpiderConfig mSpiderConfig;

        /** Field for user to enter URL. */
        private ClearableTextField mUrlTextField;

        /**
         * Construct url panel.
         */
        public UrlInputStrategy(final UIConfigStore uiConfig, final SpiderConfig spiderConfig,
                        final ClearableTextField urlField, final JPanel panel) {
                super();
                mUIConfig = uiConfig;
                mSpiderConfig = spiderConfig;
                mUrlTextField = urlField;

                // Set up the url input field.
                setFieldVisible(false);
                // The field joins the panel already hidden, so it stays invisible until setRunning
                // is called.
                panel.add(mUrlTextField);
        }

        @Override
        public final boolean isRunning()
        {
                // Returns whether the current text canonicalises; as a side effect valid text is
                // replaced in the field by its canonical form, while invalid text stays as typed
                // and is only logged.
                return setUrl(mUrlTextField.mTextField.getText());
        }
 
        @Override
        public final String getTitle()
        {
                return "Please enter a valid url in the form:\n http://www.example.com/";
        }
       
        @Override
        public final String getUrl()
        {
                return "Invalid URL";
        }

        @Override
        public final void setFilters(final List filters)
        {
                // Only the first element is used, and an empty list leaves the field unchanged;
                // the element is cast to String, so any other type throws ClassCastException.
                if (!filters.isEmpty())
                        mUrlTextField.setText((String) filters.get(0));
        }

        @Override
        public final void setRunning(final boolean running)
        {
                // Every call empties and shows the field, whatever the value of running.
                mUrlTextField.setText("");
                setFieldVisible(true);

                // When running is false, five options in the shared SpiderConfig (search depth
                // limit, robots ignoring, checking links outside the folder, searching all
                // subdomains, crawling outside the start folder) are all switched off, and they
                // stay off for later crawls that use this config.
                if (!running)
                {
                        // reset
                        mSpiderConfig.mPersistableState.mCrawlConfig.mLimitSearchDepth = false;
                        mSpiderConfig.mPersistableState.mCrawlConfig.mIgnoreRobots = false;
                        mSpiderConfig.mPersistableState.mCrawlConfig.mCheckLinksOutsideFolder = false;
                        mSpiderConfig.mPersistableState.mInteralURLConfig.mSearchAllSubdomains = false;
                        mSpiderConfig.mPersistableState.mInteralURLConfig.mCrawlOutsideStartFolder = false;
                }
        }

        @Override
        public final void updateDisplay()
        {
                setFieldVisible(false);
        }

        /**
         * Try to canonicalise the text as a URL. On success the canonical form
         * is put back into the url field.
         * 
         * @param text
         *            the text to parse
         * @return true if parsing succeeded, false otherwise
         */
        public final boolean setUrl(final String text)
        {
                // ret stays false unless canonicalizeString returns without throwing.
                boolean ret = false;
                try
                {
                        String origURL = UrlNormalizer.canonicalizeString(text);
                        mUrlTextField.setText(origURL);
                        ret = true;
                }
                catch (Exception e)
                {
                        // Any exception from canonicalisation counts as invalid input: it is
                        // logged with the offending text and the method returns false.
                        LOGGER.warn("User input invalid url '" + text + "' " + e.toString(), e);
                }
                return ret;
        }

        @Override
        public final void stop()
        {
                mUrlTextField.setEnabled(false);
        }

        @Override
        public final void refresh()
        {
                mUrlTextField.setEnabled(true);
        }

        /**
         * Gets the UI mode configuration for this input mode.
         * 
         * @return the UI mode configuration for spider mode
         */
        @Override
        public final UIModeConfig getTabs()
        {
                // A new UIModeConfig is built on every call, so changes made to the returned
                // object do not carry over to the next call.
                return new UIModeConfig(SpiderMode.SPIDER);
        }

        @Override
        public final void initialise(Spider spider, SpiderConfig config, ResultsManager resultsManager,
                        SpiderObserver userInterface)
        {
                // Put the entered URL at the front of the recent crawls and persist the list.
                List recentCrawls = mUIConfig.getRecentCrawls();
                // addRecentEntry moves the text to the front, dropping any earlier identical entry
                // and capping the list; saveList then writes the entries under the crawl base name
                // with indexes 0, 1, 2 and so on.
                UIConfigStore.addRecentEntry(recentCrawls, UIConfigStore.MAX_RECENT_ENTRIES,
                                mUrlTextField.mTextField.getText());
                mUIConfig.saveList(recentCrawls, UIConfigStore.RECENT_CRAWL_LIST_ENTRY_BASENAME);

                // Refresh the recent list.
                mUIConfig.mRecentFiles.onComplete();

                // The Spider gets a one-element list holding the same field text that was just
                // stored in the recent crawls.
                LinkedList newurls = new LinkedList();
                newurls.add(mUrlTextField.mTextField.getText());

                SpiderStartData crawlData = new SpiderStartData(resultsManager, config, newurls,
                                userInterface);
                spider.start(crawlData);
        }

        /**
         * Show or hide the url field.
         * 
         * @param value
         *                to make url field visible or not.
         */
        private void setFieldVisible(final boolean value)
        {
                mUrlTextField.setVisible(value);
        }
}
