package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import seo.spider.config.PersistentConfig;

public class StartTest {

	@Test
	public void firstStartAsksForTheAgreementAndRemembersIt() {
		SEOSpiderUI window = AppDriver.start();
		assertNotNull(window.getJMenuBar());
		assertEquals(1, new PersistentConfig().getInt("eula.accepted", -1));
	}
}
