/*
 * The anchor text report: the internal and external hyperlinks of every crawled URL, each row
 * with its anchor text; images, CSS, scripts and SWF are left out.
 */
package seo.spider.reports;

public final class AnchorTextReport extends BaseReport {

	public AnchorTextReport() {
		super("Response Codes", "All");
	}

	@Override
	public boolean includesInlinkSources() {
		return false;
	}

	@Override
	public boolean includesAltText() {
		return false;
	}

	@Override
	public boolean includesCssLinks() {
		return false;
	}

	@Override
	public boolean includesScriptLinks() {
		return false;
	}

	@Override
	public boolean includesSwfLinks() {
		return false;
	}
}
