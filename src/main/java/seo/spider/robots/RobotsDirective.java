package seo.spider.robots;

/** One "field: value" line of a robots.txt file, as tokenised by RobotsTxt */
final class RobotsDirective {
	/** The field name before the colon, e.g. User-Agent, Disallow or Allow */
	final String name;
	/** The value after the colon, with any comment and surrounding white space removed */
	final String value;

	RobotsDirective(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public final String toString() {
		return name + ": " + value;
	}
}
