/*
 * Spider state that, on entry, serializes the current crawl session to a file and then moves the
 * context to paused or idle. onEntered opens one object stream. It writes the version, then calls
 * each save helper in turn, and every helper reports its step to the session observer through
 * onStepMessage. The helpers share that stream, so the order of the calls is the file layout. A
 * successful save is reported with onSave. Any exception is reported with onStatus instead, and
 * the state change happens either way.
 */
package seo.spider.spider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.results.ResultsState;
import seo.spider.time.StopWatch;
import seo.spider.util.AppInfo;

/**
 * This state writes the current spider crawl
 * into a file.
 */
public class StateDiskWriter extends SpiderState
{
	private static final Logger log = Logger.getLogger(StateDiskWriter.class.getName());

	private File file;
	private SpiderSessionData state;

	public StateDiskWriter(SpiderStateContext context, SpiderSessionData session, File file)
	{
		super(context, "SpiderWritingStateToDiskState");
		this.file = file;
		this.state = session;
	}

	@Override
	public final void onEntered()
	{
		// The observer comes from the start data and is a separate field from state.listener,
		// which supplies the queue data and the waiting-URL check.
		SpiderObserver listener = this.state.startData.listener;
		FileOutputStream fos = null;

		try
		{
			fos = new FileOutputStream(this.file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			ObjectOutputStream oos = new ObjectOutputStream(bos);

			// The start time is set by hand so that getResult can log the duration of the save.
			StopWatch mWatch = new StopWatch();
			mWatch.mStartTime = System.currentTimeMillis();

			log.info("Writing Version " + AppInfo.getVersionNumber());
			listener.onStepMessage(new StateStoreUpdateData("Writing software version"));
			// The version double comes first, ahead of every object in the stream.
			oos.writeDouble(AppInfo.getVersionNumber());

			saveSiteUrls(listener, oos);
			saveStringPool(listener, oos);
			saveConfig(listener, oos);
			savePerformance(listener, oos);
			saveQueueManager(listener, oos);
			saveUrlResults(listener, oos);

			bos.close();
			log.info("Crawl saved in: " + mWatch.getResult().toString());

			// The progress info records whether URLs are still waiting, plus the file's absolute
			// path and parent directory.
			listener.onSave(new SpiderProgressInfo(this.state.listener.hasWaitingUrls(), this.file.getAbsolutePath(), this.file.getParent() ));

		} catch (Exception l_ex)
		{
			log.warn("Crawl save failed " + l_ex.toString(), l_ex);
			listener.onStatus(new EncodedColumnValue(l_ex.toString()));
			if (fos != null)
			{
				try
				{
					fos.close();
				} catch (IOException l_closeEx)
				{
					log.warn("Closing crawl file failed " + l_closeEx.toString(), l_closeEx);
				}
			}
		}

		// Reached after both success and failure; pending URLs lead to the paused state, otherwise
		// the crawl goes idle.
		if (this.state.listener.hasWaitingUrls())
		{
			this.context.changeState(new SpiderPausedState(this.context, this.state));

		}else {

			this.context.changeState(new SpiderCrawlIdleState(this.context, this.state));
		}
	}

	private void savePerformance(SpiderObserver listener, ObjectOutputStream oos) throws IOException
	{
		log.info("Writing Performance");
		listener.onStepMessage(new StateStoreUpdateData("Writing Performance Stats"));
		oos.writeObject(this.state.performanceMonitor);
	}

	private void saveQueueManager(SpiderObserver listener, ObjectOutputStream oos) throws IOException
	{
		log.info("Writing Queue Manger");
		listener.onStepMessage(new StateStoreUpdateData("Writing URI Queues"));
		oos.writeObject(this.state.listener.persistableState);
	}

	private void saveConfig(SpiderObserver listener, ObjectOutputStream oos) throws IOException
	{
		log.info("Writing Config");
		listener.onStepMessage(new StateStoreUpdateData("Storing config"));
		oos.writeObject(this.state.startData.config.mPersistableState);
	}

	private void saveStringPool(SpiderObserver mListener, ObjectOutputStream oos) throws IOException
	{
		log.info("Writing String Pool");
		mListener.onStepMessage(new StateStoreUpdateData("Storing String Pool"));
		oos.writeObject(this.state.startData.stringPool);
	}

	private void saveUrlResults(SpiderObserver listener, ObjectOutputStream oos) throws IOException
	{
		ResultsState resultsState = this.state.startData.results.getState();
		final int l_total = resultsState.urlMap.size();
		// The count is written before the entries, so the number of SpiderURL objects preceding
		// elementState and results is known.
		oos.writeInt(l_total);
		log.info("Writing " + l_total + " urls");

		int l_done = 0;
		Set<Map.Entry<String, SpiderURL>> l_entries = resultsState.urlMap.entrySet();

		for (Map.Entry<String, SpiderURL> l_entry : l_entries)
		{
			l_done++;
			// Uses the counted constructor: the third of 10 entries reports completed 3 and total
			// 10.
			listener.onStepMessage(new StateStoreUpdateData("Saving URI " + l_done + " of " + l_total, l_done, l_total));
			oos.writeObject(l_entry.getValue());
		}

		oos.writeObject(resultsState.elementState);

		//Write results
		oos.writeObject(resultsState.results);
	}

	private void saveSiteUrls(SpiderObserver listener, ObjectOutputStream oos) throws IOException
	{
		log.info("Writing Site Urls");

		List<String>  siteUrls = this.state.startData.siteUrls;
		final int total        = siteUrls.size();
		// Same layout as the URL results: an int count, then one object per site URL.
		oos.writeInt(total);

		int done = 0;

		for (String l_uri : siteUrls)
		{
			done++;
			listener.onStepMessage(new StateStoreUpdateData("Saving search URI " + done + " of " + total, done, total));
			oos.writeObject(l_uri);
		}
	}

	@Override
	public final void onEvent()
	{
		log.info("Writing state to file '" + this.file.toString() + "'");
	}

}
