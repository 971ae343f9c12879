package seo.spider.robots;

public interface RobotsFetchListener {
	/** Call back once the robots have been downloaded and parsed */
	public void onRobotsFetched(RobotsFetchResult result);
}
