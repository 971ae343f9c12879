/*
 * Writes one sitemap entry per given URL into a sitemap index, each with a loc and a shared
 * lastmod. lastModDate is stamped once, as today's UTC date, when the writer is built, and every
 * entry uses it unless a caller overwrites the public field. Only the sitemap children are
 * written; the enclosing element must already be open on the stream, and closing it is left to the
 * caller. Any stream error is rethrown unchecked.
 */
package seo.spider.sitemap;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.xml.stream.XMLStreamWriter;

public final class SiteMapIndexWriter {
	public String lastModDate;

	public SiteMapIndexWriter() {
		DateFormat aDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		aDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		this.lastModDate = aDateFormat.format(new Date());
	}

	public void writeEntries(XMLStreamWriter theXMLStreamWriter,
			List theSitemapUrls) {
		try {
			// theSitemapUrls must hold Strings, and each is written as loc with no further
			// encoding.
			for (Iterator iter = theSitemapUrls.iterator(); iter.hasNext();) {
				String url = (String) iter.next();
				theXMLStreamWriter.writeCharacters(System
						.getProperty("line.separator")
						+ "  ");
				theXMLStreamWriter.writeStartElement("sitemap");
				theXMLStreamWriter.writeCharacters(System
						.getProperty("line.separator")
						+ "    ");
				theXMLStreamWriter.writeStartElement("loc");
				theXMLStreamWriter.writeCharacters(url);
				theXMLStreamWriter.writeEndElement();
				theXMLStreamWriter.writeCharacters(System
						.getProperty("line.separator")
						+ "    ");
				theXMLStreamWriter.writeStartElement("lastmod");
				theXMLStreamWriter.writeCharacters(this.lastModDate);
				theXMLStreamWriter.writeEndElement();
				theXMLStreamWriter.writeCharacters(System
						.getProperty("line.separator")
						+ "  ");
				theXMLStreamWriter.writeEndElement();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// Lets checked stream exceptions leave writeEntries without being declared.
		throw (T) thrown;
	}
}
