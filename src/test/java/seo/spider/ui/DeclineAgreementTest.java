/*
 * Declines the licence agreement on a first start and checks that the program exits with 0 and
 * stores no acceptance.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import seo.spider.config.PersistentConfig;

/** A first start whose licence agreement is declined. */
public class DeclineAgreementTest {

	@Test
	public void decliningTheAgreementExitsAndRemembersNothing() {
		AppDriver.freshHome();
		// Trapped before main runs, so the exit is recorded instead of ending the test JVM.
		List<Integer> exits = AppDriver.trapExit();
		SEOSpiderUI.main(new String[0]);
		AppDriver.waitFor("licence agreement", () -> AppDriver.dialogWith("Decline") != null, 30000);
		AppDriver.click(AppDriver.dialogWith("Decline"), "Decline");
		AppDriver.waitFor("exit", () -> !exits.isEmpty(), 10000);
		assertEquals(0, (int) exits.get(0));
		// -1 is the default passed in, so the acceptance key was never written.
		assertEquals(-1, new PersistentConfig().getInt("eula.accepted", -1));
	}
}
