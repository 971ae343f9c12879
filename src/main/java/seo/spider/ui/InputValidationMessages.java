/*
 * Declares three no-argument void callbacks that switch the input panel to list, SERP or crawl mode.
 */
package seo.spider.ui;

public interface InputValidationMessages
{
        void setUrlListMode();

        void setSerpMode();

        void setCrawlMode();
}
