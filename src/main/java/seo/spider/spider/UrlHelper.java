/*
 * Static helpers for URLs in escaped-fragment or hash-bang form. isSpecialUrl detects such
 * records, and getUglyUrl produces the converted string through UrlNormalizer.
 */
package seo.spider.spider;

import java.net.MalformedURLException;

import org.apache.log4j.Logger;

import seo.spider.data.UrlRecord;

/**
 * Integrated url processing utilities.
 */
public class UrlHelper
{
	private static final Logger log = Logger.getLogger(UrlHelper.class.getName());
	
	private UrlHelper()
	{
	}
	/**
	 * Check if this is a specially formatted url
	 */
	public static boolean isSpecialUrl(UrlRecord record)
	{
		// True when the record is flagged for escaped-fragment crawling or its URL is a hash-bang
		// string.
		boolean isSpecialCase = record.isCrawlInEscapedFragmentForm() || UrlNormalizer.isHashBangString(record.getUrl());
		return isSpecialCase;
	}

	/**
	 * Get the non special representation of the url
	 */
	public static String getUglyUrl(final UrlRecord record)
	{
		String result = "";

		try
		{
			// The escaped-fragment flag is checked first and picks addEscapedFragmentString;
			// otherwise toCrawlableString is used.
			if (record.isCrawlInEscapedFragmentForm())
			{
				result = UrlNormalizer.addEscapedFragmentString(record.getUrl());

			}else {

				result = UrlNormalizer.toCrawlableString(record.getUrl());

			}

		} catch (MalformedURLException l_ex)
		{
			// The failure is logged and the result keeps its initial value.
			log.warn("Failed to create ugly url for " + record.getUrl(), l_ex);
		}

		return result;
	}
}
