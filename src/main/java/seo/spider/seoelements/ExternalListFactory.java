/*
 * Supplies ExtendedColumnSet instances as the column layout for external URL lists.
 */
package seo.spider.seoelements;

import seo.spider.columns.ExtendedColumnSet;
import seo.spider.columns.ColumnSet;

final class ExternalListFactory implements ListFactory {

    @Override
    public final ColumnSet createList() {
        return new ExtendedColumnSet();
    }
}
