package seo.spider.robots;

import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/** Represents a set of allow and disallow paths for a single robot */
public class Robot {
	static final Logger log = Logger.getLogger(Robot.class.getName());
	
	/** User-agent of the robot */
	String botName;
	/** Base url for the robot: scheme://host[:port] */
	String baseUrl;
	List disallows;
	List allows;
	
	public Robot(String name, URL hostUrl) {
		this.botName = name;
		this.baseUrl = hostUrl.toString();
		this.disallows = new LinkedList();
		this.allows = new LinkedList();
		log.debug("'" + this.botName + "'");
	}

	public String toString() {
		return "Robot [name = " + botName + ", disallows=" + disallows +  "]";
	}

	/** Finds the longest matching rule in the given list for the given URL path */
	static RobotsRule findBestMatch(String path, List rules) {
		
		RobotsRule longestMatch = null;
		int longestMatchLength = 0;

		Iterator ri = rules.iterator();
		while (ri.hasNext()) {
			RobotsRule r = (RobotsRule) ri.next(); 
			log.debug("Regex matching url='" + path + " with line='" + r.toString() + "'");
			if (path.matches(r.regex)) {
				if (r.rawPath.length() > longestMatchLength) {
					longestMatchLength = r.rawPath.length();
					longestMatch = r; 
				}
			}
		}
		return longestMatch;
	}
	
	static String describeMatch(RobotsRule r, boolean allowed) {
		String verb = (allowed ? "Allowed" : "Blocked");
		String verb2 = (allowed ? "Allow" : "Disallow");
		return verb + " by line " + r.line + ": " + verb2 + ": " + r.rawPath;
	}
	
}
