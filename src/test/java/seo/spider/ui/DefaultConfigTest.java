package seo.spider.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Function;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.config.DefaultConfigSaver;
import seo.spider.config.PersistentConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;

/** File > Default Config, through the tasks its items queue once the licence check passes, and the load a full licence runs at start. */
public class DefaultConfigTest {

	static SEOSpiderUI window;
	static SpiderConfig config;

	@BeforeClass
	public static void start() {
		window = AppDriver.start();
		config = AppDriver.<SpiderControlPanel>field(window, "mSpiderControlPanel").spiderConfig;
	}

	@Test
	public void saveWritesTheCurrentConfigurationAsDefaultAndClearResetsIt() {
		config.mPersistableState.mUserAgentConfig.mUserAgent = "Default/1";
		config.mPersistableState.mCrawlConfig.mMaxURLLength = 20;
		String current = config.mPersistableState.toString();
		runTask("Saving Default Config", manager -> new ConfigPersistTask(manager, config));
		assertEquals(current, config.mPersistableState.toString());
		assertEquals(current, loadDefault().toString());

		runTask("Resetting Default Config To Default", manager -> new ConfigResetTask(manager, config));
		String defaults = new SpiderConfigPersistableState(false).toString();
		assertEquals(defaults, config.mPersistableState.toString());
		assertEquals(defaults, loadDefault().toString());
	}

	@Test
	public void aDefaultThatCannotBeReadOrWrittenGetsItsMessage() throws Exception {
		File file = new File(DefaultConfigSaver.getDefaultConfigPath());
		Files.writeString(file.toPath(), "damaged");
		loadDefault();
		AppDriver.click(AppDriver.waitForDialog("Failed to load Default Config"), "OK");

		file.delete();
		file.mkdir();
		runTask("Saving Default Config", manager -> new ConfigPersistTask(manager, config));
		AppDriver.click(AppDriver.waitForDialog("Default Config Save Failed"), "OK");
		file.delete();
	}

	/** Queues the task as FileMenu's default config items do, and waits for its progress dialog to close. */
	static void runTask(String title, Function<UiConfigManager, Runnable> task) {
		UiConfigManager manager = new UiConfigManager();
		manager.pane = AppDriver.onEdt(() -> new ProgressDialog(window, title));
		JDialog dialog = AppDriver.field(manager.pane, "dialog");
		manager.executor.execute(task.apply(manager));
		AppDriver.waitFor(title, () -> !AppDriver.onEdt(dialog::isShowing), 10000);
	}

	/** What a start with a full licence runs: the stored default loaded into a new configuration. */
	static SpiderConfigPersistableState loadDefault() {
		SpiderConfig loaded = new SpiderConfig(new PersistentConfig(), false);
		new DefaultConfigLoader(new UiConfigManager(), loaded).run();
		return loaded.mPersistableState;
	}
}
