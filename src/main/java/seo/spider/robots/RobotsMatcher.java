package seo.spider.robots;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import seo.spider.spider.UrlNormalizer;

/** Compliance object to match URLs for a given robots.txt file and a user agent */
public class RobotsMatcher {
	private final static Logger log = Logger.getLogger(RobotsMatcher.class.getName());

	/** The robots file which is to be used to match a robot name and url strings */
	private final RobotsTxt robotsTxt;
	
	/** The chosen robot to use for compliance checks */
	private Robot robot;
	
	/** Constructor to build a matcher based on a robots.txt file contents from a specified host 
	 * and a mUserAgent within the file which could potentially be a GoogleBot
	 */
	public RobotsMatcher(RobotsTxt robotsTxt, List userAgents) {
		this.robot = null;
		this.robotsTxt = robotsTxt;
		selectRobot(userAgents);
	}

	/** 
	 * Walk through list of user agents / robots specified for host in config.
	 * Find the first one that exists and use this as the one to take actions for.
	 * @param userAgents list of user agents, typically a mUserAgent, GoogleBot (if the mUserAgent is the application's name) and *.
	 */
	private void selectRobot(List userAgents) {
		for (Iterator uai = userAgents.iterator(); uai.hasNext(); ) {
			String ua = (String) uai.next();
			robot = robotsTxt.findRobot(ua);
			if (robot != null) {
				break;
			}
		}
	}
	
	/** Gets the answer to whether crawling is allowed.
	 * If escapedFragmentUrl is set, the URL is converted to its escaped fragment form
	 * before it is matched against the allow and disallow rules.
	 **/
	public final RobotsFileAnswer isAllowed(String urlString, boolean escapedFragmentUrl) {
		RobotsFileAnswer result = new RobotsFileAnswer(true, "");
		if (robot != null) {
			try {
				String url = UrlNormalizer.reencodeUrlString(escapedFragmentUrl ? UrlNormalizer.addEscapedFragmentString(urlString) : UrlNormalizer.toCrawlableString(urlString));
				
				// Find the longest matching disallow and allow
				RobotsRule disallow = Robot.findBestMatch(url, robot.disallows);
				RobotsRule allow = Robot.findBestMatch(url, robot.allows);
				
				// Use the matching disallow / allow that is longer
				boolean choiceDisallow = (disallow != null);
				boolean choiceAllow = (allow != null);
				if (choiceAllow && choiceDisallow) { 
					choiceDisallow = !(allow.rawPath.length() >= disallow.rawPath.length());
					choiceAllow = !choiceDisallow;
				}
				
				// Specify if allowed by the allow / disallow and 
				// describe which line and which pattern took effect
				if (choiceDisallow) {
					String reason = Robot.describeMatch(disallow, false);
					result = new RobotsFileAnswer(false, reason);
				} else if (choiceAllow) {
					String reason = Robot.describeMatch(allow, true);
					result = new RobotsFileAnswer(true, reason);
				} else {
					result = new RobotsFileAnswer(true, "Not Disallowed");
				}
				Robot.log.debug("url='" + url + " mUserAgent='" + robot.botName + "' allowed='" + result.allowed + "'");
			} catch (MalformedURLException | URISyntaxException ex) {
				log.warn("Failed to create url for robots.txt comparison from url: " + urlString, ex);
			} 
		}
		return result;
	}
}
