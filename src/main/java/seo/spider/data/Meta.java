/*
 * Serializable name and content pair for a meta element, with a toString that shows both.
 */
package seo.spider.data;

import java.io.Serializable;

public class Meta implements Serializable
{
    private static final long serialVersionUID=1L;

    public Meta(String name,String content)
    {
        this.mName=name;
        this.mContent=content;
    }

    /**
     * Package-private, so only classes in seo.spider.data read the name directly.
     */
    String mName;
    public String mContent;

    @Override
    public String toString()
    {
        return new StringBuilder("Meta [content=").append(mContent).append(", name=").append(mName).append("]").toString();
    }
}
