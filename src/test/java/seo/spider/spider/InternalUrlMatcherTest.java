package seo.spider.spider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import seo.spider.config.SpiderInternalURLConfig;

/** Which links belong to the start site while Crawl All Subdomains is off, as it is by default. */
public class InternalUrlMatcherTest {

	@Test
	public void withoutAllSubdomainsOnlyTheHostAndItsWwwFormAreInTheSite() {
		InternalUrlMatcher matcher = new InternalUrlMatcher(new SpiderInternalURLConfig(), "http://example.test/");
		assertTrue(matcher.isInSite("http://www.example.test/a"));
		assertFalse(matcher.isInSite("http://blog.example.test/a"));
	}
}
