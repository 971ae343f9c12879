/*
 * Reads a serialized persistable state from the default config path and installs it into the given
 * SpiderConfig, replacing its earlier state. A missing file is only logged. Any other failure is
 * logged and passed to the manager's warning callback, which shows it on the Swing thread.
 */
package seo.spider.ui;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;

import seo.spider.config.DefaultConfigSaver;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;

/** Loads <code>SpiderConfig</code> object from a default location. */
final class DefaultConfigLoader implements Runnable {
  /** The config to load to */
  private SpiderConfig config;
  
  private UiConfigManager manager;
  
  /**
   * @param manager the config manager
   * @param config the <code>SpiderConfig</code> to load into
   */
  DefaultConfigLoader(UiConfigManager manager, SpiderConfig config) {
    this.manager = manager;
    this.config = config; 
  }
  
  @Override
  public final void run() {
    DefaultConfigSaver persistance = this.manager.persistence;
    SpiderConfig spiderConfig = this.config;
    // The three streams close in reverse order when the block ends, including when reading fails.
    try (FileInputStream fis = new FileInputStream(DefaultConfigSaver.getDefaultConfigPath());
     BufferedInputStream bis = new BufferedInputStream(fis);
     ObjectInputStream ois = new ObjectInputStream(bis)) {
      SpiderConfigPersistableState spiderConfigPersistableState =
              (SpiderConfigPersistableState) ois.readObject();
      // The state is assigned only after a full read and cast succeed, so a failed load leaves the
      // earlier state in place.
      spiderConfig.mPersistableState = spiderConfigPersistableState;
      DefaultConfigSaver.LOGGER.info("Default config restored from "
              + DefaultConfigSaver.getDefaultConfigPath());
    } catch (FileNotFoundException e) {
      DefaultConfigSaver.LOGGER.info("No default config found to load ");
    } catch (Exception e) {
      DefaultConfigSaver.LOGGER.warn("Failed to load default config "
                       + e.toString(), e);
      persistance.mCallback.onWarning(e.toString());
    }
  }
}
