/*
 * Writes the url entries of one sitemap into an XMLStreamWriter the caller has already opened,
 * working through a slice of crawled URLs and stopping once the per-sitemap URL count or byte
 * count is reached. writeUrls filters each URL by type, noindex, canonicalisation and pagination
 * according to the SiteMapConfig. It then emits loc, the optional lastmod, changefreq and
 * priority, and image children built by writeImages. Every image decision goes through
 * isIncludableImage, which looks the candidate up in the ResultsManager's URL map. finishDocument
 * closes the innermost open element and the stream after the last writeUrls call has returned.
 */
package seo.spider.sitemap;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.SpiderURL;
import seo.spider.reader.CountingWriter;
import seo.spider.reports.ReportListener;
import seo.spider.results.SpiderURLList;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.DirectivesElement;
import seo.spider.spider.StateStoreUpdateData;
import seo.spider.spider.UrlNormalizer;
import seo.spider.columndata.ColumnDataUtils;

public class SiteMapUrlWriter {
	private static final Logger logger = Logger.getLogger(SiteMapUrlWriter.class
			.getName());

	/**
	 * Three textual date layouts that parseDate tries in order; the first one that parses wins.
	 */
	private static final String[] dateFormats = { "EEE MMM d HH:mm:ss yyyy",
			"EEEE, dd-MMM-yy HH:mm:ss zzz", "EEE, dd MMM yyyy HH:mm:ss zzz" };

	private final String siteUrl;
	/**
	 * Captured once at construction; it serves as the fallback lastmod and as the current time
	 * when change frequency is judged.
	 */
	private final Date createdDate;
	private final DateFormat dateFormat;
	private final NumberFormat priorityFormat;
	private final int maxUrls;
	private final int maxSize;
	public final SiteMapConfig config;

	public SiteMapUrlWriter(final String siteUrl, int maxUrls, int maxSize,
			SiteMapConfig config) {
		this.siteUrl = siteUrl;
		createdDate = new Date();
		// UTC and Locale.US keep lastmod strings independent of the machine's time zone and
		// locale.
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Locale.US forces a dot as the decimal separator, so a priority prints as 0.7 and not
		// 0,7.
		this.priorityFormat = new DecimalFormat("0.0",
				new DecimalFormatSymbols(Locale.US));
		this.maxUrls = maxUrls;
		this.maxSize = maxSize;
		this.config = config;
	}

	/**
	 * Gathers image sources with their alt text, then internal and external hyperlink destinations
	 * with their link text, in that order. Hyperlinks are kept because a linked URL may itself be
	 * a crawled image, which isIncludableImage checks later.
	 */
	private static List collectLinkEntries(SpiderURL url) {
		List linkEntries;
		linkEntries = new LinkedList();
		for (Object obj : url.getImages()) {
			Image image = (Image) obj;
			linkEntries.add(new LinkEntry(image.destination, image.altText));
		}
		for (Object obj : url.getInternalOutboundLinks()) {
			HyperLink link = (HyperLink) obj;
			linkEntries.add(new LinkEntry(link.destination, link.linkText));
		}

		for (Object obj : url.getExternalOutboundLinks()) {
			HyperLink link = (HyperLink) obj;
			linkEntries.add(new LinkEntry(link.destination, link.linkText));
		}
		return linkEntries;
	}

