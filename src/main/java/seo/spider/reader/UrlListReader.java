/*
 * Hands out urls one at a time from a list file. It picks the parser by the file name's ending and
 * keeps one lazily created state per format, so each call resumes where the last stopped. nextUrl
 * pulls raw strings from nextNonNormalizedUrl and returns the first one UrlNormalizer.canonicalize
 * accepts, or null once the source is exhausted. finish drops all states so reading starts over,
 * and closeSiteMap and closeTextFile release the open XML or text reader.
 */
package seo.spider.reader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.util.StreamReaderDelegate;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTRst;

import seo.spider.sheet.CsvGridFile;
import seo.spider.sheet.ExcelGridFile;
import seo.spider.spider.UrlNormalizer;

/**
 * Reads urls one by one from a sitemap, Excel, text or CSV file.
 */
public class UrlListReader {
	
	private final static Logger logger = Logger.getLogger(UrlListReader.class.getName());
	private final File file;
	private final UrlListFileReaderConfig config;
	
	SiteMapReader siteMap;
	private XlsStringListener xlsReader;
	XlsxReaderState spreadsheet;
	TextFileReader textFile;
	GridCellReader gridReader;

	public UrlListReader(final File file, final UrlListFileReaderConfig config) {
		this.file = file;
		this.config = config;
		finish();
	}

	/**
	 * @return next url in a list or null if there are no more urls
	 */
	public final String nextUrl() {
		String url = null;
		while ((url = nextNonNormalizedUrl()) != null) {
			try {
				url = UrlNormalizer.canonicalize(url);
				break;
			} catch (MalformedURLException e) {
				this.logger.debug(new StringBuilder("Failed to add url ")
						.append(url).append(" from file ")
						.append(this.file.toString()).toString());
			}
		}
		return url;
	}

	void finish() {
		this.siteMap = null;
		this.xlsReader = null;
		this.spreadsheet = null;
		this.textFile = null;
		this.gridReader = null;
	}

	/**
	 * Expects siteMap to exist; clearing xmlReader makes the next read reopen the sitemap
	 * from its start.
	 */
	void closeSiteMap() {
		try {
			final SiteMapReader reader = this.siteMap;
			if (reader.xmlReader != null) {
				reader.xmlReader.close();
				reader.xmlReader = null;
			}
		}
		catch (XMLStreamException e) {
			this.logger.warn(new StringBuilder("Failed to close site map file ").append(e.toString()).toString());
		}
	}

	/**
	 * Expects textFile to have been created by an earlier read of a .txt file.
	 */
	void closeTextFile() {
		try {
			final TextFileReader reader = this.textFile;
			if (reader.bufferedReader != null) {
				reader.bufferedReader.close();
			}
		}
		catch (IOException e) {
			this.logger.warn(new StringBuilder("Failed to close txt file ").append(e.toString()).toString());
		}
	}

