/*
 * Checks Robot.findBestMatch against two rules: a folder prefix, and a longer page pattern with *
 * and a trailing $.
 */
package seo.spider.robots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class RobotsRuleTest {

	@Test
	public void longestMatchingRuleWinsAndDollarAnchorsTheEnd() {
		RobotsRule folder = new RobotsRule(1, "/private");
		RobotsRule page = new RobotsRule(2, "/private/open*.html$");
		assertEquals(page, Robot.findBestMatch("/private/open-1.html", Arrays.asList(folder, page)));
		// With a query string the $ no longer matches at the end, so only the folder prefix
		// applies.
		assertEquals(folder, Robot.findBestMatch("/private/open-1.html?x=1", Arrays.asList(folder, page)));
		// Rules match from the start of the path, so /public/private matches neither rule.
		assertNull(Robot.findBestMatch("/public/private", Arrays.asList(folder, page)));
	}
}