	/**
	 * Processes urls from index i0 up to, but not including, iEnd and returns where it stopped.
	 * That is iEnd when the range runs out; otherwise it is the index of the URL whose entry
	 * reached maxUrls or maxSize, and that URL has already been written. A progress status is sent
	 * for every index except that last one.
	 */
	public int writeUrls(ResultsManager resultsManager, SpiderURLList urls,
			int i0, int iEnd, ReportListener reportSpideringListener,
			XMLStreamWriter theXMLStreamWriter,
			CountingWriter theCountingWriter) {
		int linkCount;
		boolean include;
		int i;

		// linkCount rises after every included URL, including those whose write failed and was
		// logged.
		linkCount = 0; // track total number of links written (per sitemap)
		for (i = i0; i < iEnd; i++) {
			SpiderURL url = urls.getUrl(i);
			include = (ColumnDataUtils.getStatusClass(url) == 2);
			if (include) {
				// A URL qualifies through any enabled type; with images enabled, a page qualifies
				// when at least one of its collected entries is an includable image.
				include = (this.config.includeHtml && ColumnDataUtils
						.isHtml(url))
						|| (this.config.includePdfs && ColumnDataUtils
								.isPdf(url))
						|| (this.config.includeImages && writeUrlsIsOkParent(url, collectLinkEntries(url),
								resultsManager));
			}

			// The exclusion filters run in sequence, and each one runs only while the earlier
			// checks still include the URL.
			if (include && !this.config.includeNoindex) {
				include = !DirectivesElement.isNoindex(url);
			}
			if (include && !this.config.includeCanonicalised) {
				include = !DirectivesElement.isCanonicalised(url);
			}

			if (include && (!this.config.includePaginated)) {
				// A non-empty mRelPrev marks the URL as paginated, so the URL is dropped unless
				// includePaginated is set.
				include = url.mRelPrev.isEmpty();
			}

			if (include) {
				try {
					String loc = UrlNormalizer.reencodeUrlString(url.mUrl);
					// The whitespace written around elements only indents the output and carries
					// no sitemap data.
					theXMLStreamWriter
							.writeCharacters(System.getProperty("line.separator")
									+ "  ");
					theXMLStreamWriter.writeStartElement("url");
					theXMLStreamWriter
							.writeCharacters(System.getProperty("line.separator")
									+ "    ");
					theXMLStreamWriter.writeStartElement("loc");
					theXMLStreamWriter.writeCharacters(loc);
					theXMLStreamWriter.writeEndElement();
					// The date is parsed even when lastmod is disabled, because the
					// SERVER_RESPONSE change-frequency branch needs it. A date that cannot be
					// parsed falls back to createdDate.
					Date lastMod = parseDate(url.mLastModifiedDate);

					if (this.config.includeLastMod) {
						theXMLStreamWriter
								.writeCharacters(System.getProperty("line.separator")
										+ "    ");
						theXMLStreamWriter.writeStartElement("lastmod");
						String lastModValue = "";
						switch (this.config.lastModMode) {
						case SERVER_RESPONSE:
							lastModValue = dateFormat.format(lastMod);
							break;
						case CUSTOM_DATE:
							lastModValue = this.config.lastModCustomDate;
							break;
						default:
							break;
						}
						theXMLStreamWriter.writeCharacters(lastModValue);
						theXMLStreamWriter.writeEndElement();
					}

					if (this.config.includeChangeFrequency) {
						theXMLStreamWriter
								.writeCharacters(System.getProperty("line.separator")
										+ "    ");
						theXMLStreamWriter.writeStartElement("changefreq");
						// MONTHLY stays the value when neither branch sets another.
						SiteMapData.ChangeFrequency changeFrequencyValue = SiteMapData.ChangeFrequency.MONTHLY;
						switch (this.config.changeFrequencyMode) {
						case SERVER_RESPONSE:
							// Example: a date twelve hours before createdDate gives a difference
							// under one day, so DAILY, while three days gives MONTHLY. A fallback
							// date equals createdDate, and a future date gives a negative
							// difference; both therefore yield DAILY.
							long timeDiff = this.createdDate.getTime()
									- lastMod.getTime();
							if (timeDiff < 86400000) { // day = 24 * 60 * 60
														// * 1000
								changeFrequencyValue = SiteMapData.ChangeFrequency.DAILY;
							}
							break;
						case LEVEL:
							// Levels deeper than 5 share the level-5 entry, so level 8 uses key 5.
							int level = Math.min(url.mLevel, 5);
							changeFrequencyValue = (SiteMapData.ChangeFrequency) this.config.levelToChangeFrequency
									.get(level);
							break;
						default:
							break;
						}
						theXMLStreamWriter
								.writeCharacters(changeFrequencyValue.toString()
										.toLowerCase());
						theXMLStreamWriter.writeEndElement();
					}

					if (this.config.includePriority) {
						theXMLStreamWriter
								.writeCharacters(System.getProperty("line.separator")
										+ "    ");
						theXMLStreamWriter.writeStartElement("priority");
						// With the default map, level 2 holds 0.8 and is written as "0.8".
						int level = Math.min(url.mLevel, 5);
						theXMLStreamWriter
								.writeCharacters(this.priorityFormat
										.format(this.config.levelToPriority
												.get(Integer.valueOf(level))));
						theXMLStreamWriter.writeEndElement();
					}
					if (this.config.includeImages) {
						writeImages(theXMLStreamWriter, url, resultsManager);
					}
					theXMLStreamWriter
							.writeCharacters(System.getProperty("line.separator")
									+ "  ");
					theXMLStreamWriter.writeEndElement();
				} catch (MalformedURLException e) {
					logger.warn("Failed to write url '" + url.mUrl
							+ "', reason '" + e.toString() + "'");
				} catch (URISyntaxException e) {
					logger.warn("Failed to write url '" + url.mUrl
							+ "', reason '" + e.toString() + "'");
				} catch (Throwable t) {
					// Any other failure, such as a stream write error, is rethrown unchecked and
					// ends the run.
					throw sneakyThrow(t);
				}

				linkCount++;

				// The check runs after writing, so a sitemap can end above maxSize by the size of
				// its last entry.
				if (theCountingWriter.byteCount >= maxSize
						|| linkCount >= maxUrls) {
					break;
				}
			}
			reportSpideringListener.onStatus(new StateStoreUpdateData(
					this.siteUrl, i, iEnd));
		}
		return i;
	}

