/*
 * Filter that admits internal URLs which are either 2xx HTML pages or any 3xx response.
 */
package seo.spider.seoelements;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.data.UrlRecord;

public final class InternalHtml2xxOr3xxFilter implements OverviewFilter {

	@Override
	public final boolean isInScope(UrlRecord url) {
		// && binds tighter than ||, so an internal 3xx URL passes whatever its content type.
		return url.isInternal()
				&& (ColumnDataUtils.isStatus2xx(url) && ColumnDataUtils
						.isHtml(url) || ColumnDataUtils.isStatus3xx(url));
	}

	@Override
	public final String getTabName() {
		return "Internal HTML pages with a 2xx response or 3xx responses";
	}

}
