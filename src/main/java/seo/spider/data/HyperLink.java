/*
 * Mutable serializable record of one link: its source, destination, link text, alt text and follow
 * flag.
 */
package seo.spider.data;

import java.io.Serializable;

public class HyperLink implements Serializable
{
    private static final long serialVersionUID=1L;

    public String source;
    public String destination;
    public String linkText;
    public String altText;
    public boolean follow;

    public HyperLink(String source,String destination,String linkText,String altText,boolean follow)
    {
        this.source=source;
        this.destination=destination;
        this.linkText=linkText;
        this.altText=altText;
        this.follow=follow;
    }

    public HyperLink(String source,String destination,String linkText)
    {
        // The short form defaults alt text to an empty string and follow to true.
        this(source,destination,linkText,"",true);
    }

    public final void setAltText(String elementValue)
    {
        // Alt text can arrive in several pieces, and each call appends the next one to the text
        // gathered so far.
        this.altText+=elementValue;
    }

    @Override
    public String toString()
    {
        // altText is left out of this string.
        return new StringBuilder("HyperLink [destination=").append(destination).append(", follow=").append(follow).append(", source=").append(source).append(", text=").append(linkText).append("]").toString();
    }
}
