package seo.spider.robots;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderConfig;
import seo.spider.http.ConnectionFactory;
import seo.spider.http.ResponseReader;
import seo.spider.spider.UrlNormalizer;

/** Downloads and parses a robots.txt file */
public final class RobotsTxt {	
	private static final Logger log = Logger.getLogger(RobotsTxt.class.getName());
	private URL robotsUrl;			// Host part of the URL, used as the base of the robots' rules
	private List robots;			// List of robots in the file

	/** Fetch the contents of the robots.txt file for the given URL 
	 * 
	 * @param url of domain to get robots.txt file for 
	 * @param config configuration
	 * @return the parsed robots.txt file
	 */
	public static RobotsTxt fetchRobots(URL url, SpiderConfig config) {
		String result = "" ;
		URL hostUrl = null ;
		String robotsFileUrlString = "";
		try {
			hostUrl = ColumnDataUtils.newUrl(url.getProtocol(), url.getHost(), url.getPort(), "");
			URL robotsFileUrl = ColumnDataUtils.newUrl(url.getProtocol(), url.getHost(), url.getPort(), "/robots.txt");
			UrlNormalizer.requireHost(url);
			UrlNormalizer.requireHost(robotsFileUrl);
			UrlNormalizer.requireHost(hostUrl);
			robotsFileUrlString = robotsFileUrl.toString();
			RobotsFileDownloader downloader = new RobotsFileDownloader(robotsFileUrlString, robotsFileUrl, config);
			downloader.requestWithTlsFallback(robotsFileUrlString);  
			result = downloader.content; 
		} catch (MalformedURLException ex) {
			log.warn("Malformed URL " + describeFailure(url, robotsFileUrlString, ex));
		} catch (ConnectException ex) {
			// Connection refused
			log.warn("Connection Exception " + describeFailure(url, robotsFileUrlString, ex));
		} catch (UnknownHostException ex) {
			// could not resolve DNS entry
			log.warn("DNS resolution failed " + describeFailure(url, robotsFileUrlString, ex));
		} catch (IOException ex) {
			// regular IO exception
			log.info("No robots file at '" + robotsFileUrlString + "'");
		} catch (Exception ex) {
			// other exceptions
			log.warn("Exception " + describeFailure(url, robotsFileUrlString, ex));
		}

		return new RobotsTxt(result, hostUrl);
	}

	/** Fetch the text of the given robots.txt file */
	public static String download(String urlString, URL url, SpiderConfig config) throws IOException {
		String result = "";
		
		HttpURLConnection con = ConnectionFactory.openConnection(url, config); 		
		int responseCode = con.getResponseCode();
		
		if (responseCode == 200) {
			// got a tidy file
			result = ResponseReader.readResponse(con.getInputStream(), 0, con.getContentType(), con.getContentEncoding(), urlString);
			log.info("Downloaded robots file '" + urlString + "'");
		} else {
			log.info("No robots file at '" + urlString + "' got response code: " + responseCode + " " + con.getResponseMessage());
		}
		return result;
	}

	private RobotsTxt(String content, URL robotsUrl) {
		this.robots = new LinkedList();
		this.robotsUrl = robotsUrl;
		parse(content);
	}

	/** Helper to display an exception during download / test of URL */
	private static String describeFailure(URL url, String robotsFileUrlString, Exception ex) {
		String describeUrl = "when trying to get robots file for " + url.toString();
		if (!robotsFileUrlString.isEmpty()) {
			describeUrl += " location " + robotsFileUrlString;
		}
		describeUrl += " " + ex.toString();
		return describeUrl;
	}

	/** Output the robots.txt file as it was parsed */
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		for (Iterator r = robots.iterator(); r.hasNext(); ) { 
			Robot robot = (Robot) r.next();
			sb.append(robot.toString());
		}
		return sb.toString();
	}

	/** Parses a robots file for the url at robotsUrl */
	private void parse(String content) {
		String[] lines = content.split("\n");
		List group = new LinkedList();	// robots named by the current run of User-Agent lines
		boolean lastWasAgent = false;
		int lineNo = 1;
		// parse each line
		for (String line_untrimmed : lines) {
			String line = line_untrimmed.replaceAll("(\\r|\\n)", "");

			// tokenise the line
			RobotsDirective token = null;
			int cp = line.indexOf(":"); 
			log.debug("Line='" + line + "' colonPosition:" + cp + ", length: " + line.length());
			if (cp != -1) {
				String field = line.substring(0, cp).trim();
				String value = line.substring(cp + 1, line.length()).split("#")[0].trim(); 
				token = new RobotsDirective(field, value);
			} 
			
			if (token != null) {
				log.debug("token:" + token);
				boolean continuesGroup = lastWasAgent;
				lastWasAgent = token.name.equalsIgnoreCase("User-Agent");
				if (token.name.equalsIgnoreCase("User-Agent")) {
					String robotName = token.value;
					Robot entry = findRobot(robotName);
					if (entry == null) {
						entry = new Robot(robotName, robotsUrl);
						robots.add(entry);
					}
					if (!continuesGroup) {
						group = new LinkedList();
					}
					if (!group.contains(entry)) {
						group.add(entry);
					}
				} else if (token.name.equalsIgnoreCase("Disallow") && token.value.length() > 0 && !group.isEmpty()) {
					Robot.log.debug("Adding disallow = '" + token.value + "'");
					for (Iterator g = group.iterator(); g.hasNext(); ) {
						Robot robot = (Robot) g.next();
						robot.disallows.add(new RobotsRule(lineNo, robot.baseUrl + token.value));
					}
				} else if (token.name.equalsIgnoreCase("Allow")  && token.value.length() > 0 && !group.isEmpty()) {
					Robot.log.debug("Adding allow = '" + token.value + "'");
					for (Iterator g = group.iterator(); g.hasNext(); ) {
						Robot robot = (Robot) g.next();
						robot.allows.add(new RobotsRule(lineNo, robot.baseUrl + token.value));
					}
				} 			
			} else {
				log.debug("Parsing robots file for '" + robotsUrl.toString() + "', ignoring line no='" + lineNo + "' contents='" + line + "'");
			}
			lineNo++;
		}
		log.debug("Completed parsing robots file");
	}

	/** Find the given user agent named robot in the file */
	public final Robot findRobot(String robotName) {
		Robot found = null;
		for (Iterator r = robots.iterator(); r.hasNext(); ) { 
			Robot robot = (Robot) r.next();
			if (robotName.equalsIgnoreCase(robot.botName)) {
				found = robot;
				break;
			} 
		}
		return found;
	}
}
