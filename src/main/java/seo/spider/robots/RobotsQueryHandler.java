/*
 * The contract for answering a robots.txt query, either directly or asynchronously.
 */
package seo.spider.robots;

public interface RobotsQueryHandler {
	public void handle(RobotsFileQuery query);
}
