package seo.spider.spider;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * Runs each command on the delegate spider through the executor.
 */
public final class SpiderExecutor implements Spider {
	final Spider delegate;
	private final ExecutorService executor;

	public SpiderExecutor(ExecutorService executor, Spider delegate) {
		this.executor = executor;
		this.delegate = delegate;
	}

	@Override
	public final void start2(SpiderStartData start) {
		executor.execute(new StartSpiderTask(start, delegate));
	}

	@Override
	public final void stop2() {
		executor.execute(new FinishTask(delegate));
	}

	@Override
	public final void resume2() {
		executor.execute(new BackgroundStateTask(delegate));
	}

	@Override
	public final void clear2() {
		executor.execute(new ClearTask(this));
	}

	@Override
	public final void slowDownSpider() {
		executor.execute(new SlowDownTask(this));
	}

	@Override
	public final void speedUp2() {
		executor.execute(new SpeedUpTask(this));
	}

	@Override
	public final void respider2(ReSpiderData urls) {
		executor.execute(new RespiderTask(this, urls));
	}

	@Override
	public final void remove2(ReSpiderData urls) {
		executor.execute(new RemoveTask(this, urls));
	}

	@Override
	public final void debug2() {
		executor.execute(new CrawlRunTask(delegate));
	}

	@Override
	public final void writeStateToDisk2(File file) {
		executor.execute(new FileSaveTask(delegate, file));
	}

	@Override
	public final void readStateFromDisk2(SpiderReadFromDiskData spider) {
		executor.execute(new ReadFromDiskTask(delegate, spider));
	}

	@Override
	public final void continueReadingFromDisk2() {
		executor.execute(new CrawlStopTask(this));
	}

	@Override
	public final void readSerpData(SerpData serpData) {
		executor.execute(new CrawlResultTask(this, serpData));
	}
}
