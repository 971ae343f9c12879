/*
 * Runnable that holds a Spider and a target File and, when run, calls saveCrawl on that spider
 * with that file.
 */
package seo.spider.spider;

import java.io.File;

/**
 * Task that saves the spider state to the given file.
 */
public final class FileSaveTask implements Runnable 
{
	private File file;
	private Spider spider;

	public FileSaveTask(Spider spider, File file)
	{
		this.spider = spider;
		this.file = file;
	}

	@Override
	public final void run()
	{
		this.spider.saveCrawl(this.file);
	}

}
