/*
 * Runnable that, when run, gives the config a fresh SpiderConfigPersistableState built from its
 * mFullVersionEnabled flag and then saves the config through the owner's DefaultConfigSaver.
 */
package seo.spider.ui;

import seo.spider.config.DefaultConfigSaver;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;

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
		SpiderConfigPersistableState persist = new SpiderConfigPersistableState(config.mFullVersionEnabled);
		SpiderConfig config2 = config;
		// The new state is set on the same config object that was passed in, so the caller's
		// config changes too, and it is in place before saveConfig runs.
		config.mPersistableState = persist;
		SpiderConfig ui = config;
		dcm.saveConfig(ui);
	}
}
