/*
 * Creates HierarchyColumnSet instances as the column layout for the H1 tab's lists.
 */
package seo.spider.seoelements;

import seo.spider.columns.ColumnSet;
import seo.spider.columns.HierarchyColumnSet;

final class Heading1ListFactory implements ListFactory {

    @Override
    public final ColumnSet createList() {
        return new HierarchyColumnSet();
    }
}
