/*
 * A single-method factory that gives each overview tab a fresh column set.
 */
package seo.spider.seoelements;

import seo.spider.columns.ColumnSet;

public interface ListFactory {

    ColumnSet createList();
}
