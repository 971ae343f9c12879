/*
 * Factory that gives internal-URI lists the complete column set.
 */
package seo.spider.seoelements;

import seo.spider.columns.ColumnSet;
import seo.spider.columns.CompleteColumnSet;

final class InternalListFactory implements ListFactory {

	@Override
	public final ColumnSet createList() {
		return new CompleteColumnSet();
	}

}
