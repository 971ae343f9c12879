/*
 * Wraps a raw, untyped List of URLs in a public, mutable field.
 */
package seo.spider.spider;

import java.util.List;

/**
 * Holds a list of URLs.
 */
public final class UrlListHolder 
{
    public List urls;

    public UrlListHolder(List urls)
    {
        this.urls = urls;
    }
};
