/*
 * Builds the pages tab: a column of checkboxes whose clicks flip the matching include flags in the
 * shared SiteMapConfig. The PDF checkbox appears only in PAGES mode. Unlike the other tabs,
 * nothing here is ever enabled or disabled.
 */
package seo.spider.configwindows.sitemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import seo.spider.configwindows.sitemap.SiteMapConfigDialog.Mode;
import seo.spider.sitemap.SiteMapConfig;

public class PagesPanel implements ActionListener {
	private static final Logger logger = Logger.getLogger(PagesPanel.class.getName());

	/**
	 * Each label also serves as the checkbox's action command, which actionPerformed matches to
	 * pick the flag.
	 */
	private static final String INCLUDE_PDFS = "Include PDFs";
	private static final String INCLUDE_NOINDEX = "Include Noindex Pages";
	private static final String INCLUDE_CANONICALISED = "Include Canonicalised";
	private static final String INCLUDE_PAGINATED = "Include Paginated Urls";

	private final SiteMapConfig config;
	private final Mode mode;

	private PagesPanel(SiteMapConfig config, Mode mode) {
		this.config = config;
		this.mode = mode;
	}

	public static JComponent buildPanel(SiteMapConfig config, Mode mode) {
		final PagesPanel obj = new PagesPanel(config, mode);

		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		// Each call puts the checkbox in its own left-aligned row, followed by a scaled gap.
		SiteMapConfigDialog.addCheckBox(
			INCLUDE_NOINDEX,
			obj.config.includeNoindex,
			"Will include pages (html and pdf if selected) marked as Noindex",
			panel,
			obj
		);
		SiteMapConfigDialog.addCheckBox(
			INCLUDE_CANONICALISED,
			obj.config.includeCanonicalised,
			"Will include non canonical versions of urls",
			panel,
			obj
		);
		SiteMapConfigDialog.addCheckBox(
			INCLUDE_PAGINATED,
			obj.config.includePaginated,
			"Will include urls with a rel=\"prev\" in the sitemap file",
			panel,
			obj
		);
		// In IMAGES mode the PDF checkbox is left out, and includePdfs keeps its stored value.
		if (obj.mode == Mode.PAGES) {
			SiteMapConfigDialog.addCheckBox(
				INCLUDE_PDFS,
				obj.config.includePdfs,
				"Will include pages with content-type application/pdf in the sitemap",
				panel,
				obj
			);
		}

		return SiteMapConfigDialog.wrapInPanel(panel);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		logger.debug(e);

		// Each click flips the stored flag rather than reading the checkbox. The two stay in step
		// only because each box starts from its config value.
		if (INCLUDE_NOINDEX.equals(e.getActionCommand())) {
			config.includeNoindex = !config.includeNoindex;
		}
		else if (INCLUDE_CANONICALISED.equals(e.getActionCommand())) {
			config.includeCanonicalised = !config.includeCanonicalised;
		}
		else if (INCLUDE_PAGINATED.equals(e.getActionCommand())) {
			config.includePaginated = !config.includePaginated;
		}
		else if (INCLUDE_PDFS.equals(e.getActionCommand())) {
			config.includePdfs = !config.includePdfs;
		}
	}

}