	/**
	 * Tries each layout with a new SimpleDateFormat, so no formatter is shared, and returns
	 * createdDate when none matches.
	 */
	private Date parseDate(String dateString) {
		Date result = createdDate;
		for (int i = 0; i < dateFormats.length; i++) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(dateFormats[i],
						Locale.US);
				result = format.parse(dateString);
				break;
			} catch (ParseException e) {
				// not an important error, we'll try parsing in another format
				// but we log the error just in case
				logger.debug("Failed to parse '" + dateString + "' as '"
						+ dateFormats[i] + "'");
			}
		}
		return result;
	}

	/**
	 * Internal images always pass. Otherwise the image URL must match one of the configured
	 * regexes in full, since String.matches anchors both ends.
	 */
	private boolean isCdnOrLocalImage(LinkEntry linkEntry, SpiderURL url) {
		if (url.mInternal == true)
			return true;
		boolean imageIsCDN = false;
		for (String cdn : (List<String>) config.imageCdnRegexes) {
			if (linkEntry.url.matches(cdn)) {
				imageIsCDN = true;
				break;
			}
		}
		logger.trace(linkEntry.url + " a CDN image ? " + imageIsCDN);
		return imageIsCDN;
	}

	/**
	 * An image is includable only if it was crawled, is an image with a 2xx status, is internal or
	 * on a CDN, and is not noindex unless includeNoindexImages is set. When
	 * includeOnlyRelevantImages is set, its media links plus iframes must also be at or under
	 * relevantImagesInlinks. With the default limit of 10, 7 media links and 3 iframes give 10 and
	 * pass, while 8 and 3 give 11 and fail.
	 */
	private boolean isIncludableImage(LinkEntry linkEntry,
			ResultsManager resultsManager) {
		Map<String, SpiderURL> map = resultsManager.getState().urlMap;
		SpiderURL url = map.get(linkEntry.url);

		// Is a 200OK image from a CDN or local domain
		boolean result = url != null && ColumnDataUtils.isImage(url)
				&& ColumnDataUtils.isStatus2xx(url);
		logger.trace(url + " a 200OK image ? " + result);
		if (result && isCdnOrLocalImage(linkEntry, url)) {
			// noindexImages are OK or Indexable
			result = config.includeNoindexImages
					|| !DirectivesElement.isNoindex(url);
			// Below link threshold is OK, or ignore link limits
			result = result
					&& (!config.includeOnlyRelevantImages || url
							.getMediaLinks().size()
							+ url.getIframes().size() <= config.relevantImagesInlinks);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Writes one image element per distinct includable entry, with the entry URL as loc and its
	 * alt or link text as title, all in the image sitemap namespace. Entries whose URL was already
	 * written are skipped.
	 */
	private void writeImages(XMLStreamWriter theXMLStreamWriter, SpiderURL url,
			ResultsManager resultsManager) {
		try {
			List linkEntries = collectLinkEntries(url);
			Set<String> alreadyWritten = new HashSet<String>();

			for (Object obj : linkEntries) {
				LinkEntry linkEntry = (LinkEntry) obj;
				if (!isIncludableImage(linkEntry, resultsManager)) {
					continue;
				}
				if (alreadyWritten.contains(linkEntry.url)) {
					continue;
				}
				// The size check runs before writing, so exactly 1000 images are written; the next
				// includable one logs a message and returns, leaving the rest out.
				if (alreadyWritten.size() < 1000) {
					theXMLStreamWriter
							.writeCharacters(System.getProperty("line.separator")
									+ "      ");
					theXMLStreamWriter
							.writeStartElement(
									"http://www.google.com/schemas/sitemap-image/1.1",
									"image");
					theXMLStreamWriter
							.writeCharacters(System.getProperty("line.separator")
									+ "        ");
					theXMLStreamWriter
							.writeStartElement(
									"http://www.google.com/schemas/sitemap-image/1.1",
									"loc");
					theXMLStreamWriter.writeCharacters(linkEntry.url);
					theXMLStreamWriter.writeEndElement();
					theXMLStreamWriter
							.writeCharacters(System.getProperty("line.separator")
									+ "        ");
					theXMLStreamWriter
							.writeStartElement(
									"http://www.google.com/schemas/sitemap-image/1.1",
									"title");
					theXMLStreamWriter.writeCharacters(linkEntry.text);
					theXMLStreamWriter.writeEndElement();
					theXMLStreamWriter
							.writeCharacters(System.getProperty("line.separator")
									+ "      ");
					theXMLStreamWriter.writeEndElement();
					alreadyWritten.add(linkEntry.url);
				} else {
					logger.info("url " + url.mUrl + " contains over 1000"
							+ " images, not all images written to sitemap");
					return;
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Writes a final line break, ends the innermost open element, then flushes and closes the
	 * stream, after which no more writes are possible.
	 */
	public static void finishDocument(XMLStreamWriter theXMLStreamWriter) {
		try {
			theXMLStreamWriter.writeCharacters(System
					.getProperty("line.separator"));
			theXMLStreamWriter.writeEndElement();
			theXMLStreamWriter.flush();
			theXMLStreamWriter.close();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Stops at the first includable image, so a page qualifies as an image parent without checking
	 * its remaining entries.
	 */
	private boolean writeUrlsIsOkParent(SpiderURL url, List linkEntries,
			ResultsManager resultsManagerLink) {
		boolean result = false;
		for (Object obj : linkEntries) {
			LinkEntry linkEntry = (LinkEntry) obj;
			if (isIncludableImage(linkEntry, resultsManagerLink)) {
				result = true;
				break;
			}
		}
		return result;
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The type parameter is inferred as RuntimeException at each call site, so checked
		// exceptions pass the compiler. Callers write "throw sneakyThrow(t)" so that the compiler
		// sees the branch end.
		throw (T) thrown;
	}

}
