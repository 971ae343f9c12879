/*
 * Serializable record of a meta refresh, holding its content, which cannot change, and a full URL
 * that can be set later.
 */
package seo.spider.data;

import java.io.Serializable;

public class MetaRefresh implements Serializable
{
    private static final long serialVersionUID=1L;

    public final String mContent;
    /**
     * Left non-final so it can be filled in after construction; the one-argument constructor
     * starts it as an empty string.
     */
    public String mFullUrl;

    public MetaRefresh(String content,String url)
    {
        this.mContent=content;
        mFullUrl=url;
    }

    public MetaRefresh(String content)
    {
        this(content,"");
    }

    @Override
    public String toString()
    {
        // Only the content is shown; mFullUrl is left out.
        return new StringBuilder("MetaRefresh [content=").append(mContent).append("]").toString();
    }
}
