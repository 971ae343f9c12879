/*
 * Wraps another Spider so that every command is queued on one ExecutorService instead of running
 * on the caller's thread. SpiderFacade.create pairs it with a single-thread executor, so commands
 * run one at a time in the order they were submitted.
 */
package seo.spider.spider;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * Runs each command on the delegate spider through the executor.
 */
public final class SpiderExecutor implements Spider {
	/**
	 * Package-visible because ClearTask, SlowDownTask, SpeedUpTask, RespiderTask and RemoveTask
	 * reach the delegate through this object.
	 */
	final Spider delegate;
	private final ExecutorService executor;

	public SpiderExecutor(ExecutorService executor, Spider delegate) {
		this.executor = executor;
		this.delegate = delegate;
	}

	@Override
	public final void start(SpiderStartData start) {
		executor.execute(new StartSpiderTask(start, delegate));
	}

	@Override
	public final void pause() {
		executor.execute(new FinishTask(delegate));
	}

	@Override
	public final void resume() {
		executor.execute(new BackgroundStateTask(delegate));
	}

	@Override
	public final void stop() {
		// Some tasks take this executor and reach the delegate through it, while others take the
		// delegate directly; either way, the call happens on the executor thread.
		executor.execute(new ClearTask(this));
	}

	@Override
	public final void slowDown() {
		executor.execute(new SlowDownTask(this));
	}

	@Override
	public final void speedUp() {
		executor.execute(new SpeedUpTask(this));
	}

	@Override
	public final void respider(ReSpiderData urls) {
		executor.execute(new RespiderTask(this, urls));
	}

	@Override
	public final void remove(ReSpiderData urls) {
		executor.execute(new RemoveTask(this, urls));
	}

	@Override
	public final void printDebugInfo() {
		executor.execute(new CrawlRunTask(delegate));
	}

	@Override
	public final void saveCrawl(File file) {
		executor.execute(new FileSaveTask(delegate, file));
	}

	@Override
	public final void loadCrawl(SpiderReadFromDiskData spider) {
		executor.execute(new ReadFromDiskTask(delegate, spider));
	}

	@Override
	public final void begin() {
		executor.execute(new CrawlStopTask(this));
	}

	@Override
	public final void readSerpData(SerpData serpData) {
		executor.execute(new CrawlResultTask(this, serpData));
	}
}
