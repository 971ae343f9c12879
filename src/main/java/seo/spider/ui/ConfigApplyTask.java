/*
 * Runnable that, when run, saves the given SpiderConfig as it stands through the owning
 * UiConfigManager's DefaultConfigSaver. Unlike ConfigPersistTask, it does not replace the
 * persistable state first.
 */
package seo.spider.ui;

import seo.spider.config.DefaultConfigSaver;
import seo.spider.config.SpiderConfig;

public final class ConfigApplyTask implements Runnable {

	private SpiderConfig config;
	private UiConfigManager owner;

	public ConfigApplyTask(UiConfigManager parent, SpiderConfig configuration) {
		this.owner = parent;
		this.config = configuration;
	
	}

	@Override
	public final void run() {
		UiConfigManager s = this.owner;
		SpiderConfig ui = this.config;
		DefaultConfigSaver dcm = s.persistence;
		SpiderConfig config = ui;
		dcm.saveConfig(config);
	}
}
