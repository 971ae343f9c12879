package seo.spider.robots;

// Callback for far end to take action once a query is determined
public interface RobotsFileCallback {
	public void onAllowed();
	public void onDisallowed(String reason);
}
