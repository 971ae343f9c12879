/*
 * Stores a spinner's value as the priority for one fixed level in the shared SiteMapConfig, with
 * one listener per level.
 */
package seo.spider.configwindows.sitemap;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

import seo.spider.sitemap.SiteMapConfig;

class LevelChangeListener implements ChangeListener {

	private static final Logger logger = Logger.getLogger(LevelChangeListener.class.getName());

	private final SiteMapConfig config;
	private final int level;

	public LevelChangeListener(SiteMapConfig config, int level) {
		this.config = config;
		this.level = level;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		logger.debug("mLevel:" + level + " " + e);
		// The event source must be a JSpinner with a SpinnerNumberModel, or these casts throw
		// ClassCastException. The number is stored as a double under this listener's level.
		final JSpinner spinner = (JSpinner) e.getSource();
		final SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
		config.levelToPriority.put(level, model.getNumber().doubleValue());
	}

}
