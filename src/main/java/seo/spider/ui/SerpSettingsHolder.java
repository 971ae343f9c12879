/*
 * Holds a LicenceConfig and a class logger for use by other classes in this package.
 */
package seo.spider.ui;

import org.apache.log4j.Logger;

import seo.spider.licence.LicenceConfig;

public final class SerpSettingsHolder
{
	final static Logger LOGGER =
		Logger.getLogger(SerpSettingsHolder.class.getName());
	
	final LicenceConfig config;
	
	public SerpSettingsHolder(LicenceConfig config)
	{
		this.config = config;
	}
}
