/*
 * Creates LevelColumnSet instances as the column layout for H2 lists.
 */
package seo.spider.seoelements;

import seo.spider.columns.ColumnSet;
import seo.spider.columns.LevelColumnSet;

final class Heading2ListFactory implements ListFactory {

    @Override
    public final ColumnSet createList() {
        return new LevelColumnSet();
    }
}
