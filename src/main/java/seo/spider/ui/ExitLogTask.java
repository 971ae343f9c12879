/*
 * Logs "Application Exited" through SEOSpiderUI's shared logger when run.
 */
package seo.spider.ui;

final class ExitLogTask implements Runnable
{
    @Override
    public final void run()
    {
        SEOSpiderUI.LOGGER.info("Application Exited");
    }
}
