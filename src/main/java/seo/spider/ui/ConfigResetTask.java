/*
 * Runnable that, when run, gives the config a fresh SpiderConfigPersistableState built from its
 * mFullVersionEnabled flag and then saves it through the owner's DefaultConfigSaver, so the
 * current configuration and the stored default are both back at the program's defaults.
 */
package seo.spider.ui;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;

public final class ConfigResetTask implements Runnable {

	private UiConfigManager owner;
	private SpiderConfig config;

	public ConfigResetTask(UiConfigManager configManager, SpiderConfig spiderConfig) {
		this.owner = configManager;
		this.config = spiderConfig;
	}

	@Override
	public final void run() {
		this.config.mPersistableState = new SpiderConfigPersistableState(this.config.mFullVersionEnabled);
		this.owner.persistence.saveConfig(this.config);
	}
}
