package seo.spider.robots;

/** Simple runnable for querying the robots.txt server from threads */
public final class RobotsQueryTask implements Runnable {
	private final RobotsQueryHandler handler;
	private final RobotsFileQuery query;
	
	public RobotsQueryTask(RobotsQueryHandler handler, RobotsFileQuery mQuery) {
		this.handler = handler;
		this.query = mQuery;
	}
	
	@Override
	public final void run() {
		handler.handle(query); 
	}
}
