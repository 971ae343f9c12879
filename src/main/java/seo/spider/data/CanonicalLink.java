/*
 * Immutable serializable record pairing a source string with a destination string for a canonical
 * link.
 */
package seo.spider.data;

import java.io.Serializable;

public class CanonicalLink implements Serializable
{
    private static final long serialVersionUID=1L;

    public final String mSource;
    public final String mDestination;
    
    public CanonicalLink(String source,String destination)
    {
        mSource=source;
        mDestination=destination;
    }
}
