/*
 * Selects internal URLs whose response class is 2 and whose content is HTML, offering the test
 * both as an instance filter and as a static helper.
 */
package seo.spider.seoelements;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.data.UrlRecord;

public final class Html2xxInternalFilter implements OverviewFilter {

	@Override
	public final boolean isInScope(UrlRecord url) {
		return isHtml2xx(url);
	}

	@Override
	public final String getTabName() {
		return "Internal HTML pages with 2xx response";
	}

	public static boolean isHtml2xx(UrlRecord url) {

		return url.isInternal() &&
				ColumnDataUtils.getStatusClass(url) == 2 &&
				ColumnDataUtils.isHtml(url);
	}

}
