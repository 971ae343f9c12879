/*
 * Crawls a small LocalSite once from the command line and checks the two sitemap exports built
 * from those results. Setup serves a noindex page, a page whose canonical points to /a, a
 * two-level link chain, and images on the site's own host and on localhost. The crawl counts as
 * done when the last image has been requested and the button reads Start. Each test sets dialog
 * options; save then drives the file chooser, waits for the file and the report executor, and
 * parses the XML.
 */
package seo.spider.ui.menu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import seo.spider.LocalSite;
import seo.spider.ui.AppDriver;
import seo.spider.ui.ResultsExporter;
import seo.spider.ui.SEOSpiderUI;

/** Sitemaps > Create XML Sitemap and Create Images Sitemap after a crawl of a site on 127.0.0.1. */
public class SitemapsMenuTest {

	static LocalSite site;
	static SEOSpiderUI window;

	@BeforeClass
	public static void crawl() throws Exception {
		site = new LocalSite();
		String cdn = "http://localhost:" + site.url("").replaceAll(".*:", "");
		site.page("/", "<html><head><title>Home</title></head><body><a href=\"/a\">a</a> <a href=\"/noindex\">n</a>"
				+ " <a href=\"/canon\">c</a> <img src=\"/img.png\" alt=\"Logo\"></body></html>")
			.page("/a", "<html><head><title>A</title></head><body><a href=\"/a/deep\">deep</a> <img src=\"" + cdn + "/cdn.png\" alt=\"Cdn\"></body></html>")
			.page("/a/deep", "<html><head><title>Deep</title></head><body><img src=\"" + cdn + "/other.png\" alt=\"Other\"></body></html>")
			.page("/noindex", "<html><head><title>N</title><meta name=\"robots\" content=\"noindex\"></head><body>n</body></html>")
			.page("/canon", "<html><head><title>C</title><link rel=\"canonical\" href=\"/a\"></head><body>c</body></html>")
			.raw("/img.png", 200, "image/png", "png").raw("/cdn.png", 200, "image/png", "png").raw("/other.png", 200, "image/png", "png");
		// "-c" with the start address makes the window begin the crawl at launch.
		window = AppDriver.start("-c", site.url("/"));
		JButton control = AppDriver.field(AppDriver.field(window, "mSpiderControlPanel"), "controlButton");
		AppDriver.waitFor("crawl end", () -> site.requested.contains("/other.png") && "Start".equals(control.getText()), 30000);
	}

	@AfterClass
	public static void stop() {
		site.close();
	}

	@Test
	public void xmlSitemapHoldsIndexablePagesWithTheChosenLastmodChangefreqAndPriority() throws Exception {
		AppDriver.menu(window, "Sitemaps", "Create XML Sitemap");
		JDialog dialog = AppDriver.waitForDialog("Sitemap Export Configuration");
		AppDriver.onEdt(() -> {
			// Combo boxes and spinners are addressed by their order in the dialog, so reordering
			// its controls changes what these lines set.
			List<JComboBox> combos = AppDriver.findAll(dialog, JComboBox.class);
			combos.get(0).setSelectedItem("Use custom date");
			// The date field is found by its yyyy-mm-dd shaped text.
			AppDriver.find(dialog, JTextField.class, f -> f.getText().matches("\\d{4}-\\d\\d-\\d\\d")).setText("2021-03-04");
			AppDriver.findAll(dialog, JSpinner.class).get(2).setValue(0.5);
			combos.get(1).setSelectedItem("Use level settings");
			combos.get(3).setSelectedItem("Weekly");
		});
		List<Element> urls = save(dialog, "sitemap.xml", "url");
		// Only /, /a and /a/deep are expected, so the noindex page and the page canonicalised to
		// /a are left out; describe strips the host, so the port does not matter.
		assertEquals("[/ 2021-03-04 daily 1.0, /a 2021-03-04 weekly 0.9, /a/deep 2021-03-04 daily 0.5]", describe(urls).toString());
	}

	@Test
	public void imagesSitemapHoldsPagesWithInternalAndCdnImages() throws Exception {
		AppDriver.menu(window, "Sitemaps", "Create Images Sitemap");
		JDialog dialog = AppDriver.waitForDialog("Images Sitemap Export Configuration");
		// The pattern matches only cdn.png on localhost, so other.png, on the same host, is absent
		// from the expected output.
		AppDriver.onEdt(() -> AppDriver.find(dialog, JTextArea.class, a -> true).setText("http://localhost:\\d+/cdn\\..*"));
		List<Element> images = save(dialog, "images_sitemap.xml", "image:image");
		List<String> found = new ArrayList<>();
		for (Element image : images) {
			String page = text((Element) image.getParentNode(), "loc");
			found.add((page + " " + text(image, "image:loc") + " " + text(image, "image:title")).replaceAll(":\\d+", ""));
		}
		assertEquals("[http://127.0.0.1/ http://127.0.0.1/img.png Logo, http://127.0.0.1/a http://localhost/cdn.png Cdn]", found.toString());
	}

	/** Clicks Next, saves under the name in a new folder, waits for the writer and returns the file's elements of that tag. */
	static List<Element> save(JDialog dialog, String name, String tag) throws Exception {
		AppDriver.click(dialog, "Next");
		File file = new File(Files.createTempDirectory("sitemap").toFile(), name);
		AppDriver.waitFor("file chooser", () -> AppDriver.chooser() != null, 10000);
		AppDriver.onEdt(() -> {
			AppDriver.chooser().setSelectedFile(file);
			AppDriver.chooser().approveSelection();
		});
		AppDriver.waitFor(name, file::exists, 10000);
		// the writer runs on the single-threaded report executor: a task queued after it ends after it
		((ResultsExporter) AppDriver.field(window, "uiManager")).reportRunner.executor.submit(() -> { }).get();
		// A default DocumentBuilderFactory is not namespace-aware, so getElementsByTagName matches
		// the qualified name and "image:image" needs its prefix as written.
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName(tag);
		List<Element> result = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			result.add((Element) nodes.item(i));
		}
		return result;
	}

	static List<String> describe(List<Element> urls) {
		List<String> result = new ArrayList<>();
		for (Element url : urls) {
			// The scheme and host up to the first slash after them are dropped, leaving the path.
			result.add(text(url, "loc").replaceAll("http://[^/]*", "") + " " + text(url, "lastmod") + " " + text(url, "changefreq") + " " + text(url, "priority"));
		}
		return result;
	}

	static String text(Element parent, String tag) {
		// Takes the first descendant with that tag; item(0) is null when there is none, so a
		// missing tag throws NullPointerException.
		return parent.getElementsByTagName(tag).item(0).getTextContent();
	}
}
