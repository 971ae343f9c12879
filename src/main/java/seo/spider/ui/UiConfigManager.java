/*
 * Receives callbacks from its own DefaultConfigSaver and reposts each one to the Swing event
 * thread as a task holding this manager. This way resets and dialogs run where Swing components
 * can be touched. A single-thread executor keeps background config work in submission order.
 */
package seo.spider.ui;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import seo.spider.config.ConfigCallback;
import seo.spider.config.DefaultConfigSaver;
import seo.spider.util.NamedThreadFactory;

/** Receives default config callbacks and hands them to the Swing event thread. */
public final class UiConfigManager implements ConfigCallback {
  DefaultConfigSaver persistence = new DefaultConfigSaver(this);
  
  public ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("DefaultConfigManger"));
  
  public ProgressDialog pane;

  @Override
  public final void onSaved() {
    SwingUtilities.invokeLater(new CrawlResetTask(this));
  }

  @Override
  public final void onSaveFailed(final String error) {
    SwingUtilities.invokeLater(new ConfigSaveFailureTask(this, error));
  }

  @Override
  public final void onWarning(final String e) {
    SwingUtilities.invokeLater(new ConfigErrorDialog(this, e));
  }
}
