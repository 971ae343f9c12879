/*
 * Enumerates an undefined value plus the spider, list and SERP modes.
 */
package seo.spider.ui;

public enum SpiderMode {
    UNDEF, SPIDER, LIST, SERP
}
