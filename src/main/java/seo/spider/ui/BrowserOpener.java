/*
 * Opens a URL string in the desktop's default browser after UrlNormalizer turns it into a URI.
 */
package seo.spider.ui;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.log4j.Logger;

import seo.spider.spider.UrlNormalizer;

/**
 * Opens URLs in the default browser.
 * 
 */
public class BrowserOpener {
	private static final Logger logger = Logger
	        .getLogger(BrowserOpener.class.getName());

	/**
	 * Open the default browser with the given URL.
	 * @param pUrl The url to show
	 */
	public static void openInBrowser(final String pUrl) {
		// Failures are logged and never thrown. These include IOException from browse,
		// URISyntaxException from normalising, and runtime errors such as
		// UnsupportedOperationException where Desktop is unsupported.
		try {
			URI uri = UrlNormalizer.toUriFromString(pUrl);
			// Both forms are logged, so a normalised URI can be compared with the input.
			logger.info("Opening '" + uri + "' in browser "
			        + "(url was '" + pUrl + "')");
			Desktop.getDesktop().browse(uri);
			
		} catch (IOException e) {
			logger.warn(e.toString(), e);
		} catch (URISyntaxException e) {
			logger.warn(e.toString(), e);
		} catch (RuntimeException e) {
			logger.warn(e.toString(), e);
		}
	}

}