	@SneakyThrows
	private String nextNonNormalizedUrl() {
		// The suffix match is case-sensitive, so list.XML falls through to the CSV branch.
		if (this.file.toString().endsWith(".xml")) {
			if (this.siteMap == null) this.siteMap = new SiteMapReader(this.file);
			final SiteMapReader reader = this.siteMap;
			if (reader.xmlReader == null) {
				final XMLInputFactory factory = XMLInputFactory.newInstance();
				// Coalescing delivers the text of a loc element as one CHARACTERS event, so a url
				// is never split across events; external entities are not resolved.
				factory.setProperty("javax.xml.stream.isCoalescing", true);
				factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				final FileInputStream stream = new FileInputStream(reader.file);
				reader.xmlReader = new StreamReaderDelegate(factory.createXMLStreamReader(new BufferedInputStream(stream))) {
					@Override
					public void close() throws XMLStreamException {
						try {
							super.close();
						}
						finally {
							try {
								stream.close();
							}
							catch (IOException e) {
								throw new XMLStreamException(e);
							}
						}
					}
				};
			}
			String url = null;
			// text is only taken from inside <loc> elements
			boolean inLoc = false;
			// Events are consumed only until one url is found; the stream reader keeps its
			// position for the next call.
			while (reader.xmlReader.hasNext() && url == null) {
				switch (reader.xmlReader.next()) {
				case XMLStreamConstants.START_ELEMENT:
					inLoc = reader.xmlReader.getLocalName().equalsIgnoreCase("loc");
					break;
				case XMLStreamConstants.CHARACTERS:
					if (inLoc) url = reader.xmlReader.getText().trim();
					break;
				default:
					break;
				}
			}
			return url;
		}
		else if (this.file.toString().endsWith(".xls")) {
			if (this.xlsReader == null) this.xlsReader = new XlsStringListener(this.file);
			final XlsStringListener listener = this.xlsReader;
			String url = null;
			// The whole workbook is processed while no shared string table has been captured.
			// After that, each call returns the next unique string by index, whatever cell it came
			// from.
			if (listener.sstRecord == null) {
				final FileInputStream stream = new FileInputStream(listener.file);
				final POIFSFileSystem fileSystem = new POIFSFileSystem(stream);
				final InputStream workbook = fileSystem.createDocumentInputStream("Workbook");
				final HSSFRequest request = new HSSFRequest();
				request.addListenerForAllRecords(listener);
				final HSSFEventFactory factory = new HSSFEventFactory();
				factory.processEvents(request, workbook);
				stream.close();
				workbook.close();
			}
			if (listener.sstRecord != null && listener.index < listener.sstRecord.getNumUniqueStrings()) {
				url = listener.sstRecord.getString(listener.index).toString();
				listener.index++;
			}
			return url;
		}
		else if (this.file.toString().endsWith(".xlsx")) {
			if (this.spreadsheet == null) this.spreadsheet = new XlsxReaderState(this.file);
			final XlsxReaderState state = this.spreadsheet;
			String url = null;
			// The table is loaded once; revert closes the package without writing to the file.
			if (state.sharedStrings == null) {
				final OPCPackage opcPackage = OPCPackage.open(state.file);
				try {
					state.sharedStrings = new XSSFReader(opcPackage).getSharedStringsTable();
				}
				finally {
					opcPackage.revert();
				}
			}
			// An absent or empty table switches to reading cell values through a GridCellReader,
			// which stays in use for later calls.
			if (state.sharedStrings != null && state.sharedStrings.getUniqueCount() > 0) {
				if (state.index < state.sharedStrings.getUniqueCount()) {
					final CTRst entry = state.sharedStrings.getEntryAt(state.index);
					// a rich-text entry keeps its text in runs, not in t
					url = new XSSFRichTextString(entry).getString();
					state.index++;
				}
			}
			else {
				// without shared strings the cells are read directly
				if (state.cellReader == null) {
					state.cellReader = new GridCellReader(new ExcelGridFile(state.file));
				}
				url = state.cellReader.nextValue();
			}
			return url;
		}
		else if (this.file.toString().endsWith(".txt")) {
			if (this.textFile == null) this.textFile = new TextFileReader(this.file);
			final TextFileReader reader = this.textFile;
			if (reader.bufferedReader == null) {
				final FileInputStream stream = new FileInputStream(reader.file);
				final BomInputStream bomStream = new BomInputStream(stream);
				// The mark is dropped before decoding so the first line does not start with it;
				// text files are always decoded as UTF-8, whatever the config says.
				bomStream.skipBom();
				reader.bufferedReader = new BufferedReader(new InputStreamReader(bomStream, "UTF-8"));
			}
			// Counts every readLine call, including the one that reaches end of file.
			reader.lineNumber++;
			String line = reader.bufferedReader.readLine();
			// Blank lines come back as empty strings, not null, so only end of file ends the list.
			if (line != null) line = line.trim();
			return line;
		}
		else {
			// Any other file is read as CSV, tab-delimited for UTF-16LE
			// and comma-delimited otherwise
			if (this.gridReader == null) {
				final char c = this.config.encoding == "UTF-16LE" ? (char) 0x09 : (char) 0x2C;
				this.gridReader = new GridCellReader(
						new CsvGridFile(this.file, this.config.encoding, c));	
			}
			return this.gridReader.nextValue();
		}
	}
}
