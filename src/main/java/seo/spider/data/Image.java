/*
 * Mutable serializable record of one image reference, holding its source, destination and alt
 * text, with a toString that shows all three.
 */
package seo.spider.data;

import java.io.Serializable;

public class Image implements Serializable
{
    private static final long serialVersionUID=1L;

    public String source;
    public String destination;
    public String altText;

    public Image(String source,String destination,String altText)
    {
        this.source=source;
        this.destination=destination;
        this.altText=altText;
    }

    @Override
    public String toString()
    {
        return new StringBuilder("Image [source=").append(source).append(", destination=").append(destination).append(", altText=").append(altText).append("]").toString();
    }
}
