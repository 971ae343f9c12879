/*
 * Immutable serializable pair of source and destination strings for a JS link.
 */
package seo.spider.data;

import java.io.Serializable;

public class JSLink implements Serializable
{
    private static final long serialVersionUID=1L;

    public final String mSource;
    public final String mDestination;
    
    public JSLink(String source,String destination)
    {
        mSource=source;
        mDestination=destination;
    }
    
    @Override
    public String toString()
    {
        // Prints both fields under their field names, which keeps log output easy to match to the
        // code.
        return new StringBuilder("JSLink [mSource=").append(mSource).append(", mDestination=").append(mDestination).append("]").toString();
    }
}
