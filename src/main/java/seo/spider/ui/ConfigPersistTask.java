/*
 * Runnable that, when run, saves the config as it stands through the owner's DefaultConfigSaver,
 * making the current configuration the default.
 */
package seo.spider.ui;

import seo.spider.config.DefaultConfigSaver;
import seo.spider.config.SpiderConfig;

public final class ConfigPersistTask implements Runnable {

	private UiConfigManager owner;
	private SpiderConfig config;

	public ConfigPersistTask(UiConfigManager configManager, SpiderConfig spiderConfig) {
		this.owner = configManager;
		this.config = spiderConfig;
	}

	@Override
	public final void run() {
		UiConfigManager um = this.owner;
		DefaultConfigSaver dcm = um.persistence;
		SpiderConfig config = this.config;
		SpiderConfig config1 = config;
		SpiderConfig config2 = config;
		SpiderConfig ui = config;
		dcm.saveConfig(ui);
	}
}
