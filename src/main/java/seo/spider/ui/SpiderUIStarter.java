/*
 * Holds the startup arguments, crash handler, persistent config and UI config store until run,
 * then builds SEOSpiderUI from them on whatever thread runs the task. The new object is not kept,
 * so only its constructor's effects remain.
 */
package seo.spider.ui;

import seo.spider.config.PersistentConfig;
import seo.spider.util.CrashHandler;

final class SpiderUIStarter implements Runnable
{
    private String[] args;
    private CrashHandler util;
    private PersistentConfig config;
    private UIConfigStore context;
    
    SpiderUIStarter(String[] args, CrashHandler util, PersistentConfig config, UIConfigStore context)
    {
        this.args = args;
        this.util = util;
        this.config = config;
        this.context = context;
    }
    
    @Override
    public final void run()
    {
        new SEOSpiderUI(args, util, config, context);
    }
}
