/*
 * Points the update check at a LocalSite address, starts the window with a fresh home and waits
 * for the start-up request. Auto Check For Updates is then turned off, and an UpdateChecker run
 * directly must not ask again, so the log holds only the one start-up "/latest".
 */
package seo.spider.update;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import seo.spider.LocalSite;
import seo.spider.config.PersistentConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.ui.AppDriver;
import seo.spider.ui.SEOSpiderUI;

public class UpdateCheckerTest {

	@Test
	public void startUpCheckAsksTheAddressOnlyWhileTheSettingIsOn() throws Exception {
		try (LocalSite site = new LocalSite().raw("/latest", 200, "text/plain", "1.0")) {
			AppDriver.freshHome();
			new PersistentConfig().setString("updatechecker.url", site.url("/latest"));
			SEOSpiderUI window = AppDriver.start();
			AppDriver.waitFor("update check", () -> !site.requested.isEmpty(), 10000);

			AppDriver.menu(window, "Help", "Auto Check For Updates");
			SpiderConfig spiderConfig = AppDriver.field(window, "spiderConfig");
			new UpdateChecker(spiderConfig.mProxyConfig, new PersistentConfig()).run();
			assertEquals(List.of("/latest"), site.requested);
		}
	}
}
