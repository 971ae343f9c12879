/*
 * Holds a LicenceKey and a class logger for use by other classes in this package.
 */
package seo.spider.ui;

import org.apache.log4j.Logger;

import seo.spider.licence.LicenceKey;

public final class SerpSettingsHolder
{
	final static Logger LOGGER =
		Logger.getLogger(SerpSettingsHolder.class.getName());
	
	final LicenceKey config;
	
	public SerpSettingsHolder(LicenceKey config)
	{
		this.config = config;
	}
}
